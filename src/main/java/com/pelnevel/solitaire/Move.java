/*
 * A plain record of one move: card count, source and target stack numbers and a type, all logged
 * by outPut.
 */
package com.pelnevel.solitaire;

import android.util.Log;

public class Move {
	public int count;
	public int fromStack;
	public int toStack;
	public int type;
	
	public void outPut(){
		String ret="Move(count:"+count+",fromS:"+fromStack+",toS:"+toStack+",type:"+type+")";
		Log.v("TAO",ret);
	}
	
}
