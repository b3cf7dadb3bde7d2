/*
 * Pairs a boolean flag with one target object so an instance acts either as a value supplier,
 * resolving an id string through BidMachine.j, or as an advertising-id listener passing the result
 * and flag to a UserDataManager. The constructor used decides which callback can run.
 */
package io.bidmachine;

import net.pubnative.lite.sdk.UserDataManager;
import net.pubnative.lite.sdk.utils.HyBidAdvertisingId;

import supply.ValueSupplier;

public final class AdvertisingIdCallback implements ValueSupplier, HyBidAdvertisingId.Listener {

    public final boolean enabled;

    // Either the UserDataManager to update or the id string to resolve.
    public final Object target;

    public AdvertisingIdCallback(boolean enabled, String id) {
        this.enabled = enabled;
        this.target = id;
    }

    @Override // supply.ValueSupplier
    public final Object get() {
        return BidMachine.j((String) this.target, this.enabled);
    }

    @Override // net.pubnative.lite.sdk.utils.HyBidAdvertisingId.Listener
    public final void onHyBidAdvertisingIdFinish(String advertisingId, Boolean limitTracking) {
        // Needs the UserDataManager constructor; with a string target this cast throws
        // ClassCastException.
        UserDataManager.a((UserDataManager) this.target, this.enabled, advertisingId, limitTracking);
    }

    public AdvertisingIdCallback(UserDataManager userDataManager, boolean enabled) {
        this.target = userDataManager;
        this.enabled = enabled;
    }
}
