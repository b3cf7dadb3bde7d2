/*
 * Holds one leaderboard entry and writes it to the log or to a JSON array in the order alias,
 * moves, playTime, score.
 */
package com.pelnevel.solitaire;

import android.util.Log;

import org.json.JSONArray;

public class WinDealScore {
	public String alias;
	public int moves;
	public int playTime;
	public int score;
	
	public void outPut(){
		String ret = "WinDealScore(alias:"+alias+",moves:"+moves+",playTime:"+playTime+",score:"+score+")";
		Log.v("WinDeal",ret);
	}
	
	/**
	 * WinDeal.scoreListFromArr reads entries back by these positions, so the order must not
	 * change.
	 */
	public JSONArray serialize(){
		JSONArray arr = new JSONArray();
		try{
			arr.put(alias);
			arr.put(moves);
			arr.put(playTime);
			arr.put(score);
		}catch(Exception e){}
		return arr;
	}
	
}
