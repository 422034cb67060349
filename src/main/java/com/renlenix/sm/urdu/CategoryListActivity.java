/*
 * Shows the entries of the category chosen on the main screen as a list of numbered rows, and
 * opens a pager at the tapped row. initializeControls reads the selected Main from the shared
 * ClassGetSet holder. It uses the category for the toolbar title and the index for the database
 * query, wires an empty adapter, then starts LoadData. LoadData fills mList off the main thread
 * and hands it to the adapter. A row tap stores the position and the list back in ClassGetSet
 * before PagerItemActivity starts.
 */
package com.renlenix.sm.urdu;

import android.content.Intent;
import android.database.SQLException;
import android.os.AsyncTask;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.renlenix.sm.urdu.adapter.CategoryListAdapter;
import com.renlenix.sm.urdu.base.AdsLoadActivity;
import com.renlenix.sm.urdu.database.DatabaseAccess;
import com.renlenix.sm.urdu.entity.Data;
import com.renlenix.sm.urdu.entity.Main;
import com.renlenix.sm.urdu.util.ClassGetSet;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

public class CategoryListActivity extends AdsLoadActivity implements Interfaces.OnViewClickListener {

    private AVLoadingIndicatorView loadingView;

    /**
     * Category index taken from the selected Main; LoadData passes it to getDataList to pick which
     * rows are loaded.
     */
    private int index;

    /**
     * Starts empty so the adapter can be built before any data exists; LoadData replaces it with
     * the queried list, and onViewClick shares whatever list it holds at tap time.
     */
    private ArrayList<Data> mList;
    private CategoryListAdapter adapter;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_category_list;
    }

    @Override
    protected void initializeControls() {
        super.initializeControls();

        Main main = ClassGetSet.getMain();
        index = main.getIndex();
        String categoryName = main.getCategory();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setToolBarWithTitle(toolbar, categoryName);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        RecyclerView mRecyclerView = findViewById(R.id.mRecyclerView);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(this);

        mList = new ArrayList<>();
        adapter = new CategoryListAdapter(mList);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnViewClickListener(this);

        loadingView = findViewById(R.id.loadingView);

        new LoadData().execute();

    }

    @Override
    protected void attachListeners() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isExist;

        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The up arrow closes this screen and returns true so the event counts as handled.
            finish();

            isExist = true;
        } else {
            isExist = super.onOptionsItemSelected(item);
        }

        return isExist;
    }

    @Override
    public void onViewClick(View view, int position) {
        // Both values must be in ClassGetSet before the pager starts, since the intent below
        // carries no extras.
        ClassGetSet.setCurrentItem(position);
        ClassGetSet.setDataList(mList);

        Intent intent = new Intent(this, PagerItemActivity.class);
        startActivity(intent);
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
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                DatabaseAccess access = DatabaseAccess.getInstance(CategoryListActivity.this);
                access.open();
                // If open or the query throws SQLException, mList keeps its earlier empty list, so
                // onPostExecute hands the adapter no rows.
                mList = access.getDataList(index);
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
