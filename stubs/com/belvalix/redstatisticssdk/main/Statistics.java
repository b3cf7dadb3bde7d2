/*
 * Stand-in for the maker's statistics SDK (com.belvalix.redstatisticssdk): it keeps every level
 * event it is given after init, with the current level set beforehand, in events, and logs it in log mode,
 * instead of sending it to the maker's server.
 */
package com.belvalix.redstatisticssdk.main;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Statistics {
    public static final int newLevelState_start = 1;
    public static final int newLevelState_fail = 2;
    public static final int newLevelState_finish = 3;
    public static final int newLevelState_quit = 4;

    /**
     * Every level event, in order: uuid, levelType, level, levelState, moves, score, star,
     * curLevelSkill, skillLv, extra, then the current level at the time.
     */
    public static final List<Object[]> events = Collections.synchronizedList(new ArrayList<>());

    private static boolean sInited;
    private static boolean sLogMode;
    private static int sCurLevel;

    public static void init(Activity activity) {
        sInited = true;
    }

    public static void setLogMode(boolean isLog) {
        sLogMode = isLog;
    }

    public static void setCurLevel(int level) {
        sCurLevel = level;
    }

    public static void levelInfoEvent(String uuid, int levelType, int level, int levelState, int moves,
            int score, int star, int curLevelSkill, int skillLv, String extra) {
        if (!sInited) {
            return;
        }
        Object[] event = {uuid, levelType, level, levelState, moves, score, star, curLevelSkill, skillLv,
                extra, sCurLevel};
        events.add(event);
        if (sLogMode) {
            Log.d("Statistics", "levelInfoEvent: " + Arrays.toString(event));
        }
    }
}
