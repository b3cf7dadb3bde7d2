/*
 * Handles the Play Store install-referrer broadcast. The referrer is saved under
 * um_ReferrerChannel in shared preferences. If the return SDK is already initialized, its channel
 * is refreshed. A background thread then reports package, language, version code and the encoded
 * referrer to a gateway as act 104. The parsers below read the saved string back to get a maxlevel
 * number or a traffic source, and isOfferWallRef compares that source with three offer-wall names
 * unless the static test flag forces true.
 */
package com.belvalix.redumsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.belvalix.redreturnsdk.Return;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;

import org.json.JSONObject;

public class DJDBroadcastReceiver extends BroadcastReceiver {
	/**
	 * When true, isOfferWallRef returns true without reading the referrer; set through
	 * setOfferWallTest.
	 */
	public static boolean mIsOfferWallTest = false;
	@Override
	public void onReceive(Context context, Intent intent) {
		// Only the install-referrer action is handled; any other broadcast is ignored.
		if (intent.getAction().equals("com.android.vending.INSTALL_REFERRER")) {
			// 接收referrer字段内容
			String referrer = intent.getStringExtra("referrer");
			Log.d("referrer", "DJDBroadcastReceiver--referrer:" + referrer + "packname:" + context.getPackageName());
			
			putReferrerChannel(context, referrer);
		}
	}
	
	public static void setOfferWallTest(boolean isTest) {
		mIsOfferWallTest = isTest;
	}
	
