/*
 * Drives the level-statistics bridge end to end and reads the results back from the recorded
 * Statistics.events list and Return.sentRequests. After init with an activity, log mode and
 * current level 7, the bridge creates a 50-character id. Later calls return the same id, and it is
 * persisted under RandomUUID in the "Cocos2dxPrefsFiles" preferences. Each level call then records
 * one array that starts with that id and ends with the current level. Resuming sends a package and
 * channel request.
 */
package com.pelnevel.solitaire;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Context;

import com.belvalix.redreturnsdk.Return;
import com.belvalix.redstatisticssdk.main.Statistics;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MWStatisticsTest {

    @Test
    public void levelEventsReachStatisticsWithTheStoredUuid() {
        Activity activity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        // The events list is static and outlives a single test, so it is cleared before init; that
        // way indexes 0 to 3 match the four level calls below.
        Statistics.events.clear();
        MWStatistics.init(activity);
        MWStatistics.setLogMode(true);
        MWStatistics.setCurLevel(7);
        String uuid = MWStatistics.getRandomUUID();
        assertEquals(50, uuid.length());
        assertEquals(uuid, MWStatistics.getRandomUUID());
        assertEquals(uuid, activity.getSharedPreferences("Cocos2dxPrefsFiles", Context.MODE_PRIVATE)
                .getString("RandomUUID", ""));

        MWStatistics.statistics_levelStart(1, 7);
        MWStatistics.statistics_levelFail(1, 7, 2, 3);
        MWStatistics.statistics_levelFinish(1, 7, 40, 900, 3, 2, 3);
        MWStatistics.statistics_levelQuit(1, 7, 2, 3);
        // Start leaves every counter at zero. Fail and quit carry only their last two arguments
        // (2, 3), while finish carries all five numbers.
        assertArrayEquals(new Object[] {uuid, 1, 7, Statistics.newLevelState_start, 0, 0, 0, 0, 0, "", 7},
                Statistics.events.get(0));
        assertArrayEquals(new Object[] {uuid, 1, 7, Statistics.newLevelState_fail, 0, 0, 0, 2, 3, "", 7},
                Statistics.events.get(1));
        assertArrayEquals(new Object[] {uuid, 1, 7, Statistics.newLevelState_finish, 40, 900, 3, 2, 3, "", 7},
                Statistics.events.get(2));
        assertArrayEquals(new Object[] {uuid, 1, 7, Statistics.newLevelState_quit, 0, 0, 0, 2, 3, "", 7},
                Statistics.events.get(3));
        assertFalse(ShadowLog.getLogsForTag("Statistics").isEmpty());

        MWStatistics.onResume();
        assertEquals("packname=" + activity.getPackageName() + "&channel=Channel",
                Return.sentRequests.get(Return.sentRequests.size() - 1));
    }
}
