/*
 * Adapts many unrelated callback interfaces onto one class: each instance stores a target object
 * and an integer kind. Every interface method casts the target to the type it needs and hands it,
 * with the callback's arguments, to a static helper or to a method on that target. Where several
 * call sites share one interface method (invoke, accept, apply, test and the GraphResponse
 * onCompleted), kind picks the branch, and values with no case fall to the default branch. A
 * caller must pair the target with the method that will fire, since a mismatched target fails with
 * ClassCastException only when the callback runs.
 */
package listeners;

import app.cache.a_2;
import app.cache.g_2;
import app.cache.h;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import androidx.arch.core.util.Function;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.accessibility.AccessibilityManagerCompat;
import androidx.media3.common.C;
import androidx.media3.common.FlagSet;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Player;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.Tracks;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.ExoTrackSelection;
import androidx.media3.exoplayer.trackselection.RandomTrackSelection;
import androidx.media3.exoplayer.trackselection.TrackSelectionUtil;
import androidx.media3.extractor.BinarySearchSeeker;
import androidx.media3.extractor.FlacStreamMetadata;
import androidx.media3.extractor.mp4.FragmentedMp4Extractor;
import androidx.media3.extractor.mp4.Track;
import androidx.media3.extractor.text.CuesWithTiming;
import androidx.media3.extractor.text.SubtitleExtractor;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.work.impl.WorkDatabase;

import com.amazon.aps.ads.Aps;
import com.amazon.aps.ads.listeners.ApsInitializationListener;
import com.amazon.aps.ads.util.ApsMraidHandler;
import com.amazon.aps.shared.util.ApsAsyncUtil;
import com.amazon.aps.shared.util.ApsResult;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBMRAIDCloseButtonListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.applovin.impl.h5_2;
import com.applovin.impl.sdk.ad.b_2;
import com.applovin.impl.sdk.c_2;
import com.applovin.shadow.okhttp3.Call;
import com.applovin.shadow.okhttp3.EventListener;
import com.applovin.shadow.okhttp3.internal.Util;
import com.facebook.GraphResponse;
import com.facebook.appevents.a.adapter.admob.bidding.AdAdapterVideoAdmobBid;
import com.facebook.gamingservices.ContextChooseDialog;
import com.facebook.gamingservices.ContextCreateDialog;
import com.facebook.gamingservices.ContextSwitchDialog;
import com.facebook.gamingservices.cloudgaming.DaemonRequest;
import com.facebook.internal.ImageRequest;
import com.facebook.internal.ImageResponse;
import com.facebook.login.LoginClient;
import com.facebook.login.LoginFragment;
import com.facebook.login.widget.ProfilePictureView;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.material.textfield.k_2;
import com.belvalix.iap.worker.IAPWorkerV8;
import com.smaato.sdk.core.ub.AdMarkup;
import com.smaato.sdk.core.ub.UbCache;
import com.smaato.sdk.core.ub.UbId;
import com.smaato.sdk.core.util.fi.Predicate;
import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.vast.buildlight.VastResult;
import com.smaato.sdk.video.vast.model.Tracking;
import com.smaato.sdk.video.vast.tracking.VastEventTracker;
import com.unity3d.ads.adplayer.AndroidWebViewContainer;

import g5.q_2;

import java.util.List;
import java.util.concurrent.BlockingQueue;

import t4.e_2;

/**
 * Both fields are final, so an instance stays bound to one target and one branch for its whole
 * life.
 */
