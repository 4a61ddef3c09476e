package com.marshalchen.ultimaterecyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Replacement for UltimateRecyclerView's adapter (served by no registry here): a RecyclerView
 * adapter whose rows come from getAdapterItemCount and onCreateViewHolder(parent). The header
 * members are declared for the app's adapters, which have no header.
 */
public abstract class UltimateViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public abstract VH getViewHolder(View view);

    public abstract VH onCreateViewHolder(ViewGroup parent);

    public abstract int getAdapterItemCount();

    public abstract long generateHeaderId(int position);

    public abstract void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateViewHolder(parent);
    }

    /**
     * Counts data rows only; the library also counts a header view and a load-more view when they
     * are set.
     */
    @Override
    public int getItemCount() {
        return getAdapterItemCount();
    }
}
