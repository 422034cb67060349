/*
 * Shows one chapter's verses as swipeable pages, one verse per page. The chapter, the verse list
 * and the start position all come from the static fields of ClassGetSet, which must be set before
 * this activity starts. initializeControls sets the toolbar and up button, builds a PagerAdapter
 * over the verse list, then moves to the stored position.
 */
package com.renlenix.sm.urdu;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renlenix.sm.urdu.base.AdsLoadActivity;
import com.renlenix.sm.urdu.entity.Data;
import com.renlenix.sm.urdu.util.ClassGetSet;

import java.util.ArrayList;

public class PagerItemActivity extends AdsLoadActivity {

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_pager_item;
    }

    @Override
    protected void initializeControls() {
        // AdsLoadActivity loads an interstitial here only if shouldLoadFullScreen is set, and this
        // class never sets it.
        super.initializeControls();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setToolBarWithTitle(toolbar, ClassGetSet.getMain().getCategory());

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        ViewPager mViewPager = findViewById(R.id.mViewPager);
        // The adapter keeps this reference, so a list set in ClassGetSet later is not shown.
        final ArrayList<Data> mList = ClassGetSet.getDataList();
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mList.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_data_new, container, false);
                ((TextView) view.findViewById(R.id.tvName)).setText(mList.get(position).getText());
                ((TextView) view.findViewById(R.id.tvIndex)).setText("Ayah no : " + (position + 1));
                // The adapter must add its own view, so it was inflated unattached; it is then
                // returned as the page's key.
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        // This must follow setAdapter, because ViewPager ignores it while there is no adapter; a
        // position out of range is clamped to the first or last page.
        mViewPager.setCurrentItem(ClassGetSet.getCurrentItem());
    }

    @Override
    protected void attachListeners() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