public final class SwitchingListener implements
        ListenerSet.Event,
        TrackSelectionUtil.AdaptiveTrackSelectionFactory,
        LoginClient.OnCompletedListener,
        DTBMRAIDCloseButtonListener,
        b5.f,
        eh.d,
        SupportSQLiteOpenHelper.Factory,
        ListenerSet.IterationFinishedEvent,
        DefaultTrackSelector.TrackInfo.Factory,
        Consumer,
        BinarySearchSeeker.SeekTimestampConverter,
        AccessibilityManagerCompat.TouchExplorationStateChangeListener,
        ApsAsyncUtil.ApsExecutionListener,
        Function,
        OnUserEarnedRewardListener,
        DaemonRequest.Callback,
        EventListener.Factory,
        c_2.b_2,
        ImageRequest.Callback,
        q_2,
        ProductDetailsResponseListener,
        NonNullConsumer,
        Predicate,
        OnApplyWindowInsetsListener {
    /**
     * Receiver of every forwarded call; its runtime type must match the cast in whichever
     * interface method is used, for example a FlacStreamMetadata for timeUsToTargetTime.
     */
    public final Object target;
    /**
     * Branch selector read only by invoke(Object), accept, apply, test and
     * onCompleted(GraphResponse); the methods with a single path ignore it.
     */
    public final int kind;

    @Override // androidx.media3.exoplayer.trackselection.TrackSelectionUtil.AdaptiveTrackSelectionFactory
    public final ExoTrackSelection createAdaptiveTrackSelection(ExoTrackSelection.Definition definition) {
        // Delegates to the static helper with the random-selection factory held in target; nothing
        // is cached here, so each call builds a new result.
        return RandomTrackSelection.Factory.a((RandomTrackSelection.Factory) this.target, definition);
    }

    @Override // androidx.media3.exoplayer.trackselection.DefaultTrackSelector.TrackInfo.Factory
    public final List create(int index, TrackGroup trackGroup, int[] formatSupport) {
        // Passes the selector parameters from target along with the group index, the group and the
        // per-track support flags, so the returned list is built under those parameters.
        return DefaultTrackSelector.a((DefaultTrackSelector.Parameters) this.target, index, trackGroup, formatSupport);
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public final void invoke(Object listener) {
        // kind 2 reports a Tracks change to the listener; every other kind, not only one value,
        // reports a MediaMetadata change, so any other target type fails the cast.
        switch (this.kind) {
            case 2:
                SimpleBasePlayer.d((Tracks) this.target, (Player.Listener) listener);
                return;
            default:
                SimpleBasePlayer.F((MediaMetadata) this.target, (Player.Listener) listener);
                return;
        }
    }

    @Override // androidx.media3.extractor.BinarySearchSeeker.SeekTimestampConverter
    public final long timeUsToTargetTime(long timeUs) {
        // Maps a seek time in microseconds to a FLAC sample number, so the binary search compares
        // positions in samples rather than in time.
        return ((FlacStreamMetadata) this.target).getSampleNumber(timeUs);
    }

    @Override // androidx.media3.common.util.ListenerSet.IterationFinishedEvent
    public final void invoke(Object listener, FlagSet flagSet) {
        // Called once a round of listener events is done, with the player in target, each listener
        // and the flags of the events that fired in that round.
        SimpleBasePlayer.s((SimpleBasePlayer) this.target, (Player.Listener) listener, flagSet);
    }

    @Override // com.applovin.impl.sdk.c_2.b_2
    public final void a(c_2.a_2 event) {
        com.applovin.impl.sdk.d.b((com.applovin.impl.sdk.d) this.target, event);
    }

    /**
     * Stores the pair without checks; a null or wrongly typed target only surfaces when a callback
     * method casts or uses it.
     */
    public SwitchingListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // androidx.media3.common.util.Consumer, com.smaato.sdk.video.fi.NonNullConsumer
    public final void accept(Object obj) {
        // kind 1 stores a timed item in the buffer, kind 10 feeds parsed cues to the subtitle
        // extractor, and any other kind queues a VAST result.
        switch (this.kind) {
            case 1: {
                h buffer = (h) this.target;
                a_2 timed = (a_2) obj;
                // Wraps the incoming item with its b value (start) as the entry's time; c is its
                // duration, so the threshold check below compares its end, b + c.
                g_2 entry = new g_2(timed.b, e_2.m(timed.a, timed.c));
                buffer.c.add(entry);
                // The entry is always added to buffer.c first. Only the threshold check below
                // decides whether d also receives it. For example, with threshold 5000, an entry
                // ending at 4999 is stored but not passed on, while one ending at 5000 is.
                long threshold = buffer.j;
                // C.TIME_UNSET marks an unset threshold
                if (threshold == C.TIME_UNSET || timed.b + timed.c >= threshold) {
                    buffer.d(entry);
                }
                return;
            }
            case 10:
                SubtitleExtractor.a((SubtitleExtractor) this.target, (CuesWithTiming) obj);
                return;
            // BlockingQueue.add does not wait: it throws IllegalStateException when a bounded
            // queue is full and NullPointerException for a null result.
            default:
                ((BlockingQueue) this.target).add((VastResult) obj);
                return;
        }
    }

    @Override // androidx.sqlite.db.SupportSQLiteOpenHelper.Factory
    public final SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        return ((WorkDatabase.Companion) null).a((Context) this.target, configuration);
    }

    @Override // androidx.arch.core.util.Function
    public final Object apply(Object obj) {
        // kind 9 lets the fragmented MP4 extractor adjust a parsed Track; any other kind maps an
        // h5_2 through the helper with the ad object in target.
        switch (this.kind) {
            case 9:
                return ((FragmentedMp4Extractor) this.target).modifyTrack((Track) obj);
            default:
                return b_2.a((com.applovin.impl.sdk.ad.d) this.target, (h5_2) obj);
        }
    }

    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        // The container helper alone decides which insets to consume and what to return; this
        // method adds no logic of its own.
        return AndroidWebViewContainer.b((AndroidWebViewContainer) this.target, view, windowInsetsCompat);
    }

    @Override // androidx.core.view.accessibility.AccessibilityManagerCompat.TouchExplorationStateChangeListener
    public void onTouchExplorationStateChanged(boolean enabled) {
        k_2 delegate = (k_2) this.target;
        TextView textView = delegate.h;
        // Only a non-null TextView whose input type is TYPE_NULL is handled; any other input type
        // leaves accessibility settings as they are.
        if (textView == null || textView.getInputType() != InputType.TYPE_NULL) {
            return;
        }
        // Touch exploration on hides delegate.d from accessibility services
        // (IMPORTANT_FOR_ACCESSIBILITY_NO); turning it off makes d important again (YES). For
        // example, enabled true gives NO.
        ViewCompat.setImportantForAccessibility(delegate.d, enabled ? ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO : ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES);
    }

    @Override // com.applovin.shadow.okhttp3.EventListener.Factory
    public final EventListener create(Call call) {
        // Each new call gets the event listener that the helper derives from the listener in
        // target and that call.
        return Util.a((EventListener) this.target, call);
    }

    @Override // com.smaato.sdk.core.util.fi.Predicate
    public final boolean test(Object obj) {
        // kind 25 checks an ad markup against the id in target, kind 27 filters on
        // trackingState.b, and any other kind asks the event tracker helper.
        switch (this.kind) {
            case 25:
                return UbCache.b((UbId) this.target, (AdMarkup) obj);
            case 27:
                com.smaato.sdk.video.vast.tracking.b_2 trackingState = (com.smaato.sdk.video.vast.tracking.b_2) this.target;
                // The negation makes the predicate pass only entries not yet in b: a Tracking
                // already contained there yields false.
                return !trackingState.b.contains((Tracking) obj);
            default:
                return VastEventTracker.b((VastEventTracker) this.target, (Tracking) obj);
        }
    }

    @Override // com.android.billingclient.api.ProductDetailsResponseListener
    public final void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult queryProductDetailsResult) {
        // Both the billing result and the product details pass unchanged to the worker held in
        // target.
        IAPWorkerV8.onProductsQueried((IAPWorkerV8) this.target, billingResult, queryProductDetailsResult);
    }

    @Override // com.amazon.aps.shared.util.ApsAsyncUtil.ApsExecutionListener
    public void onExecutionCompleted(ApsResult apsResult, Object obj) {
        // The execution payload is cast to AdRegistration, so a payload of another type throws
        // ClassCastException here.
        Aps.a((ApsInitializationListener) this.target, apsResult, (AdRegistration) obj);
    }

    @Override // com.google.android.gms.ads.OnUserEarnedRewardListener
    public void onUserEarnedReward(RewardItem rewardItem) {
        AdAdapterVideoAdmobBid.a((AdAdapterVideoAdmobBid) this.target, rewardItem);
    }

    @Override // com.amazon.device.ads.DTBMRAIDCloseButtonListener
    public final void useCustomButtonUpdated() {
        ApsMraidHandler.e((ApsMraidHandler) this.target);
    }

    @Override // com.facebook.login.LoginClient.OnCompletedListener
    public final void onCompleted(LoginClient.Result result) {
        LoginFragment.b((LoginFragment) this.target, result);
    }

    @Override // com.facebook.gamingservices.cloudgaming.DaemonRequest.Callback
    public final void onCompleted(GraphResponse graphResponse) {
        // kind 18 routes the response to a choose dialog, 19 to a create dialog, and any other
        // kind to a switch dialog, so the target must be the matching dialog type.
        switch (this.kind) {
            case 18:
                ContextChooseDialog.a((ContextChooseDialog) this.target, graphResponse);
                return;
            case 19:
                ContextCreateDialog.a((ContextCreateDialog) this.target, graphResponse);
                return;
            default:
                ContextSwitchDialog.a((ContextSwitchDialog) this.target, graphResponse);
                return;
        }
    }

    @Override // com.facebook.internal.ImageRequest.Callback
    public final void onCompleted(ImageResponse imageResponse) {
        // Hands the finished image response to the profile picture view held in target.
        ProfilePictureView.a((ProfilePictureView) this.target, imageResponse);
    }
}
