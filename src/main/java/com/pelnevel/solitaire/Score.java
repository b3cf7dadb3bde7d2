/*
 * The current score as a static shared across the process, read by MWView when a level finishes.
 */
package com.pelnevel.solitaire;

public class Score {
	public static int score=0;
}
