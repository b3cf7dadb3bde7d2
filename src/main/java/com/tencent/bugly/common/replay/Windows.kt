package com.tencent.bugly.common.replay

import android.view.View
import android.view.Window

/**
 * Finds a view's window by passing its root view to WindowSpy.
 */
val View.phoneWindow: Window?
    get() = WindowSpy.pullWindow(rootView)
