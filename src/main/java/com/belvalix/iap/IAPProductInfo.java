/*
 * A fixed record of one product's ID, name, description and price; IAPUtils passes its four fields
 * one by one to the native game.
 */
package com.belvalix.iap;

/**
 * 游戏看到的商品信息
 */
public class IAPProductInfo {
    public final String productId;
    public final String name;
    public final String description;
    public final String price;

    public IAPProductInfo(String productId, String name, String description, String price) {
        this.productId = productId;
        this.name = name;
        this.description = description;
        this.price = price;
    }
}
