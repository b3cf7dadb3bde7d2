/*
 * Tears down an EGL display together with its optional surface and context through EGL14, and
 * keeps url, title and an owner reference as plain fields.
 */
package io.bidmachine;

import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

public final class EglReleaser {
    public String url;
    public String title;
    public final p1_2 owner;

    public EglReleaser(p1_2 owner) {
        this.owner = owner;
    }

    public static void releaseEgl(EGLDisplay display, EGLSurface surface, EGLContext context) {
        if (display != null) {
            // Unbinding the current surface and context first keeps the destroy calls below from
            // being deferred while those objects are still current; a null display skips all
            // teardown.
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            if (surface != null) {
                EGL14.eglDestroySurface(display, surface);
            }
            if (context != null) {
                EGL14.eglDestroyContext(display, context);
            }
            EGL14.eglTerminate(display);
        }
    }
}
