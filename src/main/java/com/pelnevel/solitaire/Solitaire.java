/*
 * The game activity, with a static field for its running instance.
 */
package com.pelnevel.solitaire;

import android.app.Activity;

class Solitaire extends Activity {
	public static Solitaire appInstance;
}
