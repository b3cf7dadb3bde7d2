/*
 * Bundles nine small ad and UI actions into one task object: `kind` selects the action, and the
 * untyped `payload` and `argument` fields carry its inputs. `run` passes the task itself to
 * `l_2.b`. `perform` carries out the action for `kind`, and `onError` reports any failure through
 * `f0_2.l`. Each branch of `perform` casts both fields to the types its action needs, so a task
 * built with the wrong pair for its kind throws ClassCastException.
 */
package app.ad

import ad.command.AdPhaseManager
import ad.command.AdSession
import ad.command.PhaseListener
import ad.command.PhaseRemovalCallback
import ad.loader.AdLoader
import ad.model.AdSpec
import ad.model.LoadResult
import ad.model.ShowResult
import ad.phase.PhaseStep
import ad.util.CallbackExecutor
import ad.util.PhaseDisposer
import ad.view.AdPlaceholder
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import app.image.GuardedTask
import app.lambda.BackgroundFrame
import com.google.android.material.datepicker.l_2
import com.moloco.sdk.internal.publisher.f0_2
import media.MediaAdView
import overlay.MediaOverlayAttacher
import overlay.OverlayAttacher
import overlay.WebOverlayAttacher
import web.WebAdView

/**
 * Values 0 through 7 each have their own branch in `perform`, and any other value runs the
 * CallbackExecutor branch.
 */
class SwitchTask(
    @JvmField val kind: Int,
    @JvmField val payload: Any?,
    @JvmField val argument: Any?
) : GuardedTask {

    override fun run() {
        l_2.b(this)
    }

    /**
     * Every kind, including unknown ones, reports the error through the same call and returns
     * without rethrowing.
     */
    override fun onError(error: Throwable) {
        when (this.kind) {
            0 -> {
                f0_2.l(error)
                return
            }

            1 -> {
                f0_2.l(error)
                return
            }

            2 -> {
                f0_2.l(error)
                return
            }

            3 -> {
                f0_2.l(error)
                return
            }

            4 -> {
                f0_2.l(error)
                return
            }

            5 -> {
                f0_2.l(error)
                return
            }

            6 -> {
                f0_2.l(error)
                return
            }

            7 -> {
                f0_2.l(error)
                return
            }

            else -> {
                f0_2.l(error)
                return
            }
        }
    }

    override fun perform() {
        when (this.kind) {
            0 -> {
                val holder = payload as AdViewHolder
                val group = argument as ViewGroup
                // The nullable casts let a missing view or attacher pass as null, but a holder
                // carrying a different view or attacher type still throws.
                val adView = holder.adView as WebAdView?
                val attacher: OverlayAttacher? = holder.attacher as WebOverlayAttacher?
                if (attacher == null || adView == null) {
                    // If either piece is missing, the overlay is skipped and no error is raised.
                    return
                }
                attacher.attach(adView.getWebView(), group)
                return
            }

            // `argument` may be null, which clears the frame's background.
            1 -> {
                (payload as BackgroundFrame).background = argument as Drawable?
                return
            }

            2 -> {
                val holder = payload as AdViewHolder
                val group = argument as ViewGroup
                val adView = holder.adView as MediaAdView?
                val attacher: OverlayAttacher? = holder.attacher as MediaOverlayAttacher?
                if (attacher == null || adView == null) {
                    return
                }
                // Unlike kind 0, this branch attaches the media view's content view rather than a
                // web view.
                attacher.attach(adView.contentView(), group)
                return
            }

            3 -> {
                val manager = payload as AdPhaseManager
                val spec = argument as AdSpec
                // The placeholder is created and started only once.
                if (manager.placeholder == null) {
                    // The placeholder is built from the manager's host and settings plus the given
                    // spec.
                    val placeholder = AdPlaceholder(
                        manager.host,
                        spec,
                        manager.settings
                    )
                    manager.placeholder = placeholder
                    // The listener is set before loading starts so that load events from the first
                    // `load` call reach PhaseListener(manager).
                    placeholder.setListener(
                        PhaseListener(manager)
                    )
                    val current = manager.placeholder
                    f0_2.j(
                        current.logTag,
                        "load"
                    )
                    // A later kind-3 task for the same manager does nothing, even if its spec
                    // differs.
                    current.loader.load()
                }
                return
            }

            4 -> {
                val manager = payload as AdPhaseManager
                val session = argument as AdSession
                f0_2.j(
                    manager.logTag,
                    "removeAndDestroyAdPhaseController (%s)",
                    session
                )
                // The session is disposed before it is removed from the manager, and the removal
                // callback receives the manager and 0.
                PhaseDisposer.dispose(
                    session,
                    PhaseRemovalCallback(
                        manager,
                        0
                    )
                )
                manager.remove(
                    session
                )
                return
            }

            5 -> {
                val loader = payload as AdLoader
                val result = argument as LoadResult
                val listener = loader.listener
                // If the loader has no listener, the load result is dropped silently.
                if (listener != null) {
                    listener.onLoadResult(loader, result)
                    return
                }
                return
            }

            6 -> {
                val loader = payload as AdLoader
                val result = argument as ShowResult
                val listener = loader.listener
                // Same as kind 5 but for show results; without a listener nothing happens.
                if (listener != null) {
                    listener.onShowResult(loader, result)
                    return
                }
                return
            }

            7 -> {
                val session = payload as AdSession
                val step = argument as PhaseStep
                // The session takes the step's state first, and only then is the step's timer
                // cancelled and the step finished.
                session.update(
                    step.state
                )
                step.timer.cancel()
                step.finish()
                return
            }

            else -> {
                (payload as CallbackExecutor).execute(
                    argument
                )
                return
            }
        }
    }
}
