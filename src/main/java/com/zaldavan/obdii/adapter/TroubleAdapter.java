/*
 * Binds a list of faults to table-style recycler rows, each showing the code, an English
 * description and an Arabic description. The first row is drawn with one colour set and every
 * later row with another, which sets it apart from the rest. The list is held by reference, and
 * the header hooks are inert, just as in the measures adapter.
 */
package com.zaldavan.obdii.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.zaldavan.obdii.R;

import java.util.List;

public class TroubleAdapter extends UltimateViewAdapter<TroubleAdapter.AdapterViewHolder> {

    private final static boolean D = true;
    private final static String TAG = MeasuresAdapter.class.getSimpleName();
    private List<Fault> mCodes;

    public TroubleAdapter(Activity activity, List<Fault> mRequests) {
        this.mCodes = mRequests;
    }

    @Override
    public void onBindViewHolder(final AdapterViewHolder holder, final int position) {
        if (position < getAdapterItemCount()) {
            try {
                // The fault's name fills the code cell. The two localized strings fill their own
                // rows.
                Fault code = mCodes.get(position);
                holder.tv_Code.setText(code.getName());
                holder.tv_en_US.setText(code.getEn_US());
                holder.tv_ar_EG.setText(code.getAr_EG());
                // Only position 0 passes this test, so exactly one row, the first, gets this
                // palette.
                if (position < 1) {
                    holder.row_Code.setBackgroundColor(Color.parseColor("#B41C1C"));
                    holder.row_DesAr.setBackgroundColor(Color.parseColor("#A71313"));
                    holder.row_DesEn.setBackgroundColor(Color.parseColor("#960F0F"));
                    holder.tv_Code.setBackgroundColor(Color.parseColor("#B41C1C"));
                    holder.tv_en_US.setTextColor(Color.parseColor("#D8FB8E"));
                } else {
                    holder.row_Code.setBackgroundColor(Color.parseColor("#B9D51C"));
                    holder.row_DesAr.setBackgroundColor(Color.parseColor("#AFCA15"));
                    holder.row_DesEn.setBackgroundColor(Color.parseColor("#A8C30F"));
                    holder.tv_Code.setBackgroundColor(Color.parseColor("#B9D51C"));
                    holder.tv_en_US.setTextColor(Color.parseColor("#1B244A"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public AdapterViewHolder getViewHolder(View view) {
        return new AdapterViewHolder(view);
    }

    @Override
    public AdapterViewHolder onCreateViewHolder(ViewGroup parent) {
        return new AdapterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_trouble, parent, false));
    }

    @Override
    public int getAdapterItemCount() {
        // The item count is the fault list's size, and the bind guard above checks against it.
        return mCodes.size();
    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across inserts or removals.
        return position;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    /**
     * This holder is static, so it keeps no adapter reference. It caches its three text views and
     * the three table rows it colours.
     */
    public static class AdapterViewHolder extends UltimateRecyclerviewViewHolder {

        TextView tv_Code, tv_en_US, tv_ar_EG;
        TableRow row_Code, row_DesAr, row_DesEn;

        public AdapterViewHolder(View view) {
            super(view);

            tv_Code = view.findViewById(R.id.tv_Code);
            tv_en_US = view.findViewById(R.id.tv_en_US);
            tv_ar_EG = view.findViewById(R.id.tv_ar_EG);

            row_Code = view.findViewById(R.id.row_Code);
            row_DesAr = view.findViewById(R.id.row_DesAr);
            row_DesEn = view.findViewById(R.id.row_DesEn);

        }
    }

}
