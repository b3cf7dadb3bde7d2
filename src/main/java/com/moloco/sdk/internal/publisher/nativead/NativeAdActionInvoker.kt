/*
 * Packs many small callbacks into one class. Each instance is built with a receiver and a kind
 * number, and invoke casts the receiver to the type that kind expects and performs one action on
 * it. The actions include routing an ad click, closing a renderer or controller, forwarding a CTA
 * click to the current playlist item, creating or releasing the video player, and releasing views.
 * Because the class implements () -> Any?, an instance can be passed anywhere a no-argument
 * function is expected. The class keeps no fields of its own, so each call depends only on kind
 * and on the receiver's state.
 */
package com.moloco.sdk.internal.publisher.nativead

import android.opengl.GLSurfaceView
import app.coroutine.p1_2
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.AdDisplayState
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.AdStateHolder
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.StringCallback
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.AdViewRenderer
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.AdViewHolder
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.NativeAdRenderer
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidActionType
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidController
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.staticrenderer.StaticRenderer
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.AdController
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.AdControllerEvent
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.PlaylistItemBase
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.CtaLinearPlaylistItem
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.EmptyDecPlaylistItem
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.LinearPlaylistItem
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.EmptyMraidPlaylistItem
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.PlaylistState
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.dec.DecRenderer
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.LinearDefaults
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.LinearRenderer
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.InitialPlayerState
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.PlayerStateValue
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.videoplayer.VideoPlayerController
import kotlin.jvm.internal.m_2
import yn.d0

/**
 * The value of kind selects the branch in invoke, and the receiver must be an instance of the type
 * that branch casts to, or the cast throws ClassCastException; the other parameters go straight to
 * m_2.
 */
