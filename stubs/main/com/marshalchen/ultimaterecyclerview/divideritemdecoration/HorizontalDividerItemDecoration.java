package com.marshalchen.ultimaterecyclerview.divideritemdecoration;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * Replacement for UltimateRecyclerView's divider (served by no registry here): androidx's
 * DividerItemDecoration draws a line between the rows of a vertical list.
 */
public class HorizontalDividerItemDecoration extends DividerItemDecoration {

    private HorizontalDividerItemDecoration(Context context) {
        super(context, VERTICAL);
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(context);
        }
    }
}
