/*
 * Dispatches one callback, picked by an integer case fixed at construction, over a captured object
 * and the call argument. Each branch casts both values to the types it expects, so a wrong pairing
 * of case and captured object fails only when invoked, with a cast exception. Most branches do
 * their work and return Unit, while cases 6, 7, 13 and 17 onward return whatever the called
 * function returns. Several branches finish or cancel coroutine jobs, and one tiles a bitmap on a
 * canvas. Others fill a retry configuration, set a request header, or forward to listener objects.
 */
package app.io

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import com.inmobi.media.ib_2
import com.inmobi.media.m4_2
import com.inmobi.media.te
import com.ironsource.sdk.controller.v_2
import com.ironsource.z8_2
import com.moloco.sdk.internal.MolocoLogger
import conversions.Converters
import coroutines.CancellableJob
import coroutines.CompletableJob
import coroutines.Disposable
import coroutines.FailedState
import coroutines.JobCancellation
import coroutines.JobHandle
import engine.EngineBase
import org.json.JSONObject
import requests.RequestBuilder
import retrycaller.RetryCaller
import retryowner.RetryOwner
import suspension.Resumable

/**
 * Single-argument callback whose behaviour is selected by [caseIndex], applied to [captured].
 */
public class DispatchingLambda(@JvmField public val captured: Any?, @JvmField public val caseIndex: Int) : (Any?) -> Any? {

    /**
     * The renderer argument is dropped; only the provider is kept, and it is paired with case 13,
     * so invoke hands the list argument and this provider to t_2.a.
     */
    public constructor(
        renderer: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.t_2?,
        provider: com.moloco.sdk.common_adapter_internal.a_2?
    ) : this(provider, 13)

