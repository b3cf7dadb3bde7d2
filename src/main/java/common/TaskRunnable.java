/*
 * Runs one background step chosen by kind: 7 re-reads connectivity for the current channel, 9
 * passes the held activity to MWStatistics.init, 10 calls MWStatistics.onResume, and any other
 * kind does nothing.
 */
package common;

import com.pelnevel.solitaire.MWStatistics;

import context.ActivityHolder;
import network.NetworkMonitor;
import umeng.UmengConfig;

/** The background steps of start and resume, chosen by kind. */
public final class TaskRunnable implements Runnable {
    private final int kind;

    public TaskRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 7:
                // refresh returns at once until NetworkMonitor is enabled and has an activity.
                NetworkMonitor.refresh(UmengConfig.getChannel());
                break;
            case 9:
                MWStatistics.init(ActivityHolder.activity);
                break;
            case 10:
                MWStatistics.onResume();
                break;
        }
    }
}
