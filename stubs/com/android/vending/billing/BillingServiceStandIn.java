// Stand-in for the store's billing service: it answers unpaid (billing supported, no owned
// purchases, every buy refused). Only a test's own call may change that.
package com.android.vending.billing;

import android.os.Bundle;

import java.util.ArrayList;

public class BillingServiceStandIn extends IInAppBillingService.Stub {

    private ArrayList<String> data = new ArrayList<>();
    private ArrayList<String> signatures = new ArrayList<>();
    private int buyResponse = 3;

    public void setOwnedPurchase(String purchaseData, String signature) {
        data.add(purchaseData);
        signatures.add(signature);
    }

    public void setBuyResponse(int response) {
        buyResponse = response;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return 0;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", buyResponse);
        return bundle;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        // Unlike the real service, which sets RESPONSE_CODE, this bundle has none, so getInt reads
        // 0, which means OK.
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return bundle;
    }
}
