/*
 * Binds each Item's name into a RecyclerView row and passes taps to a RecyclerViewOnClickListener
 * together with the tapped Item. One view type, set through setViewType, applies to every row.
 * Rows that already exist keep the layout they were inflated with until the adapter is notified of
 * a change.
 */
package com.torvotra.maxnettv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvotra.maxnettv.R;
import com.torvotra.maxnettv.interfaces.RecyclerViewOnClickListener;

import java.util.List;

// Shows the channels as list rows (view type 0) or grid cells (view type 1).
public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.ViewHolder> {
    private final LayoutInflater mInflater;
    private final List<Item> mItems;
    /**
     * Starts at 0, the list layout, until setViewType is called.
     */
    private int mViewType;
    private RecyclerViewOnClickListener mListener;

    public CustomAdapter(Context context, List<Item> items) {
        this.mInflater = LayoutInflater.from(context);
        this.mItems = items;
    }

    public void setViewType(int viewType) {
        this.mViewType = viewType;
    }

    public void setRecyclerViewOnClickListener(RecyclerViewOnClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return mViewType;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 1 falls back to the list row layout.
        int layout = viewType == 1 ? R.layout.item_grid : R.layout.item_list;
        return new ViewHolder(mInflater.inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.name.setText(mItems.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Taps that happen before a listener is set are ignored.
            if (mListener != null) {
                // The item is looked up when the tap happens, by the holder's current adapter
                // position rather than the position it was bound at.
                mListener.onClickListener(view, mItems.get(getAdapterPosition()));
            }
        }
    }
}
