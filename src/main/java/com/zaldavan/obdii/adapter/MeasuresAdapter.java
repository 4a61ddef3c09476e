/*
 * Binds a list of sensors to recycler rows, showing each sensor's title, value and unit in three
 * text views. The list is kept by reference rather than copied, so the caller's later changes to
 * it are what get drawn on the next bind. The header hooks do nothing: each position gets header
 * id 0, and no header holder is created.
 */
package com.zaldavan.obdii.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.zaldavan.obdii.R;
import com.zaldavan.obdii.model.Sensor;

import java.util.List;

public class MeasuresAdapter extends UltimateViewAdapter<MeasuresAdapter.AdapterViewHolder> {

    private final static boolean D = true;
    private final static String TAG = MeasuresAdapter.class.getSimpleName();
    private final Context mContext;
    private List<Sensor> mSensors;

    public MeasuresAdapter(Context ctx, List<Sensor> mRequests) {
        this.mSensors = mRequests;
        this.mContext = ctx;
    }

    @Override
    public void onBindViewHolder(final AdapterViewHolder holder, final int position) {
        // Binds only positions that fall inside the sensor list. Any other position the view asks
        // for is left untouched.
        if (position < getAdapterItemCount()) {
            try {
                Sensor sensor = mSensors.get(position);
                holder.tv_measure.setText(sensor.getTitle());
                holder.tv_value.setText(sensor.getValue());
                holder.tv_unit.setText(sensor.getUnit());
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
        return new AdapterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_measures, parent, false));
    }

    @Override
    public int getAdapterItemCount() {
        // A null list passed to the constructor would throw here.
        return mSensors.size();
    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the stable id, so an item's id changes whenever the list is
        // reordered or an earlier item is removed.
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
     * This is an inner class, so each holder keeps a reference to its adapter. It looks up its
     * three text views once, at creation.
     */
    public class AdapterViewHolder extends UltimateRecyclerviewViewHolder {
        TextView tv_measure, tv_value, tv_unit;

        public AdapterViewHolder(View view) {
            super(view);
            tv_measure = view.findViewById(R.id.tv_measure);
            tv_value = view.findViewById(R.id.tv_value);
            tv_unit = view.findViewById(R.id.tv_unit);
        }
    }
}
