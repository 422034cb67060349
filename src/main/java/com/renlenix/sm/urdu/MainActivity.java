/*
 * Home screen: a navigation drawer with store, share, email and purchase actions, and a list of
 * Main entries loaded from the database. initializeControls builds the toolbar, the drawer toggle
 * and an empty adapter, starts LoadData, then sets up in-app billing through BaseActivity. Tapping
 * an entry stores it in ClassGetSet and opens CategoryListActivity, which reads it back. A loaded
 * interstitial ad is shown on the same tap.
 */
package com.renlenix.sm.urdu;

import android.content.Intent;
import android.database.SQLException;
import android.os.AsyncTask;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.renlenix.sm.urdu.adapter.MainAdapter;
import com.renlenix.sm.urdu.base.AdsLoadActivity;
import com.renlenix.sm.urdu.database.DatabaseAccess;
import com.renlenix.sm.urdu.entity.Main;
import com.renlenix.sm.urdu.util.ClassGetSet;
import com.renlenix.sm.urdu.util.DividerItemDecoration;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

public class MainActivity extends AdsLoadActivity implements Interfaces.OnViewClickListener, View.OnClickListener {

    private DrawerLayout mDrawerLayout;
    private AVLoadingIndicatorView loadingView;

    private MainAdapter adapter;

    /**
     * Starts as an empty list so the adapter has data before LoadData runs; it is replaced, not
     * filled, by the query result.
     */
    private ArrayList<Main> mList = new ArrayList<>();

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initializeControls() {
        // Set before the superclass call so the flag is already in place while that call runs.
        shouldLoadFullScreen = true;
        super.initializeControls();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setToolBarWithTitle(toolbar, getString(R.string.app_name));

        mDrawerLayout = findViewById(R.id.mDrawerLayout);
        ActionBarDrawerToggle mActionBarDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.open, R.string.close);
        // syncState aligns the drawer icon with the drawer's current open or closed state; the
        // toggle is then registered to follow later drawer slides.
        mActionBarDrawerToggle.syncState();
        mDrawerLayout.setDrawerListener(mActionBarDrawerToggle);

        NavigationView mNavigationView = findViewById(R.id.mNavigationView);
        TextView tvRemoveAds = mNavigationView.findViewById(R.id.tvRemoveAds);
        TextView tvRate = mNavigationView.findViewById(R.id.tvRate);
        TextView tvShare = mNavigationView.findViewById(R.id.tvShare);
        TextView tvReport = mNavigationView.findViewById(R.id.tvReport);
        TextView tvMore = mNavigationView.findViewById(R.id.tvMore);

        tvRemoveAds.setOnClickListener(this);
        tvRate.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        tvReport.setOnClickListener(this);
        tvMore.setOnClickListener(this);

        RecyclerView mRecyclerView = findViewById(R.id.mRecyclerView);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(this);

        adapter = new MainAdapter(mList);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        mRecyclerView.setAdapter(adapter);
        adapter.setOnViewClickListener(this);

        loadingView = findViewById(R.id.loadingView);

        // Loading starts before billing setup, and neither waits for the other.
        new LoadData().execute();

        // Creates mHelper and starts billing setup; mHelper must exist before any drawer purchase
        // tap or activity result reaches BaseActivity.
        initializeInApp();

    }

    @Override
    protected void attachListeners() {

    }

    @Override
    public void onViewClick(View view, int position) {
        // After loading, mList is the same list handed to the adapter, so the position indexes the
        // entry the row shows.
        ClassGetSet.setMain(mList.get(position));
        startCategoryListActivity();
        // The interstitial is shown only if one has finished loading; otherwise the tap just opens
        // the category screen.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    private void startCategoryListActivity() {
        Intent intent = new Intent(this, CategoryListActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // The drawer is closed first for every item, whatever action follows.
        mDrawerLayout.closeDrawer(Gravity.START);

        switch (v.getId()) {
            case R.id.tvRemoveAds:
                startSingleCategoryInApp();
                break;

            case R.id.tvRate:
                openRateUs(this);
                break;

            case R.id.tvShare:
                final String PACKAGE_NAME = getPackageName();
                // The share text is a fixed caption plus a store link built from this app's
                // package name, so the link follows the installed package.
                final String TEXT = "Al-Quran Karim With English Translation" + "\n" + "https://play.google.com/store/apps/details?id=" + PACKAGE_NAME;
                shareTextUrl(this, TEXT);
                break;

            case R.id.tvReport:
                sendEmail(this, "support@mail.example");
                break;

            case R.id.tvMore:
                final String URL = "https://play.google.com/store/apps/developer?id=Sample+Developer";
                openWebsite(this, URL);
                break;
        }
    }

    private class LoadData extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                try {
                    // A fixed one-second wait before the query keeps the loading indicator on
                    // screen for at least that long.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                DatabaseAccess access = DatabaseAccess.getInstance(MainActivity.this);
                access.open();
                // On SQLException the empty initial list stays, and onPostExecute hands that to
                // the adapter.
                mList = access.getMainList();
                access.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            loadingView.setVisibility(View.GONE);

            adapter.updateList(mList);
        }
    }
}
