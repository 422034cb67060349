/*
 * Binds to the store's billing service, asks it for owned purchases and buy intents, and keeps
 * only purchases whose RSA signature checks out with the key given at construction. startSetup
 * must run first, because it stores the binder in mService, which every later call uses.
 * launchPurchaseFlow saves a request code and a listener, and handleActivityResult later matches
 * and clears them, so only one purchase is tracked at a time. Every outcome reaches a listener as
 * an IabResult.
 */
package com.renlenix.sm.urdu.inapp;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

// The app's client of the store's in-app billing service, version 3 of its interface.
public class IabHelper {

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    private static final int USER_CANCELED = 1;
    private static final int BILLING_UNAVAILABLE = 3;
    private static final int ERROR = 6;
    private static final String INAPP = "inapp";

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    /**
     * This is the application context, so the helper holds no activity; it is used to bind and to
     * give the package name.
     */
    private Context mContext;
    private String mSignatureBase64;
    /**
     * This is null until the service connects, and null again after it disconnects.
     */
    private IInAppBillingService mService;
    private int mRequestCode;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public IabHelper(Context ctx, String base64PublicKey) {
        mContext = ctx.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                mService = IInAppBillingService.Stub.asInterface(service);
                int response = BILLING_UNAVAILABLE;
                try {
                    if (mService != null) {
                        response = mService.isBillingSupported(3, mContext.getPackageName(), INAPP);
                    }
                } catch (RemoteException e) {
                    response = ERROR;
                }
                listener.onIabSetupFinished(new IabResult(response, "Billing setup"));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
            }
        };
        // An explicit package is needed, because Android 5 and later reject implicit intents for
        // bindService.
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        if (!mContext.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            // With no matching service the listener gets 3 at once, and onServiceConnected never
            // runs.
            listener.onIabSetupFinished(new IabResult(BILLING_UNAVAILABLE, "Billing setup"));
        }
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        new AsyncTask<Void, Void, IabResult>() {
            // A new inventory is made for each task and filled off the main thread. onPostExecute
            // then hands it to the listener on the main thread, and it is empty on failure.
            private Inventory inventory = new Inventory();

            @Override
            protected IabResult doInBackground(Void... params) {
                try {
                    Bundle owned = mService.getPurchases(3, mContext.getPackageName(), INAPP, null);
                    ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                    ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                    int response = owned.getInt("RESPONSE_CODE");
                    // The loop runs only while the reply is 0 and pairs data with signatures by
                    // index. For example, two entries where the second is signed with another key
                    // leave one purchase.
                    for (int i = 0; response == BILLING_RESPONSE_RESULT_OK && i < data.size(); i++) {
                        Purchase purchase = verified(data.get(i), signatures.get(i));
                        if (purchase != null) {
                            inventory.addPurchase(purchase);
                        }
                    }
                    // Dropped purchases don't fail the query; the result keeps the service's own
                    // code.
                    return new IabResult(response, "Inventory");
                } catch (RemoteException e) {
                    return new IabResult(ERROR, "Inventory");
                }
            }

            @Override
            protected void onPostExecute(IabResult result) {
                listener.onQueryInventoryFinished(result, inventory);
            }
        }.execute();
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String developerPayload) {
        int response;
        try {
            Bundle buyIntentBundle = mService.getBuyIntent(3, mContext.getPackageName(), sku, INAPP, developerPayload);
            response = buyIntentBundle.getInt("RESPONSE_CODE");
            if (response == BILLING_RESPONSE_RESULT_OK) {
                PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                // The result arrives in act's onActivityResult and counts only once it is passed
                // to handleActivityResult.
                act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
                // These are saved only after the intent is sent, so a failed launch leaves any
                // earlier pending listener in place.
                mRequestCode = requestCode;
                mPurchaseListener = listener;
                return;
            }
        } catch (RemoteException | IntentSender.SendIntentException e) {
            response = ERROR;
        }
        // Every non-zero reply or exception ends here with a null purchase. For example, a reply
        // of 7 gives a failed result with code 7.
        listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        if (requestCode != mRequestCode || listener == null) {
            return false;
        }
        // The listener is cleared before the callback, so a repeated result for this request code
        // is ignored.
        mPurchaseListener = null;
        Purchase purchase = null;
        // A canceled result, or one with no data, counts as 1 (user canceled); a missing
        // RESPONSE_CODE extra counts as 0.
        int response = resultCode != Activity.RESULT_OK || data == null
                ? USER_CANCELED : data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
        if (response == BILLING_RESPONSE_RESULT_OK) {
            purchase = verified(data.getStringExtra("INAPP_PURCHASE_DATA"), data.getStringExtra("INAPP_DATA_SIGNATURE"));
            // A purchase that fails verification turns success into 6, and no purchase is passed
            // on.
            response = purchase == null ? ERROR : response;
        }
        listener.onIabPurchaseFinished(new IabResult(response, "Purchase"), purchase);
        return true;
    }

    // The purchase, if the store's signature of its JSON verifies with the app's public key.
    private Purchase verified(String purchaseData, String signature) {
        // If the key, the data or the signature is missing, nothing is checked and null comes
        // back.
        if (TextUtils.isEmpty(mSignatureBase64) || purchaseData == null || signature == null) {
            return null;
        }
        try {
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT))));
            sig.update(purchaseData.getBytes());
            return sig.verify(Base64.decode(signature, Base64.DEFAULT)) ? new Purchase(purchaseData) : null;
        } catch (GeneralSecurityException | IllegalArgumentException | JSONException e) {
            return null;
        }
    }
}
