package com.zaldavan.obdii.ui.measures;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.divideritemdecoration.HorizontalDividerItemDecoration;
import com.zaldavan.obdii.R;
import com.zaldavan.obdii.adapter.MeasuresAdapter;
import com.zaldavan.obdii.model.Sensor;
import com.zaldavan.obdii.ui.main.MainActivity;
import com.zaldavan.obdii.utils.Const;

import java.util.List;
import java.util.Vector;

/**
 * This class shows the measures from the car.
 * An image displays the current status of the connection
 * to the bluetooth adapter. Clicking on the image will initiate a search.
 * <p/>
 * A list displays all the measures acquired from the sensors.
 */
public class MeasuresFragment extends Hilt_MeasuresFragment implements View.OnClickListener {
    private static final String TAG = "MeasuresFragment";

    /**
     * Vector rather than ArrayList; the adapter holds this same list instance, so it is only ever
     * cleared and refilled, never reassigned.
     */
    private List<Sensor> mSensors = new Vector<>();
    private MeasuresAdapter adapter;
    private UltimateRecyclerView lv_measures;
    private View rootView;
    private boolean mDeviceConnected;
    private boolean mECUConnected;

    private ImageView imgBluetooth;
    private ImageView imgCar;
    private MainActivity activity;

    /**
     * Created on the thread that constructs the fragment, so the posted runnable runs on that
     * thread's looper and may touch views directly.
     */
    Handler handler = new Handler();
    /**
     * Polls every 500 ms and reposts itself, from onCreateView until onDestroyView removes it.
     */
    Runnable run = new Runnable() {
        @Override
        public void run() {
            CheckBluetoothConnection();
            CheckECUConnection();
            updateSensors();
            handler.postDelayed(run, Const.HALF_SEC_TIMEOUT);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_measures, container, false);
        imgBluetooth = rootView.findViewById(R.id.imgBluetooth);
        imgBluetooth.setOnClickListener(this);
        imgCar = rootView.findViewById(R.id.imgCar);
        lv_measures = rootView.findViewById(R.id.lv_measures);
        adapter = new MeasuresAdapter(getContext(), mSensors);
        lv_measures.setLayoutManager(new LinearLayoutManager(getContext()));
        lv_measures.setAdapter(adapter);
        lv_measures.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).build());
        // Must be set before the first tick, which comes 500 ms after this post; the runnable
        // dereferences activity on every run.
        activity = (MainActivity) getActivity();
        handler.postDelayed(run, Const.HALF_SEC_TIMEOUT);

        // Opens the external page in whatever app handles ACTION_VIEW for that URI.
        ImageView adView = rootView.findViewById(R.id.adView);
        adView.setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://vendor-page.example/obd/"));
            startActivity(intent);
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The polling started in onCreateView ends with the view; a new view starts it again.
        handler.removeCallbacks(run);
    }

    /**
     * Updates the sensors Measures list. We get the updated measures by requesting the
     * getSensors method of MainActivity.
     */
    private void updateSensors() {
        // Clears and refills in place because the adapter was built over mSensors; a new list
        // object would leave the adapter showing stale data.
        mSensors.clear();
        mSensors.addAll(activity.getSensors());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Search the Bluetooth adapters
        activity.searchOBDDevice();

    }

    /**
     * Only swaps the icon when the state flips, so an unchanged state costs no image reload. The
     * field starts false, so a disconnected state at startup leaves the layout's default image in
     * place.
     */
    private void CheckBluetoothConnection() {
        try {
            // Get the connection status of the Bluetooth
            boolean connected = activity.isOBDIIConnected();
            // If it's  different from current check then update it
            if (mDeviceConnected != connected) {
                mDeviceConnected = connected;
                if (connected)
                    imgBluetooth.setImageResource(R.mipmap.ic_bluetooth_connect);
                else imgBluetooth.setImageResource(R.mipmap.ic_bluetooth_disconnect);
            }
        } catch (NullPointerException e) {
            // A null activity or view is logged and skipped, so the next tick simply tries again.
            e.printStackTrace();
        }

    }

    /**
     * Same change-only update as the Bluetooth check, for the ECU connection state and the car
     * icon.
     */
    private void CheckECUConnection() {
        try {
            // Get the connection status of ECU
            boolean ECUConnected = activity.isECUConnected();
            // If it's  different from current check then update it
            if (mECUConnected != ECUConnected) {
                mECUConnected = ECUConnected;
                if (ECUConnected)
                    imgCar.setImageResource(R.mipmap.ic_car_on);
                else imgCar.setImageResource(R.mipmap.ic_car_off);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }
}
