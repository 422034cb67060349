/*
 * Shows chapter rows in a RecyclerView, each with the chapter's index and name. Row clicks go to
 * one listener as an adapter position, and updateList swaps the whole list.
 */
package com.renlenix.sm.urdu.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renlenix.sm.urdu.Interfaces;
import com.renlenix.sm.urdu.R;
import com.renlenix.sm.urdu.entity.Main;

import java.util.ArrayList;

public class MainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Main> mList;

    /**
     * This must be set before any row is clicked. It is read at click time, so setting it after
     * binding still works.
     */
    private Interfaces.OnViewClickListener onViewClickListener;

    public void setOnViewClickListener(Interfaces.OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    public MainAdapter(ArrayList<Main> mList) {
        this.mList = mList;
    }

    public void updateList(ArrayList<Main> mList) {
        this.mList = mList;

        // The list reference was replaced, so RecyclerView must recount the items and rebind every
        // row.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_data_new, parent, false);
        // ViewHolder is abstract, so an empty subclass is made. It caches no views, so each bind
        // looks them up again.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        Main main = mList.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tvIndex)).setText(String.valueOf(main.getIndex()));
        ((TextView) holder.itemView.findViewById(R.id.tvName)).setText(main.getCategory());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than taken from the bound one, so rows
                // moved after binding report where they are now; it can be -1 (NO_POSITION) while
                // an update is pending.
                onViewClickListener.onViewClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
