/*
 * A view holding the dealt cards and the current level's type and id, which MWView reads when it
 * reports statistics. updateWinDealType copies these from a new WinDeal round. shuffleFromDb takes
 * them from a random database record instead, with type 0 and the record's lvl. resetTypeLvl puts
 * both back to -1.
 */
package com.pelnevel.solitaire;

import android.content.Context;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class Deck extends View {
	
	public boolean playingAWinner = false;
	public Card[] cards;
	
	public int lvlType = -1, lvlId = -1;
	private WinDeal winDeal;
	
	public Deck(Context context) {
		super(context);
	}
	
	public boolean isPlayingDailyChallenge(){
		return false;
	}
	public void outPut(){
		Log.v("TAO","====Deck OutPut Start====");
		for(int i=0;i<cards.length;i++){
			// Empty slots in the array are skipped.
			if(cards[i] != null)cards[i].outPut();
		}
		Log.v("TAO","====Deck OutPut End====");
	}
	
	@SuppressWarnings("unused")
	public void updateWinDealType() {
		winDeal = new WinDeal(false);
		winDeal.lvlWillBegin();
		lvlType = winDeal.lvlType;
		lvlId = winDeal.playLvl;
	}

	public void resetTypeLvl() {
		lvlType = -1;
		lvlId = -1;
	}
	
	public boolean decodeDeck(String edeck) {
		//TODO: 此处应该判断匹配是否合法
		return true;
	}
	
	public void shuffleFromDb() {
		JSONObject obj = WinDealDB.instance().getRandomData();
        try {
        	HashMap<Integer, ArrayList<Card>> theinplayDeck = new HashMap<Integer, ArrayList<Card>>();
            String deckd = obj.getString("d");
            Log.v("WinDeal-shuffle deck:", deckd);
            
            decodeDeck(deckd);
            lvlType = 0;
            lvlId = obj.getInt("lvl");
            Log.v("WinDeal-shuffleFromDb()", String.format("shuffleFromDb(lvl:%d)", lvlId));
        } catch (Exception e) {
        	e.printStackTrace();
        	// Any failure, such as a missing "d" or "lvl" key, resets both values to -1, so a
        	// half-set type 0 is not left behind.
        	resetTypeLvl();
        }
	}
}
