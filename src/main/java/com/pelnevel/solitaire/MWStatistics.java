/*
 * Wraps two analytics SDKs behind static calls. init stores the activity and initializes both
 * SDKs. Every level event goes through statistics_levelInfoEvent, tagged with one random id per
 * install. That id is cached in a static field and saved in the same preferences file the referrer
 * receiver uses. init must run before any preference access, since reads and writes go through the
 * stored activity.
 */
package com.pelnevel.solitaire;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.belvalix.redreturnsdk.Return;
import com.belvalix.redstatisticssdk.main.Statistics;

import java.util.Random;

public class MWStatistics {
	private static Activity mActivity;
	private static String mRandomUUID = "";
	private static final char[] mRandomCharList = {'0','1','2',
			                                        '3','4','5',
			                                        '6','7','8',
			                                        '9','a','b',
			                                        'c','d','e',
			                                        'f','g','h',
			                                        'i','j','k',
			                                        'l','m','n',
			                                        'o','p','q',
			                                        'r','s','t',
			                                        'u','v','w',
			                                        'x','y','z'}; 
	private static Random mRandom = new Random();
	
	/**
	 * The same file the referrer receiver writes; this class only uses the RandomUUID key.
	 */
	private static String settingName = "Cocos2dxPrefsFiles";
	
	public static void init(Activity activity) {
		mActivity = activity;
		Statistics.init(mActivity);
		Return.init(mActivity);
	}
	
	public static void setLogMode(boolean isLog) {
		Statistics.setLogMode(isLog);
		Return.setLogMode(isLog);
	}
	
	public static void onResume() {
		// On every resume the channel is set to the fixed string "Channel" before the return SDK's
		// resume runs.
		Return.setChannel("Channel");
		Return.onResume();
	}
	
	public static void setCurLevel(int level) {
		Statistics.setCurLevel(level);
	}
	
	public static void statistics_levelStart(int levelType, int level) {
		// Start events send zero for moves, score, star and both skill values.
		statistics_levelInfoEvent(levelType,level,Statistics.newLevelState_start,0,0,0,0,0);
	}
	
	/**
	 * Fail and quit events pass the skill values through but send zero for moves, score and star.
	 */
	public static void statistics_levelFail(int levelType, int level,int curLevelSkill,int skillLv) {
		statistics_levelInfoEvent(levelType,level,Statistics.newLevelState_fail,0,0,0, curLevelSkill, skillLv);
	}
	
	public static void statistics_levelFinish(int levelType, int level, int moves,int score,int star, int curLevelSkill,int skillLv) {
		statistics_levelInfoEvent(levelType,level,Statistics.newLevelState_finish,moves,score,star, curLevelSkill, skillLv);
	}
	
	public static void statistics_levelQuit(int levelType, int level, int curLevelSkill,int skillLv) {
		statistics_levelInfoEvent(levelType,level,Statistics.newLevelState_quit,0,0,0, curLevelSkill, skillLv);
	}
	
	public static void statistics_levelInfoEvent(int levelType, int level, int levelState, int moves,int score,int star, int curLevelSkill,int skillLv)
	{
		Statistics.levelInfoEvent(getRandomUUID(), levelType, level, levelState, moves,score,star, curLevelSkill, skillLv,"");
	}
	
	/**
	 * Checks the in-memory field, then the stored RandomUUID key, then creates and saves a new id;
	 * an empty string at either level counts as absent.
	 */
	public static String getRandomUUID() {
		if (mRandomUUID.equals("")) {
			mRandomUUID = getStringForKey("RandomUUID");
			if (mRandomUUID.equals("")) {
				mRandomUUID = MWStatistics.createRandomUUID();
				setRandomUUID(mRandomUUID);
				return mRandomUUID;
			}
		}
		return mRandomUUID;
	}
	
	public static void setRandomUUID(String uuid) {
		mRandomUUID = uuid;
		putStringForKey("RandomUUID", uuid);
	}
	
	public static String createRandomUUID() {
		StringBuilder randomUUID = new StringBuilder();
		// 36 symbols over 50 positions give 36^50 possible ids; e.g. index 10 selects 'a'.
		int num = mRandomCharList.length;
		int randomUUIDLength = 50;
        for (int i = 0; i < randomUUIDLength; i++) {
        	int index = mRandom.nextInt(num);
        	randomUUID.append(mRandomCharList[index]);
        }
        return randomUUID.toString();
	}
	
	
	
	private static void putStringForKey(String key, String value) {
		SharedPreferences settings = mActivity.getSharedPreferences(settingName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		
		editor.putString(key, value);
		// Synchronous write, so a new id is stored before the first event that uses it is sent.
		editor.commit();
	}
	
	private static String getStringForKey(String key) {
		return mActivity.getSharedPreferences(settingName,
				Context.MODE_PRIVATE).getString(key, "");
	}
}
