package com.tencent.bugly.common.replay

import android.view.View

// Copies the window manager's views into the spy's list while holding the list lock.
internal class ViewListAppender(private val spy: RootViewsSpy) : (Any?) -> Any? {
    override fun invoke(views: Any?): Any {
        views as ArrayList<View>
        // use releases the lock even if addAll throws; the list itself is returned.
        return spy.viewListLock.acquire().use {
            spy.delegatingViewList.apply { addAll(views) }
        }
    }
}
