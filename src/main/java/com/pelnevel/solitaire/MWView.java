/*
 * Reports level start, finish and failure to the event tracker and to the statistics wrapper.
 * getlvlType returns 0 unless the deck's playingAWinner flag is set. With the flag it returns 2
 * for a daily challenge, 3 in multi mode, otherwise 1. Only types 0 and 1 reach the statistics,
 * with the deck's level type and id. A type-0 level is reported as 2 when the database says random
 * levels are ordered.
 */
package com.pelnevel.solitaire;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.little.tools.VGEvent;

public class MWView extends View {
	protected Deck deck;
	
	private int moves;
	
	private boolean replayed; //回放模式
	
	private boolean multi; // 连线对战
	
	private boolean gameOver;
	

	public MWView(Context context) {
		super(context);
	}
	
	public int getlvlType(){
		int ret=0;
		// A daily challenge takes precedence over multi mode.
		if(deck.playingAWinner){
			if(deck.isPlayingDailyChallenge()) ret=2;
			else if(multi) ret=3;
			else ret=1;
		}
		return ret;
	}
	
	private void lvlStartStat() {
		int type = getlvlType();
		Log.v("WinDeal-MWView/lvlStartStat()", "Type:"+type);
		VGEvent.onEvent("lvlStart"+type);
		
		if (type == 0 || type==1) {
			int lvlType = deck.lvlType;
			int lvlId = deck.lvlId;
			// Replays skip lvlRandomWillBegin, but the start is still reported.
			if (lvlType == 0 && !replayed) {
				WinDealDB.instance().lvlRandomWillBegin();
			}
			if (lvlType == 0 && WinDealDB.instance().isRandomTypeOrdered()) {
				lvlType = 2;
			}
			Log.v("WinDeal-levelStart", String.format("lvlType:%d lvlId:%d", lvlType, lvlId));
			MWStatistics.statistics_levelStart(lvlType, lvlId);
		}
	}
	
	private void lvlEndStat() {
		int type = getlvlType();
		Log.v("WinDeal-MWView/lvlEndStat()", "Type:"+type);
		VGEvent.onEvent("lvlFinish"+type);
		
		if (type == 0 || type==1) {
			int lvlType = deck.lvlType;
			int lvlId = deck.lvlId;
			
			if (lvlType == 0 && WinDealDB.instance().isRandomTypeOrdered()) {
				lvlType = 2;
			}
			
			Log.v("WinDeal-levelFinish", String.format("lvlType:%d lvlId:%d", lvlType, lvlId));
			MWStatistics.statistics_levelFinish(lvlType, lvlId, moves,Score.score,0,0,0);
			
			// Runs after the finish event is sent, and only for types 0 and 1.
			WinDealDB.instance().addOneWinDeal();
		}
	}
	
	public void lvlFailedStat() {
		int type = getlvlType();
		Log.v("WinDeal-MWView/lvlFailedStat()", "Type:"+type);
		VGEvent.onEvent("lvlFailed"+type);
		
		if ((type==0||type==1) && !gameOver && moves>0) { //游戏没结束，且走过棋则判定为失败
			int lvlType = deck.lvlType;
			int lvlId = deck.lvlId;
			
			if (lvlType == 0 && WinDealDB.instance().isRandomTypeOrdered()) {
				lvlType = 2;
			}
			
			Log.v("WinDeal-lvlFailed", String.format("lvlType:%d lvlId:%d", lvlType, lvlId));
			MWStatistics.statistics_levelFail(lvlType, lvlId, 0,0);
		}
	}
}
