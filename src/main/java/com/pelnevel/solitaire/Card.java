/*
 * A card view holding a suit, a rank and a public hint flag. changeSuitAndRank replaces both
 * values and invalidates the view so it redraws; outPut logs all three values.
 */
package com.pelnevel.solitaire;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class Card extends View {
	private int suit;
	private int rank;
	public boolean hint;

	public Card(Context context, int s, int r, boolean h) {
		super(context);
		
		suit = s;
		rank = r;
		hint = h;
	}
	
	public int getRank(){
		return rank;
	}
	
	public int getSuit(){
		return suit;
	}
	
	public void outPut(){
		String ret="Card(suit:"+suit+",rank:"+rank+",hint:"+hint+")";
		Log.v("TAO",ret);
	}
	
	public void changeSuitAndRank(int _suit, int _rank) {
		suit = _suit;
		rank = _rank;

		invalidate();
	}
}
