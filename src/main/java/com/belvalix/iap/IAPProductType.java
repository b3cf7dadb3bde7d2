/*
 * Two product kinds; IAPConfig reads one ID list for each key.
 */
package com.belvalix.iap;

/**
 * 商品类型，key 是配置JSON中该类型商品ID列表的键
 */
public enum IAPProductType {
    Consumable("consumable"),
    Non_Consumable("nonConsumable");

    final String key;

    IAPProductType(String key) {
        this.key = key;
    }
}
