package app.image

import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.Dispatchers

/**
 * Supplies a coroutine dispatcher chosen by [kind]:
 * 0 = main immediate, 1 = IO, 2 = default, anything else = main.
 */
class LazyProvider(arity: Int, @JvmField val kind: Int) : Lambda<Any>(arity), () -> Any {

    /**
     * The owner is not kept; this always builds an arity-0 provider with the given kind.
     */
    constructor(owner: DispatcherProvider, kind: Int) : this(0, kind)

    override fun invoke(): Any =
        when (kind) {
            0 -> Dispatchers.Main.immediate
            1 -> Dispatchers.IO
            2 -> Dispatchers.Default
            else -> Dispatchers.Main
        }

    companion object {
        @JvmField
        val MAIN_IMMEDIATE = LazyProvider(0, 0)

        @JvmField
        val IO = LazyProvider(0, 1)
    }
}
