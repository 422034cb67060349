/*
 * Parses the store's purchase JSON: a missing productId throws JSONException, while a missing
 * developerPayload reads as an empty string.
 */
package com.renlenix.sm.urdu.inapp;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {

    private String mSku;
    private String mDeveloperPayload;

    public Purchase(String jsonPurchaseInfo) throws JSONException {
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        mSku = o.getString("productId");
        mDeveloperPayload = o.optString("developerPayload");
    }

    public String getSku() {
        return mSku;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }
}
