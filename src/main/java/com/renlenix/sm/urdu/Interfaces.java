/*
 * Declares the row-tap callback that adapters use to report the tapped view and position.
 */
package com.renlenix.sm.urdu;

import android.view.View;

public class Interfaces {

    public interface OnViewClickListener {
        void onViewClick(View view, int position);
    }
}
