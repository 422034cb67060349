/*
 * Base for the app's screens: it fixes the creation order, keeps the screen on, and offers
 * toolbar, intent, toast and shared-preference helpers plus the in-app billing flow for removing
 * ads. onCreate sets the content view from getLayoutResourceId, then calls initializeControls and
 * attachListeners, so subclasses can look up views in both. Billing starts with initializeInApp,
 * whose setup callback sets isStarted and queries inventory. A purchase or inventory result for
 * the ads SKU stores a true boolean preference under that SKU, and a successful purchase also
 * restarts MainActivity.
 */
package com.renlenix.sm.urdu.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.renlenix.sm.urdu.MainActivity;
import com.renlenix.sm.urdu.R;
import com.renlenix.sm.urdu.inapp.IabHelper;
import com.renlenix.sm.urdu.inapp.IabResult;
import com.renlenix.sm.urdu.inapp.Inventory;
import com.renlenix.sm.urdu.inapp.Purchase;
import com.renlenix.sm.urdu.util.Constants;
import com.renlenix.sm.urdu.util.PreferenceUtility;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Null until initializeInApp runs; onActivityResult and the billing listeners use it.
     */
    public IabHelper mHelper;

    /**
     * Set true only by a successful setup callback; launchPurchaseFlow refuses to start while it
     * is false.
     */
    public boolean isStarted = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initializeControls so that subclass findViewById calls
        // find their views.
        setContentView(getLayoutResourceId());

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initializeControls();
        attachListeners();
    }

    protected abstract int getLayoutResourceId();

    protected abstract void initializeControls();

    protected abstract void attachListeners();

    public void setToolBarWithTitle(Toolbar toolbar, String title) {
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The built-in title is hidden and the text goes into the toolbar's own tvToolbarTitle
            // view instead.
            actionBar.setDisplayShowTitleEnabled(false);
        }

        TextView tvToolbarTitle = toolbar.findViewById(R.id.tvToolbarTitle);
        tvToolbarTitle.setText(title);
    }

    public static void shareTextUrl(Context mContext, String shareBody) {
        // Any exception, such as no app being able to handle the intent, is printed and swallowed;
        // the same holds for the other intent helpers below.
        try {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            mContext.startActivity(Intent.createChooser(sharingIntent, mContext.getResources().getString(R.string.app_name)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openRateUs(Context mContext) {
        try {
            final String PACKAGE_NAME = mContext.getPackageName();
            // The market scheme opens this app's store page by package name.
            Uri marketUri = Uri.parse("market://details?id=" + PACKAGE_NAME);
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
            mContext.startActivity(marketIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendEmail(Context mActivity, String email) {
        try {
            String[] TO = {email};
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setData(Uri.parse("mailto:"));
            emailIntent.setType("message/rfc822");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, mActivity.getResources().getString(R.string.app_name));
            mActivity.startActivity(Intent.createChooser(emailIntent, "Sending email..."));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openWebsite(Context mContext, String URL) {
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(URL));
            mContext.startActivity(browserIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showToast(String toast) {
        Toast.makeText(getApplicationContext(), toast, Toast.LENGTH_LONG).show();
    }

    public void setStringPreference(String key, String value) {
        PreferenceUtility.setStringPreference(getApplicationContext(), Constants.PrefConstants.APP_PREFS, key, value);
    }

    public String getStringPreference(String key, String defaultValue) {
        return PreferenceUtility.getStringPreference(getApplicationContext(), Constants.PrefConstants.APP_PREFS, key, defaultValue);
    }

    public static String getStringPreference(Context context, String key, String defaultValue) {
        return PreferenceUtility.getStringPreference(context, Constants.PrefConstants.APP_PREFS, key, defaultValue);
    }

    public void setIntPreference(String key, int value) {
        PreferenceUtility.setIntPreference(getApplicationContext(), Constants.PrefConstants.APP_PREFS, key, value);
    }

    public int getIntPreference(String key, int defaultValue) {
        return PreferenceUtility.getIntPreference(getApplicationContext(), Constants.PrefConstants.APP_PREFS, key, defaultValue);
    }

    public void setPrefs(String key, boolean value) {
        PreferenceUtility.setBoolPreference(getApplicationContext(), Constants.PrefConstants.APP_PREFS, key, value);
    }

    public boolean getBoolPrefs(String key) {
        // Missing keys read as false, so the ads flag stays off until a purchase or inventory
        // result sets it.
        return PreferenceUtility.getBoolPreference(getApplicationContext(), Constants.PrefConstants.APP_PREFS, key, false);
    }

    private String mSelected;

    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            if (result.isFailure()) {

                // On failure, a message containing "7" triggers an inventory query, whose listener
                // sets the ads flag if a matching purchase is found; other failures are ignored.
                if (result.getMessage().contains("7")) {
                    try {
                        if (mHelper != null) {
                            mHelper.queryInventoryAsync(mGotInventoryListener);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } else {
                try {
                    String keyString = purchase.getSku();

                    // Only the ads SKU, compared ignoring case, unlocks; the flag is saved before
                    // the toast and restart.
                    if (keyString.equalsIgnoreCase(Constants.PrefConstants.PREF_SKU_ADS)) {
                        unlockAllSuccessPurchase();
                        showToast("Ads removed successfully");

                        reloadActivity();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    };

    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d("TAG", "Query inventory finished.");
            // A null helper or a failed query leaves the ads flag unchanged.
            if (mHelper == null) return;

            if (result.isFailure()) {
                return;
            } else {
                Log.d("TAG", "Query inventory was successful.");

                // Unlocks only if an ads SKU purchase exists and its payload matches under check 0
                // in verifyDeveloperPayload.
                if (verifyDeveloperPayload(inventory.getPurchase(Constants.PrefConstants.PREF_SKU_ADS), 0)) {
                    unlockAllSuccessPurchase();
                }
            }

        }
    };

    private void unlockAllSuccessPurchase() {
        setPrefs(Constants.PrefConstants.PREF_SKU_ADS, true);
    }

    public void initializeInApp() {
        // The helper is built with the key string from Constants before setup starts.
        mHelper = new IabHelper(this, Constants.base64EncodedPublicKey);

        try {

            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                public void onIabSetupFinished(IabResult result) {
                    if (!result.isSuccess()) {
                        Log.d("TAG", "In-app Billing setup failed: " +
                                result);

                        isStarted = false;
                    } else {
                        Log.d("TAG", "In-app Billing is set up OK");
                        isStarted = true;

                        // Inventory is queried right after setup succeeds, so an earlier ads
                        // purchase is restored each time billing is set up.
                        mHelper.queryInventoryAsync(mGotInventoryListener);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void launchPurchaseFlow(String Item_key, int RC_REQUEST, String token) {
        // Before setup succeeds, or if it failed, the user gets a toast and no purchase flow
        // starts.
        if (isStarted) {
            mHelper.launchPurchaseFlow(this, Item_key, RC_REQUEST, mPurchaseFinishedListener, token);
        } else {
            showToast("This device does not have support.");
        }
    }

    public void startSingleCategoryInApp() {
        mSelected = Constants.PrefConstants.PREF_SKU_ADS;
        // Request code 1000 tags the purchase result in onActivityResult, and the SKU name doubles
        // as the developer payload that verifyDeveloperPayload later compares.
        launchPurchaseFlow(Constants.PrefConstants.PREF_SKU_ADS, 1000, Constants.PrefConstants.PREF_SKU_ADS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing helper gets the result first; only results it does not handle reach the
        // superclass.
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void reloadActivity() {
        Intent i = new Intent(BaseActivity.this, MainActivity.class);
        // CLEAR_TASK with NEW_TASK drops the current back stack and starts MainActivity as the
        // only activity in a new task.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    /**
     * Returns true only when p is non-null, verifyPos is 0 and the payload equals the ads SKU
     * ignoring case; any other verifyPos returns false. For example, a purchase made by
     * startSingleCategoryInApp carries the SKU as its payload, so check 0 passes.
     */
    public boolean verifyDeveloperPayload(Purchase p, int verifyPos) {
        if (p != null) {
            switch (verifyPos) {
                case 0:
                    if (p.getDeveloperPayload().equalsIgnoreCase(Constants.PrefConstants.PREF_SKU_ADS)) {
                        return true;
                    } else {
                        return false;
                    }

                default:
                    break;
            }
        }
        return false;
    }
}
