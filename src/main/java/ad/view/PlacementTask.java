/*
 * Main-thread task that applies one action to a placeholder, chosen by code. Code 0 fails and
 * finishes the showing display. Code 1 reports a finished load to the phase controller. Any other
 * code removes all child views. Codes 0 and 1 do nothing while the placeholder has no ref.
 */
package ad.view;

import com.moloco.sdk.internal.publisher.f0_2;

import command.PhaseController;
import command.PhasePlaceholderRef;
import display.AdDisplay;
import display.AdDisplayTask;
import executor.BackgroundExecutor;
import model.AdError;
import tracking.AdStateTracker;

public final class PlacementTask implements Runnable {
  public final AdPlaceholder placeholder;
  public final int action;

  public PlacementTask(AdPlaceholder placeholder, int action) {
    this.action = action;
    this.placeholder = placeholder;
  }

  @Override
  public final void run() {
    final PlaceholderRef ref;
    switch (this.action) {
      case 0:
        ref = placeholder.ref;
        if (ref != null) {
          // If the controller's ad reference yields null, nothing is reported.
          AdDisplay display = (AdDisplay) ((PhasePlaceholderRef) ref).controller.callback.adReference.get();
          if (display != null) {
            display.onError(new AdError("Ad loading timeout after display"));
            // finish the ad only once
            AdStateTracker tracker = display.tracker;
            // Only the first caller flips finished from false to true. A repeated close sees true
            // and skips both report(10) and the AdDisplayTask with action 3.
            boolean finished = tracker.finished.compareAndSet(false, true);
            if (finished) {
              tracker.report(10);
            }
            if (finished) {
              f0_2.j(display.logger, "notifyAdFinished");
              BackgroundExecutor.execute(new AdDisplayTask(display, 3));
            }
          }
        }
        break;
      case 1:
        ref = placeholder.ref;
        if (ref != null) {
          PhaseController controller = ((PhasePlaceholderRef) ref).controller;
          // The controller is notified only when update(true) returns true.
          if (controller.loadState.update(true)) {
            controller.callback.onPlaceholderLoaded(controller);
          }
        }
        break;
      default:
        placeholder.removeAllViews();
        break;
    }
  }
}
