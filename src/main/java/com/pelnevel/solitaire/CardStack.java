/*
 * A view holding an untyped list of Card objects, an undo stack and an index. outPut logs each
 * card in list order, then the index. Neither collection is created here, so cards must be
 * assigned before outPut runs.
 */
package com.pelnevel.solitaire;

import android.content.Context;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Stack;

public class CardStack extends View {
	protected ArrayList cards;
	protected Stack undos;
	private int index;
	
	public CardStack(Context context) {
		super(context);
		
	}
	
	public void outPut(){
		Log.v("TAO","====CardStack OutPut Start====");
		for(Iterator i=cards.iterator();i.hasNext();)
	    {
	        Card card=(Card)i.next();
	        card.outPut();
	    }
		Log.v("TAO","index:"+index);
		Log.v("TAO","====CardStack End====");
		//undos 暂时不处理
	}
}
