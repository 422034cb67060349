/*
 * Keeps verified purchases by product id: a repeated id keeps the last purchase, and an unknown id
 * gives null.
 */
package com.renlenix.sm.urdu.inapp;

import java.util.HashMap;
import java.util.Map;

public class Inventory {

    private Map<String, Purchase> mPurchaseMap = new HashMap<>();

    public Purchase getPurchase(String sku) {
        return mPurchaseMap.get(sku);
    }

    void addPurchase(Purchase purchase) {
        mPurchaseMap.put(purchase.getSku(), purchase);
    }
}
