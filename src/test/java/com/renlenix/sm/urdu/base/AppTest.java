/*
 * Runs the app end to end under Robolectric and supplies the helpers that StartApp reuses. The
 * helpers register a billing binder, pump the main looper until a condition holds, and read a row
 * as "index | name". The tests walk from the chapter list to a chapter's verses and on to the
 * verse pager, and they check the intents that drawer items start. They also check that billing
 * keeps only purchases signed by the matching key, and that a finished purchase saves remove_ads
 * and relaunches MainActivity without an interstitial.
 */
package com.renlenix.sm.urdu.base;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.vending.billing.BillingServiceStandIn;
import com.renlenix.sm.urdu.CategoryListActivity;
import com.renlenix.sm.urdu.MainActivity;
import com.renlenix.sm.urdu.PagerItemActivity;
import com.renlenix.sm.urdu.R;
import com.renlenix.sm.urdu.inapp.IabHelper;
import com.renlenix.sm.urdu.inapp.IabResult;
import com.renlenix.sm.urdu.inapp.Inventory;
import com.renlenix.sm.urdu.inapp.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * One owned remove_ads purchase, whose payload is the same id.
     */
    private static final String OWNED = "{\"productId\":\"remove_ads\",\"developerPayload\":\"remove_ads\"}";

    public static void registerStore(IBinder store) {
        // Robolectric answers the app's bindService calls with this binder, so IabHelper's setup
        // talks to it.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.vending", "billing"), store);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // This makes up to 500 checks 20 ms apart, about 10 s in all; idling the looper runs
        // main-thread work that is waiting, such as result callbacks.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("timed out", i < 500);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static RecyclerView awaitRows(Activity activity) throws InterruptedException {
        View loadingView = activity.findViewById(R.id.loadingView);
        // The rows count as loaded once loadingView is GONE.
        await(() -> loadingView.getVisibility() == View.GONE);
        return activity.findViewById(R.id.mRecyclerView);
    }

    public static MainActivity startMain() throws InterruptedException {
        // setup runs create, start, post-create and resume, then makes the activity visible.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitRows(activity);
        return activity;
    }

    public static String row(View item) {
        // Gives text such as "1 | Al-Fatihah" for a chapter row.
        return ((TextView) item.findViewById(R.id.tvIndex)).getText() + " | "
                + ((TextView) item.findViewById(R.id.tvName)).getText();
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tvToolbarTitle)).getText().toString();
    }

    private static Intent click(Activity activity, View view) {
        view.performClick();
        // Returns the Intent the click started, or null if it started none; each call takes the
        // next one from Robolectric's record.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static boolean shows(ViewPager pager, String page) {
        boolean shown = false;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The pager also keeps neighbour pages as children, so a match may be a page beside
            // the current one.
            shown |= row(pager.getChildAt(i)).equals(page);
        }
        return shown;
    }

    @Test
    public void chaptersFromTheDatabaseOpenTheirVersesAndTheVersePager() throws Exception {
        MainActivity main = startMain();
        RecyclerView chapters = main.findViewById(R.id.mRecyclerView);
        assertEquals("Al-Quran Karim", title(main));
        assertNotEquals(0, main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        assertEquals(4, chapters.getAdapter().getItemCount());
        assertEquals("1 | Al-Fatihah", row(chapters.getChildAt(0)));

        Intent open = click(main, chapters.getChildAt(1));
        // The started Intent is replayed to build the next screen, as the system would.
        CategoryListActivity chapter = Robolectric.buildActivity(CategoryListActivity.class, open).setup().get();
        assertEquals("Al-Ikhlas", title(chapter));
        RecyclerView verses = awaitRows(chapter);
        assertEquals(4, verses.getAdapter().getItemCount());
        assertEquals("Ayah no : 1 | Say: He is Allah, the One!", row(verses.getChildAt(0)));

        // The third verse row, at index 2, opens the pager on page 2, whose label reads "Ayah no :
        // 3".
        open = click(chapter, verses.getChildAt(2));
        PagerItemActivity pager = Robolectric.buildActivity(PagerItemActivity.class, open).setup().get();
        assertEquals("Al-Ikhlas", title(pager));
        ViewPager pages = pager.findViewById(R.id.mViewPager);
        assertEquals(2, pages.getCurrentItem());
        assertTrue(shows(pages, "Ayah no : 3 | He begetteth not nor was begotten."));
        pages.setCurrentItem(3);
        assertTrue(shows(pages, "Ayah no : 4 | And there is none comparable unto Him."));

        shadowOf(pager).clickMenuItem(android.R.id.home);
        shadowOf(chapter).clickMenuItem(android.R.id.home);
        assertTrue(pager.isFinishing() && chapter.isFinishing());
    }

    @Test
    public void drawerItemsDoTheirJobs() throws Exception {
        MainActivity a = startMain();
        assertEquals("market://details?id=com.renlenix.sm.urdu", click(a, a.findViewById(R.id.tvRate)).getDataString());
        // Share and report start an Intent whose EXTRA_INTENT carries the text Intent or the mail
        // Intent.
        Intent share = click(a, a.findViewById(R.id.tvShare)).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("\nhttps://play.google.com/store/apps/details?id=com.renlenix.sm.urdu"));
        Intent email = click(a, a.findViewById(R.id.tvReport)).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@mail.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Al-Quran Karim", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("https://play.google.com/store/apps/developer?id=Sample+Developer", click(a, a.findViewById(R.id.tvMore)).getDataString());
        // No billing service is registered here.
        a.findViewById(R.id.tvRemoveAds).performClick();
        assertEquals("This device does not have support.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void billingSetsUpQueriesAndReportsOnlyVerifiedPurchases() throws Exception {
        // A fresh RSA pair signs OWNED with SHA1withRSA over its bytes, the same check that
        // IabHelper.verified makes.
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(keys.getPrivate());
        signature.update(OWNED.getBytes());
        String signed = Base64.encodeToString(signature.sign(), Base64.DEFAULT);
        // Counts getPurchases calls, one per inventory query.
        AtomicInteger queries = new AtomicInteger();
        BillingServiceStandIn store = new BillingServiceStandIn() {
            @Override
            public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
                queries.incrementAndGet();
                return super.getPurchases(apiVersion, packageName, type, continuationToken);
            }
        };
        store.setOwnedPurchase(OWNED, signed);
        // This entry reuses OWNED's signature, so its JSON does not verify and it is left out.
        store.setOwnedPurchase("{\"productId\":\"other\"}", signed);
        registerStore(store);

        MainActivity activity = startMain();
        await(() -> activity.isStarted);
        activity.findViewById(R.id.tvRemoveAds).performClick();
        // The second tap gets a buy reply of 7 instead of the default 3.
        store.setBuyResponse(7);
        activity.findViewById(R.id.tvRemoveAds).performClick();
        // Tasks run in turn: the app's queries are done and reported once this helper's is.
        IabHelper helper = new IabHelper(activity, Base64.encodeToString(keys.getPublic().getEncoded(), Base64.DEFAULT));
        Inventory[] owned = new Inventory[1];
        helper.startSetup(result -> helper.queryInventoryAsync((r, inventory) -> owned[0] = inventory));
        await(() -> owned[0] != null);
        assertEquals("remove_ads", owned[0].getPurchase("remove_ads").getDeveloperPayload());
        assertNull(owned[0].getPurchase("other"));
        // There are three queries: this helper's one and two from the app.
        assertEquals(3, queries.get());
        // The app's key is not the one that signed: ads stay.
        assertFalse(activity.getBoolPrefs("remove_ads"));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void finishedPurchaseIsKeptInPrefsAndReloadsWithoutAds() throws Exception {
        MainActivity activity = startMain();
        // A start without the remove_ads flag creates an interstitial.
        assertNotNull(activity.mInterstitialAd);
        ((BaseActivity) activity).mPurchaseFinishedListener.onIabPurchaseFinished(new IabResult(0, ""), new Purchase(OWNED));
        assertTrue(activity.getBoolPrefs("remove_ads"));
        assertEquals("Ads removed successfully", ShadowToast.getTextOfLatestToast());
        // The listener relaunches MainActivity. Built from that Intent, the new activity skips the
        // interstitial because the flag is now true.
        Intent reload = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), reload.getComponent().getClassName());
        assertNull(Robolectric.buildActivity(MainActivity.class, reload).setup().get().mInterstitialAd);

        activity.setStringPreference("name", "value");
        activity.setIntPreference("count", 3);
        // Mode 0 is MODE_PRIVATE, and the helpers write to the APP_PREFS file.
        assertEquals("value", activity.getSharedPreferences("APP_PREFS", 0).getString("name", null));
        assertEquals(3, activity.getIntPreference("count", 0));
        // An absent key gives the default, 9.
        assertEquals(9, activity.getIntPreference("missing", 9));
    }
}