    /**
     * Casts run on every call, not at construction; casting a null argument to a non-nullable type
     * throws instead of entering the branch.
     */
    override fun invoke(p1: Any?): Any? =
        when (caseIndex) {
            0 -> {
                (captured as com.moloco.sdk.internal.http.a_2).invoke((p1 as PluginRegistry))
                // Unit is returned even when the invoked callee produces a value.
                Unit
            }
            1 -> {
                (captured as JobHandle).complete()
                Unit
            }
            2 -> {
                val job = captured as CompletableJob
                // A null argument means the engine job ended normally, so the request job is
                // completed; a non-null one cancels the request job with that error as its cause.
                val err = p1 as Throwable?
                if (err != null) {
                    RequestLifecyclePlugin.logger.trace("Cancelling request because engine Job failed with error: $err")
                    JobCancellation.cancel(job, "Engine failed", err)
                } else {
                    RequestLifecyclePlugin.logger.trace("Cancelling request because engine Job completed")
                    job.complete()
                }
                Unit
            }
            3 -> {
                (captured as Disposable).dispose()
                Unit
            }
            4 -> {
                // The engine's clientJob must be a CompletableJob here, or the cast throws before
                // any completion happens.
                val clientJob = (captured as EngineBase).clientJob as CompletableJob
                val err = p1 as Throwable?
                if (err == null) {
                    clientJob.complete()
                } else {
                    // A non-null error completes the client job in a failed state that carries
                    // that error.
                    clientJob.completeWithState(FailedState(err, false))
                }
                Unit
            }
            5 -> {
                (captured as CancellableJob).cancel(null)
                Unit
            }
            // Unlike the Unit branches, this returns the result of v_2.d unchanged; case 7 does
            // the same with Converters.runWithDatabase.
            6 -> v_2.d((captured as v_2), (p1 as z8_2))
            7 -> Converters.runWithDatabase((captured as com.moloco.sdk.acm.db.j_2), (p1 as Resumable))
            8 -> {
                // Reads field s from the captured object and passes it the action argument.
                val clickListener = (captured as com.moloco.sdk.internal.publisher.o0_2).s
                val action = p1 as com.moloco.sdk.xenoss.sdkdevkit.android.core.services.d
                clickListener.a(action)
                Unit
            }
            9 -> {
                val presentationListener = captured as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.r_2
                val presentationAction = p1 as com.moloco.sdk.xenoss.sdkdevkit.android.core.services.d
                presentationListener.a(presentationAction)
                Unit
            }
            10 -> {
                val image = captured as ImageBitmap
                val drawScope = p1 as DrawScope
                // Steps equal the image size, so tiles touch without gaps: a 100x50 image on a
                // 250x120 canvas draws at x 0, 100, 200 and y 0, 50, 100, nine tiles, with the
                // last column and row running past the edge. Both steps must be positive for the
                // loops to advance.
                val stepX = image.width.toFloat()
                val stepY = image.height.toFloat()
                val width = drawScope.size.width
                val height = drawScope.size.height
                // Tiles the image over the whole canvas
                var x = 0f
                while (x < width) {
                    var y = 0f
                    while (y < height) {
                        drawScope.drawImage(image, Offset(x, y))
                        y += stepY
                    }
                    x += stepX
                }
                Unit
            }
            // Retries are capped at 10 and the exception condition is on. The handler keeps the
            // provider under case 5. Case 12 differs only in MultiFunction(7) and handler case 6.
            11 -> {
                val provider = captured as RetryOwner
                // The configuration is changed in place and the branch returns Unit, so callers
                // read the settings back from the same object.
                val config = p1 as RetryConfig
                config.resolver = RetryLambda(MultiFunction(6), 0)
                config.exceptionCondition = RetryToggle(true)
                config.maxRetries = 10
                config.version = RetryDefaults()
                config.handler = RetryLambda(provider, 5)
                Unit
            }
            12 -> {
                // Here captured must be a RetryCaller, and the handler is built with case 6.
                val provider = captured as RetryCaller
                val config = p1 as RetryConfig
                config.resolver = RetryLambda(MultiFunction(7), 0)
                config.exceptionCondition = RetryToggle(true)
                config.maxRetries = 10
                config.version = RetryDefaults()
                config.handler = RetryLambda(provider, 6)
                Unit
            }
            13 -> {
                val provider = captured as com.moloco.sdk.common_adapter_internal.a_2
                // The list's element type is not checked by this cast; a wrong element type fails
                // only when an element is used.
                val serviceList = p1 as List<com.moloco.sdk.xenoss.sdkdevkit.android.core.components.b>
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.t_2.a(serviceList, provider)
            }
            14 -> {
                // With p1 true, the delay stored in b is passed on only when it is above zero;
                // toUInt().toLong() keeps it non-negative, so a b of 5 gives a(5).
                val cont = (captured as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.f).x
                val unsafeAllowed = p1 as Boolean
                if (unsafeAllowed) {
                    // b holds an unsigned value
                    if (cont.b.toUInt() > 0u) {
                        cont.a(cont.b.toUInt().toLong())
                    }
                } else {
                    // With p1 false, f is cancelled if it is set; a null f does nothing.
                    MolocoLogger.info("LinearGoNextActionImpl", "Canceling timer")
                    (cont.f as CancellableJob?)?.cancel(null)
                }
                Unit
            }
            15 -> {
                // With no listener set, the safe call skips it, so the event is never converted.
                val showListener = (captured as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.q0_2).adShowListener
                val event = p1 as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.d
                showListener?.f(Converters.toErrorEvent(event))
                Unit
            }
            16 -> {
                val contentEncodingValue = captured as String
                val request = p1 as RequestBuilder
                // The header value is fixed at construction, so every request passed to this
                // callback gets the same Content-Encoding.
                request.header("Content-Encoding", contentEncodingValue)
                Unit
            }
            17 -> {
                // From here on, each branch hands captured and p1 to a static function and returns
                // its result.
                val intList = captured as Set<m4_2>
                val dataSig = p1 as m4_2
                com.inmobi.media.Bh.a(intList, dataSig)
            }
            18 -> {
                val att = captured as com.inmobi.media.La
                val viewable = p1 as com.inmobi.media.I2
                com.inmobi.media.La.a(att, viewable)
            }
            19 -> {
                val act = captured as com.inmobi.media.Q5
                val avars = p1 as JSONObject
                com.inmobi.media.Q5.a(act, avars)
            }
            20 -> {
                val act = captured as com.inmobi.media.V5
                val data = p1 as JSONObject
                com.inmobi.media.V5.a(act, data)
            }
            21 -> {
                val vcon = captured as com.inmobi.media.Z
                val viewState = p1 as com.inmobi.media.W
                com.inmobi.media.Z.a(vcon, viewState)
            }
            22 -> {
                val inmobiSdkHolder = captured as com.inmobi.media.a2_2
                val sdkInitConfig = p1 as com.inmobi.media.a6_2
                com.inmobi.media.a2_2.a(inmobiSdkHolder, sdkInitConfig)
            }
            23 -> {
                val viewState = captured as te
                // p1 must be a boxed Short; a boxed Int with the same value fails the cast.
                val percentage = p1 as Short
                com.inmobi.media.ce.a(viewState, percentage)
            }
            24 -> {
                val vcon = captured as com.inmobi.media.ci_2
                val volumeChange = p1 as Boolean
                com.inmobi.media.ci_2.a(vcon, volumeChange)
            }
            25 -> {
                val inmobiSdkHolder = captured as com.inmobi.media.ff_2
                // A null error is allowed and forwarded as null.
                val error = p1 as Throwable?
                com.inmobi.media.ff_2.a(inmobiSdkHolder, error)
            }
            26 -> {
                val listener = captured as com.inmobi.media.fk_2
                val data = p1 as com.inmobi.media.I2
                com.inmobi.media.fk_2.a(listener, data)
            }
            27 -> {
                val eventMessenger = captured as ib_2
                val viewState = p1 as com.inmobi.media.W
                com.inmobi.media.hb_2.a(eventMessenger, viewState)
            }
            28 -> {
                val executor = captured as com.inmobi.media.ja_2
                val sdkInitConfig = p1 as com.inmobi.media.a6_2
                com.inmobi.media.ja_2.a(executor, sdkInitConfig)
            }
            else -> {
                // Any case index not matched above, including negative values and values over 28,
                // lands here.
                val executor = captured as com.inmobi.media.r5_2
                val err = p1 as Throwable?
                com.inmobi.media.r5_2.a(executor, err)
            }
        }
}
