/*
 * Keeps delivered product IDs in one preferences file; IAPWorker adds to it on each delivery and
 * reads it to replay consumables.
 */
package com.belvalix.iap;

import android.app.Activity;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * IAP本地数据，存于游戏的 "Cocos2dxPrefsFileIAP"（随存档备份）：上次的IAP版本，和所有已到账的商品ID
 */
public class IAPData {

    private final SharedPreferences prefs;

    public IAPData(Activity activity) {
        prefs = activity.getSharedPreferences("Cocos2dxPrefsFileIAP", 0);
    }

    public String getLastIAPVersion() {
        return prefs.getString("lastIAPVersion", "");
    }

    public Set<String> getPurchasedProducts() {
        return prefs.getStringSet("purchasedProducts", Collections.emptySet());
    }

    public void savePurchasedProduct(String productId) {
        // The set from getStringSet must not be changed in place, so a copy is edited and written
        // back; an ID already present leaves it as is.
        Set<String> ids = new HashSet<>(getPurchasedProducts());
        ids.add(productId);
        prefs.edit().putStringSet("purchasedProducts", ids).apply();
    }
}
