package com.marshalchen.ultimaterecyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Replacement for UltimateRecyclerView (served by no registry here): a plain androidx RecyclerView,
 * which does the work the app asks of it (layout manager, adapter, item decoration).
 */
public class UltimateRecyclerView extends RecyclerView {

    public UltimateRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
