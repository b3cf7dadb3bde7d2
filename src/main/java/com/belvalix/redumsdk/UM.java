package com.belvalix.redumsdk;

import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The install's channel as the referrer gives it: the pid of the stored referrer, or "Other" when
 * it names none (as at start-up). updateUmChannel reads it again after a new referrer arrives.
 */
public class UM {
	private static String mUmChannel = "Other";
	
	public static void updateUmChannel() {
		String pid = DJDBroadcastReceiver.pidOfTrack(Cocos2dxActivity.getContext());
		mUmChannel = pid.equals("") ? "Other" : pid;
		Log.d("referrer", "UM channel:" + mUmChannel);
	}
	
	public static String getUmChannel() {
		return mUmChannel;
	}
}
