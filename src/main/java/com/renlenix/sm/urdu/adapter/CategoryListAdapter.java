/*
 * Binds a list of Data rows to item views, showing each row's text and a 1-based ayah label, and
 * reports taps to a listener. The list can be swapped with updateList, which redraws every row.
 */
package com.renlenix.sm.urdu.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renlenix.sm.urdu.Interfaces;
import com.renlenix.sm.urdu.R;
import com.renlenix.sm.urdu.entity.Data;

import java.util.ArrayList;

public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.CategoryListHolder> {

    private ArrayList<Data> mList;

    private Interfaces.OnViewClickListener onViewClickListener;

    public void setOnViewClickListener(Interfaces.OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    public CategoryListAdapter(ArrayList<Data> mList) {
        this.mList = mList;
    }

    public void updateList(ArrayList<Data> mList) {
        // Replaces the held reference rather than copying items, so the caller's list is what gets
        // shown.
        this.mList = mList;

        notifyDataSetChanged();
    }

    @Override
    public CategoryListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_data_new, parent, false);
        return new CategoryListHolder(view);
    }

    @Override
    public void onBindViewHolder(final CategoryListHolder holder, int position) {
        holder.bind(mList.get(position), position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at tap time, so the reported position reflects the
                // row's current place; a listener must be set before any row is tapped.
                onViewClickListener.onViewClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows whichever list updateList last set.
        return mList.size();
    }

    public class CategoryListHolder extends RecyclerView.ViewHolder {

        public TextView tvName;
        public TextView tvIndex;

        public CategoryListHolder(View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.tvName);
            tvIndex = itemView.findViewById(R.id.tvIndex);
        }

        public void bind(Data data, int position) {
            tvName.setText(data.getText());
            // The label counts from one: position 0 shows as "Ayah no : 1".
            String text = "Ayah no : " + (position+1);
            tvIndex.setText(text);
        }
    }
}