	/**
	 * commit writes synchronously, so the channel update below and later getReferrerChannel calls
	 * already see the new value.
	 */
	public static void putReferrerChannel(Context context, final String value) {
		SharedPreferences settings = context.getSharedPreferences("Cocos2dxPrefsFiles", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		
		editor.putString("um_ReferrerChannel", value);
		editor.commit();

		// The channel push and request happen here only when the return SDK was initialized
		// earlier; otherwise this step is skipped.
		if(Return.inited) {
			Log.d("referrer", "send updateUmChannel and Request...");
			UM.updateUmChannel();
			Return.setChannel(UM.getUmChannel());
			Return.handSendRequest();
		}
		
		// These values are read on the calling thread and captured as finals for the network
		// thread.
		final String packname = context.getPackageName();
		final String language = getLanguage();
		final int versionCode = getVersionCode(context);
		
		// Network I/O runs off the calling thread, and any exception inside, including a failed
		// connection, is caught and only printed.
		new Thread(new Runnable(){
			@Override
			public void run() {
				try {
					JSONObject info = new JSONObject();
					info.put("language", language);
					info.put("versionCode", versionCode);
					// The text is URL-encoded before it goes into the JSON, so "utm_source=x&a=b"
					// is sent as "utm_source%3Dx%26a%3Db".
					String referrer_urlEncode = URLEncoder.encode(new String(value.getBytes(), "UTF-8"), "UTF-8"); 
					info.put("referrer", referrer_urlEncode);
					
					JSONObject data = new JSONObject();
					data.put("packname", packname);
					data.put("info", info);
					String url = getUrlFromParameter(104, data);
					InputStream in = getInputStreamFromUrl(url);
					// The response body is never read; the stream is only closed.
					in.close();
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		    
		}).start();
	}
	
	/**
	 * Gives an empty string when no referrer has been saved.
	 */
	public static String getReferrerChannel(Context context) {
		return context.getSharedPreferences("Cocos2dxPrefsFiles",
				Context.MODE_PRIVATE).getString("um_ReferrerChannel", "");
	}
	
	/** The referrer's maxlevel value, e.g. 30 for "pid=abc&maxlevel=30"; -1 when it names none. */
	public static int getReferrerMaxLevel(Context context) {
		// Splitting on both ? and & lets "x?maxlevel=5" still yield the pair; a piece with two =
		// signs, such as "maxlevel=3=4", splits into three parts and is skipped.
		String[] arr = getReferrerChannel(context).split("[?&]");
		for (int i = 0; i < arr.length; i++) {
			String[] tmpArr = arr[i].split("=");
			if (tmpArr.length == 2 && tmpArr[0].equals("maxlevel")) {
				try {
					return Integer.parseInt(tmpArr[1]);
				} catch (NumberFormatException e) {
					return -1;
				}
			}
		}
		return -1;
	}
	
	/**
	 * Returns the text between the first startStr and the next endStr after it, e.g.
	 * ("a&utm_source=fb&b", "utm_source=", "&") gives "fb". An empty endStr takes the rest of the
	 * text, and a missing start or end gives "".
	 */
	public static String subStringFromRge(String text, String startStr, String endStr) {
		String ret = "";
		int sIdx = text.indexOf(startStr);
		if (sIdx != -1) {
			int fStart = sIdx + startStr.length();
			if (!endStr.equals("")) {
				int eIdx = text.indexOf(endStr, fStart);
				if (eIdx != -1) {
					ret = text.substring(fStart, eIdx);
				}
			} else {
				ret = text.substring(fStart);
			}
		}
		return ret;
	}
	
	/**
	 * A presence test: returns armStr when findStr occurs anywhere in text, else "".
	 */
	public static String subStringFromFind(String text, String findStr, String armStr) {
		String ret = "";
		if (text.indexOf(findStr) != -1) {
			ret = armStr;
		}
		return ret;
	}
	
	/**
	 * Tries rules in order, each only while the result is still empty: a pid value, a utm_source
	 * value, then three fixed markers.
	 */
	public static String pidOfTrack(Context context) {
		String ret = "";
		String referrerChannel = getReferrerChannel(context);
		String spStr;
		// With a ?, only ? splits, so "x?pid=abc_1&y=2" leaves "pid=abc_1&y=2", whose = split
		// gives "abc_1&y" and then "abc"; without ?, & separates the pairs.
		if (referrerChannel.contains("?")) {
			spStr = "\\?";
		} else {
			spStr = "&";
		}
		String[] arr = referrerChannel.split(spStr);
		for (int i = 0; i < arr.length; i++) {
			String[] tmpArr = arr[i].split("=");
			if (tmpArr[0].equals("pid")) {
				// Only the text before the first underscore is kept, so pid=tapjoy_7 gives tapjoy;
				// the first pid stops the scan, and a bare pid falls through to the next rule.
				ret = tmpArr.length > 1 ? tmpArr[1].split("_")[0] : "";
				break;
			}
		}
		
		if (ret.equals("")) {
			// A utm_source with no later & gives "" here.
			ret = subStringFromRge(referrerChannel, "utm_source=", "&");
		}
		
		
		if (ret.equals("")) {
			ret = subStringFromFind(referrerChannel, "mat_click_id", "mat_click_id");
		}
		
		if (ret.equals("")) {
			ret = subStringFromFind(referrerChannel, "adsplayload=CAE", "adsplayload");
		}
		
		if (ret.equals("")) {
			ret = subStringFromFind(referrerChannel, "campaigntype=a&network=", "campaigntype=a");
		}
		
		Log.v("Del:","reference:"+referrerChannel);
		Log.v("Del:","pid:"+ret);
		return ret;
	}
	
	/**
	 * The pid must match one of the names exactly, including case.
	 */
	public static Boolean isOfferWallRef(Context context) {
		if (!mIsOfferWallTest) {
			String pid = pidOfTrack(context);
			
			String[] owArr = {"supersonicads", "tapjoy", "sponsorpay"};
			for (int i = 0; i < owArr.length; i++) {
				if (pid.equals(owArr[i])) {
					return true;
				}
			}
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Returns 0 when the package is not found.
	 */
	public static int getVersionCode(Context context) {
		int versionCode = 0;
		try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pinfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            versionCode = pinfo.versionCode; 
        } catch(PackageManager.NameNotFoundException ne) { }
		return versionCode;
	}
	
	public static String getLanguage() {
		return Locale.getDefault().getLanguage();
	}
	
	/**
	 * Read once at class load; the redumsdk.gateway system property overrides the built-in
	 * address.
	 */
	static String mUrlAddress = System.getProperty("redumsdk.gateway", "http://analysis.example/appfloor/selfpush/gameframe/www/wwwroot/gateway.php");
	public static String getUrlFromParameter(int act, JSONObject data) {
		// The JSON text goes into the query as is, wrapped in square brackets, after the numeric
		// act, with test fixed at 1.
		return mUrlAddress + "?act=" + act + "&data=[" + data.toString() + "]&test=1";
	}
	
	/**
	 * Returns the response stream, or null after printing any failure; the caller must close it.
	 */
	public static InputStream getInputStreamFromUrl(String url) {
        InputStream inputStream;
        HttpURLConnection newUrlConnection = null;
        try{
            URL targetUrl = new URL(url);
            newUrlConnection = (HttpURLConnection) targetUrl.openConnection();
            newUrlConnection.setRequestMethod("GET");
            newUrlConnection.setDoInput(true);
            newUrlConnection.connect();
            inputStream = newUrlConnection.getInputStream();
        } catch (Exception e) {
        	e.printStackTrace();
            inputStream = null;
        }
        return inputStream;
    }
}
