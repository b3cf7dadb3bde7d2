package social;

import com.facebook.ProfileTracker;

/** Tracks the Facebook profile from its creation until onDestroy stops it. */
public class FacebookProfileTracker extends ProfileTracker {
}
