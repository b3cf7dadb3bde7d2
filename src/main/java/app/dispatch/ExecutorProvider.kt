/*
 * Supplies coroutine dispatchers from a component container: each shared instance looks up the
 * Executor registered under one qualifier and wraps it with CoroutineLauncher.asDispatcher.
 */
package app.dispatch

import java.util.concurrent.Executor

import components.ComponentFactory
import components.Qualified

import container.ComponentContainer

import coroutines.CoroutineLauncher

import executors.Background
import executors.Blocking
import executors.Lightweight
import executors.UiThread

class ExecutorProvider(val kind: Int) : ComponentFactory {
    companion object {
        @JvmField val BLOCKING = ExecutorProvider(0)
        @JvmField val LIGHTWEIGHT = ExecutorProvider(1)
        @JvmField val BACKGROUND = ExecutorProvider(2)
        @JvmField val UI = ExecutorProvider(3)
    }

    /**
     * Kind 0 maps to Blocking, 1 to Lightweight, 2 to Background and any other value to UiThread;
     * a null or non-Executor lookup result fails the cast.
     */
    override fun provide(container: ComponentContainer): Any? {
        return when (kind) {
            0 -> CoroutineLauncher.asDispatcher(container.get(Qualified(Blocking::class.java, Executor::class.java)) as Executor)
            1 -> CoroutineLauncher.asDispatcher(container.get(Qualified(Lightweight::class.java, Executor::class.java)) as Executor)
            2 -> CoroutineLauncher.asDispatcher(container.get(Qualified(Background::class.java, Executor::class.java)) as Executor)
            else -> CoroutineLauncher.asDispatcher(container.get(Qualified(UiThread::class.java, Executor::class.java)) as Executor)
        }
    }
}
