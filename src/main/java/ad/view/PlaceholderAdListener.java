/*
 * Receives ad-phase and app-state callbacks for one placeholder and turns them into placeholder
 * actions. Most event work is posted to the main thread: load and close post a PlacementTask, and
 * a broken creative posts a SwitchRunnable. Pause and resume drive the placeholder's lifecycle.
 * Click, completion, reward and shown events are ignored here.
 */
package ad.view;

import com.moloco.sdk.internal.publisher.f0_2;

import executor.BackgroundExecutor;
import executor.LifecycleTask;
import executor.TaskUtils;

import command.AdPhaseListener;
import ad.command.AdSession;
import command.AppStateListener;

import logging.Logger;

import runnable.SwitchRunnable;
import thread.MainThread;

import model.AdError;
import model.AdReward;
import model.BrokenCreativeReason;

public final class PlaceholderAdListener implements AdPhaseListener, AppStateListener {
  public final AdPlaceholder placeholder;

  public PlaceholderAdListener(AdPlaceholder placeholder) {
    this.placeholder = placeholder;
  }

  @Override public void onShown() {

  }

  @Override
  public void onAdPhaseFailToLoad(AdSession session, AdError error) {
    f0_2.j(placeholder.logger, "onAdPhaseFailToLoad (%s) - %s", session, error);
    // A session that failed to load is destroyed, not kept for retry.
    session.destroy();
  }

  @Override public void onRewarded(final AdReward reward) {

  }

  @Override
  public void onAdPhaseLoaded(AdSession session) {
    final Logger logger = placeholder.logger;
    f0_2.j(logger, "onAdPhaseLoaded (%s)", session);
    session.attach(placeholder);
    // The loaded session is attached to the placeholder and gets a new listener bound to the same
    // placeholder.
    session.listener = new PlaceholderAdListener(placeholder);
    f0_2.j(logger, "notifyPlaceholderLoaded");
    // Action 1 forwards the load to the controller on the main thread.
    MainThread.post(new PlacementTask(placeholder, 1));
  }

  @Override public void onClosed() {
    f0_2.j(placeholder.logger, "notifyPlaceholderClosed");
    // Action 0 reports a timeout error and finishes the display. Dismissal below does the same.
    MainThread.post(new PlacementTask(placeholder, 0));
  }

  @Override public void onDismissed() {
    f0_2.j(placeholder.logger, "notifyPlaceholderClosed");
    MainThread.post(new PlacementTask(placeholder, 0));
  }

  @Override public void onCompleted() {

  }

  @Override public void onClicked() {

  }

  @Override public void onResume() {
    placeholder.lifecycle.start();
  }

  @Override public void onBrokenCreative(final BrokenCreativeReason reason) {
    f0_2.j(placeholder.logger, "notifyBrokenCreativeEvent");
    MainThread.post(new SwitchRunnable(23, placeholder, reason));
  }

  @Override
  public void onPause() {
    final PlaceholderLifecycle lifecycle = placeholder.lifecycle;
    // Runs lifecycle action 1 off the main thread. The pending visibility and impression tasks are
    // then cancelled. onResume restarts the lifecycle.
    BackgroundExecutor.execute(new LifecycleTask(lifecycle, 1));
    TaskUtils.cancel(lifecycle.visibilityTask);
    TaskUtils.cancel(lifecycle.impressionTask);
  }
}
