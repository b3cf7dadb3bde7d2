/*
 * Turns the game's purchase settings JSON into two flags and one product ID list per
 * IAPProductType, which the worker reads later through isNotEnable, isConsumeAsNonConsume and
 * getProductIds.
 */
package com.belvalix.iap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * IAP配置，游戏传入的JSON：
 * {"enable": bool, "consumeAsNonConsume": bool, "consumable": [ID...], "nonConsumable": [ID...]}
 * 默认配置和无法解析的JSON都不启用购买。
 */
public class IAPConfig {

    private boolean enable;
    private boolean consumeAsNonConsume;
    private final Map<IAPProductType, List<String>> productIds = new EnumMap<>(IAPProductType.class);

    public IAPConfig() {
    }

    /**
     * Both flags are read after the ID loop, so a JSONException anywhere leaves enable false even
     * if some ID lists were already stored.
     */
    public IAPConfig(String configString) {
        try {
            JSONObject json = new JSONObject(configString);
            for (IAPProductType type : IAPProductType.values()) {
                List<String> ids = new ArrayList<>();
                // optJSONArray gives null for a missing or non-array key, and the loop then stores
                // an empty list for that type.
                JSONArray array = json.optJSONArray(type.key);
                for (int i = 0; array != null && i < array.length(); i++) {
                    ids.add(array.getString(i));
                }
                productIds.put(type, ids);
            }
            enable = json.optBoolean("enable");
            consumeAsNonConsume = json.optBoolean("consumeAsNonConsume");
        } catch (JSONException e) {
            IAPLogger.log("IAPConfig", "IAPConfig", "配置解析失败: " + e.getMessage());
        }
    }

    public boolean isNotEnable() {
        return !enable;
    }

    /** 消耗型商品是否按非消耗型处理：不消耗，已购买过的视为永久拥有 */
    public boolean isConsumeAsNonConsume() {
        return consumeAsNonConsume;
    }

    public List<String> getProductIds(IAPProductType[] types) {
        // IDs come in the order of types, then in their config order; duplicates are kept, and the
        // no-argument constructor yields an empty list.
        List<String> ids = new ArrayList<>();
        for (IAPProductType type : types) {
            List<String> typeIds = productIds.get(type);
            if (typeIds != null) {
                ids.addAll(typeIds);
            }
        }
        return ids;
    }
}