class NativeAdActionInvoker(
    arity: Int, receiver: Any?, owner: Class<*>, name: String, signature: String,
    flags: Int,
    val kind: Int
) : m_2(arity, receiver, owner, name, signature, flags), () -> Any?
{

    override fun invoke(): Any? {

        // Kinds 0 to 18 are matched explicitly; any other value, including a negative one, falls
        // to the last branch and is treated as a NativeAdRenderer.
        when (kind) {
            0 -> (receiver as AdClickHandler).handleGeneralAdClick()
            1 -> (receiver as AdStateHolder).isActive.h(null, false)
            2 -> {
                val receiver = receiver as AdDisplayState
                // isFinished is given true before isShowing is given false, in that order.
                receiver.isFinished.h(null, true)
                receiver.isShowing.h(null, false)
            }
            3 -> {
                val receiver = receiver as MraidController
                // The controller is not acted on directly here: a p1_2 built from it and
                // MraidActionType.SkipOrClose is handed, with the controller's scope, to d0.D.
                d0.D(receiver.scope, null, null, p1_2(receiver, MraidActionType.SkipOrClose, null, 18), 3)
            }
            4 -> StaticRenderer.close(receiver as StaticRenderer)
            // Kinds 5 and 7 make the same call, onCloseClick on an AdController.
            5 -> (receiver as AdController).onCloseClick()
            6 -> (receiver as AdViewRenderer).close()
            7 -> (receiver as AdController).onCloseClick()
            // When g is null, the safe call skips it and the click does nothing.
            8 -> ((receiver as DecRenderer).clickHandler.g as (() -> Any?)?)?.invoke()
            // This runs only when c holds a non-null String, and f_3, if present, is invoked
            // before that string is passed to e; inside the inner lambda, it still means the click
            // handler because the string is named err.
            9 -> { (receiver as DecRenderer).clickHandler.let {
                    (it.c as String?)?.let {
                        err ->
                        (it.f_3 as (() -> Any?)?)?.invoke()
                        (it.e as StringCallback).accept(err)
                    }
                }
            }
            // Kinds 10 and 11 behave the same as kinds 8 and 9, but on a LinearRenderer's click
            // handler.
            10 -> ((receiver as LinearRenderer).clickHandler.g as (() -> Any?)?)?.invoke()
            11 -> { (receiver as LinearRenderer).clickHandler.let {
                    (it.c as String?)?.let {
                        err ->
                        (it.f_3 as (() -> Any?)?)?.invoke()
                        (it.e as StringCallback).accept(err)
                    }
                }
            }
            12 -> {
                // The receiver must be both a PlaylistItemBase and an AdController, and playback
                // stops before the Close event is sent.
                val receiver = (receiver as PlaylistItemBase) as AdController
                receiver.stopPlayback()
                receiver.onEvent(AdControllerEvent.Close)
            }
            13 -> {
                // Only the two linear item types act on a click, both at
                // LinearDefaults.ctaPosition; empty items and null only log a warning. The
                // trailing .let {} makes this when an expression, which Kotlin requires to cover
                // every case of its subject.
                when ( val state = (receiver as PlaylistItemBase as AdController).currentItem.value as PlaylistState?) {
                    is CtaLinearPlaylistItem ->
                        state.controller.onClick(LinearDefaults.ctaPosition)
                    is LinearPlaylistItem ->
                        state.renderer.onClick(true, LinearDefaults.ctaPosition)
                    is EmptyDecPlaylistItem ->
                        MolocoLogger.warn("AdController", "Empty CTA DEC playlist item reached")
                    is EmptyMraidPlaylistItem ->
                        MolocoLogger.warn("AdController", "Empty CTA Mraid playlist item reached")
                    null ->
                        MolocoLogger.warn("AdController", "Empty CTA playlist item reached")
                }.let {}
            }
            14 -> {
                val receiver = receiver as VideoPlayerController
                MolocoLogger.info("SimplifiedExoPlayer", "Init exo player")
                // Nothing happens without a player view. A player is built only when none exists
                // yet, so repeated calls keep the first one, but the GLSurfaceView resume below
                // runs on every call that has a view.
                receiver.playerView?.let { playerView ->
                    if (receiver.exoPlayer == null) {
                        // every builder step first checks that the builder has not been built yet
                        val builder = d2.n_2(receiver.context)
                        x3.b_2.i(!builder.t)
                        builder.h = receiver.looper
                        x3.b_2.i(!builder.t)
                        builder.r = true
                        x3.b_2.i(!builder.t)
                        builder.t = true
                        d2.x(builder).also { exoPlayer ->
                            playerView.setPlayer(exoPlayer)
                            // The player is stored right after it is created, so a later kind 14
                            // call skips the creation step.
                            receiver.exoPlayer = exoPlayer
                            exoPlayer.m0(false)
                            exoPlayer.n.a(receiver.playerListener)
                            // For example, a muted controller passes 0f here, and an unmuted one
                            // passes 1f.
                            exoPlayer.r0(when {
                                receiver.isMuted -> 0f
                                else -> 1f
                            })

                            // Media is prepared after the listener and the 0f or 1f value are
                            // applied, and before startPositionMs is passed to z.
                            receiver.prepareMedia(exoPlayer, receiver.media)

                            exoPlayer.z(exoPlayer.P(), receiver.startPositionMs, false)
                            // m0 was first given false above; here it gets true only when
                            // shouldPlay is set.
                            when {
                                receiver.shouldPlay -> exoPlayer.m0(true)
                                else -> {
                                    exoPlayer.m0(false)
                                }
                            }
                            // playbackState is written only while playbackStatus still equals
                            // InitialPlayerState, so a status that has already moved on keeps the
                            // new player's V() value from being written.
                            if (receiver.playbackStatus.value == InitialPlayerState)
                                receiver.playbackState.h(null, exoPlayer.V().let { PlayerStateValue(it) })
                        }
                    }
                    // Only a GLSurfaceView held in e is resumed; a view of any other type is left
                    // as it is.
                    when(val view = playerView.e) {
                        is GLSurfaceView -> view.onResume()
                    }
                }
            }
            // Kinds 15 to 18 each pass control to a release or teardown method of their receiver,
            // and kind 16 clears the held view by passing null.
            15 -> (receiver as VideoPlayerController).releasePlayer()
            16 -> (receiver as AdViewHolder).setAdView(null)
            17 -> (receiver as AdViewHolder).release()
            18 -> (receiver as NativeAdRenderer).destroy()
            else -> (receiver as NativeAdRenderer).closeClicked.h(null, true)
        }.let {  }
        // Whatever the chosen branch produced is thrown away, so invoke always returns Unit.
        return Unit
    }

}
