/*
 * Wraps the two shared LazyProvider instances behind a no-argument function, so each invoke
 * resolves its dispatcher again; owner is stored but invoke never reads it.
 */
package app.image

import kotlin.jvm.internal.Lambda

/** Delegates to [LazyProvider.IO] for kind 0 and to [LazyProvider.MAIN_IMMEDIATE] otherwise. */
class DelegatingProvider(owner: DispatcherProvider, kind: Int) : Lambda<Any>(0), () -> Any {
    @JvmField
    val kind: Int = kind

    @JvmField
    val owner: DispatcherProvider = owner

    override fun invoke(): Any =
        when (kind) {
            0 -> LazyProvider.IO.invoke()
            else -> LazyProvider.MAIN_IMMEDIATE.invoke()
        }
}
