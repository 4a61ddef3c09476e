package com.zaldavan.obdii.ui.trouble;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.divideritemdecoration.HorizontalDividerItemDecoration;
import com.zaldavan.obdii.R;
import com.zaldavan.obdii.adapter.Fault;
import com.zaldavan.obdii.adapter.TroubleAdapter;
import com.zaldavan.obdii.ui.main.MainActivity;
import com.zaldavan.obdii.utils.Const;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Lists stored and pending trouble codes, polling the activity for raw responses every 500 ms.
 */
public class TroubleCodeFragment extends Hilt_TroubleCodeFragment implements View.OnClickListener {
    private static final String TAG = "TroubleCodeFragment";
    /**
     * Enables the debug logging of raw and decoded codes.
     */
    private static final boolean D = true;

    private TextView tv_error;
    private List<Fault> mCodes = new Vector<>();
    private View rootView;
    private ImageView imgScan;
    private ImageView imgClear;
    private ImageView imgBluetooth;
    private ImageView imgCar;
    private ProgressBar pbLoading;
    private UltimateRecyclerView lv_troubles;
    private TroubleAdapter adapter;
    private boolean mDeviceConnected;
    private boolean mECUConnected;

    private MainActivity activity;
    private ArrayList<String> troubleCodes;
    private Integer noStoredDTC = 0;
    /**
     * Indexed by the top two bits of a code's first hex digit: 0 to 3 map to P, C, B, U.
     */
    private static final String[] TROUBLE_TYPE = {"P", "C", "B", "U"};

    Handler handler = new Handler();
    /**
     * Reposts itself every 500 ms until onDestroyView removes it; unlike the check methods,
     * HandleTroubleCode has no null guard, so a null activity throws here.
     */
    Runnable run = new Runnable() {
        @Override
        public void run() {
            CheckBluetoothConnection();
            CheckECUConnection();
            HandleTroubleCode();
            handler.postDelayed(run, Const.HALF_SEC_TIMEOUT);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_trouble_code, container, false);
        initView();

        activity = (MainActivity) getActivity();
        handler.postDelayed(run, Const.HALF_SEC_TIMEOUT);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The polling started in onCreateView ends with the view; a new view starts it again.
        handler.removeCallbacks(run);
    }

    private void initView() {
        imgCar = rootView.findViewById(R.id.imgCar);
        imgScan = rootView.findViewById(R.id.imgScan);
        imgClear = rootView.findViewById(R.id.imgClear);
        imgBluetooth = rootView.findViewById(R.id.imgBluetooth);
        imgScan.setOnClickListener(this);
        imgClear.setOnClickListener(this);
        imgBluetooth.setOnClickListener(this);

        pbLoading = rootView.findViewById(R.id.pbLoading);
        pbLoading.setVisibility(View.INVISIBLE);

        tv_error = rootView.findViewById(R.id.tv_error);
        tv_error.setVisibility(View.INVISIBLE);

        lv_troubles = rootView.findViewById(R.id.lv_troubles);
        adapter = new TroubleAdapter(getActivity(), mCodes);
        lv_troubles.setLayoutManager(new LinearLayoutManager(getContext()));
        lv_troubles.setAdapter(adapter);
        lv_troubles.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).build());

        ImageView adView = rootView.findViewById(R.id.adView);
        adView.setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://vendor-page.example/obd/"));
            startActivity(intent);
        });
    }

    @Override
    public void onClick(View v) {

        // Search the Bluetooth adapters
        if (v == imgBluetooth) {
            activity.searchOBDDevice();
        }
        // Check the  trouble codes
        else if (v == imgScan) {
            // Clears old results before the request so the list stays empty while the progress bar
            // shows.
            mCodes.clear();
            adapter.notifyDataSetChanged();
            pbLoading.setVisibility(View.VISIBLE);
            activity.checkCodes();
        }
        // Clear the trouble codes
        else if (v == imgClear) {
            mCodes.clear();
            adapter.notifyDataSetChanged();
            pbLoading.setVisibility(View.VISIBLE);
            activity.clearCodes();
        }
    }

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
            e.printStackTrace();
        }

    }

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

    /**
     * Reads and then resets both buffers to "", so each response is processed once; an empty pair
     * means nothing new arrived and the UI is left as is.
     */
    private void HandleTroubleCode() {
        String storedDTC = activity.getStoredDTC();
        String pindingDTC = activity.getPindingDTC();
        activity.setStoredDTC("");
        activity.setPindingDTC("");

        if (!storedDTC.isEmpty() || !pindingDTC.isEmpty()) {
            if (D) Log.d(TAG, "DTC:" + storedDTC + "," + pindingDTC);

            String stored_codes = RemoveUnUsedChar(storedDTC);
            String pinding_codes = RemoveUnUsedChar(pindingDTC);

            troubleCodes = new ArrayList<>();
            // Mode 43 is the response header for stored codes and 47 for pending ones; their
            // counts are kept apart through noStoredDTC.
            List<String> stored = CheckCode(stored_codes, "43");
            troubleCodes.addAll(stored);
            if (D) Log.d(TAG, "Stored:" + stored);

            noStoredDTC = stored.size();

            List<String> pinding = CheckCode(pinding_codes, "47");
            troubleCodes.addAll(pinding);
            if (D) Log.d(TAG, "Pinding:" + pinding);

            // Reached when a response arrived but held only zero words, so the no-codes message
            // replaces the spinner.
            if (troubleCodes.isEmpty()) {
                DisplayNoOBDCodes(); // Display the no codes message
            } else {
                registerCodes(troubleCodes);
                requestDescription(troubleCodes);// Fill the list with default descriptions of the trouble codes
            }
        }
    }

    enum QBActions {
        SESSION, GET_CODES
    }

    private void registerCodes(List<String> codes) {
    }


    /**
     * Each code gets placeholder texts in both languages; the spinner is hidden once the list is
     * filled.
     */
    private void requestDescription(List<String> codes) {
        mCodes.clear();
        for (String code : codes) {
            Fault fault = new Fault();
            fault.setName(code);
            fault.setAr_EG(getString(R.string.noDescriptionAr));
            fault.setEn_US(getString(R.string.NoDescriptionEn));
            mCodes.add(fault);
        }
        adapter.notifyDataSetChanged();
        hideLoading();
    }

    /**
     * Hides the Loading View and its message
     */
    private void hideLoading() {
        pbLoading.setVisibility(View.INVISIBLE);
        tv_error.setVisibility(View.INVISIBLE);
    }

    /**
     * Hides the Loading View and shows the no codes message
     */
    private void DisplayNoOBDCodes() {
        pbLoading.setVisibility(View.INVISIBLE);
        tv_error.setText(R.string.errorNoCodes);
        tv_error.setVisibility(View.VISIBLE);
    }


    /**
     * Finds each header and decodes the 4-hex-digit words between it and the next header, walking
     * back from the end. Example: "4301330000" with mode "43" gives words "0000" (skipped) and
     * "0133", which decodes to P0133.
     */
    private List<String> CheckCode(String result, String mode) {
        List<String> temp = new ArrayList<>();
        for (int i = 0; i < result.length(); ) {
            int modeIndex = result.indexOf(mode, i);
            // Code digits may hold the mode too, so the next header is looked for only where a
            // line can end: 14 characters on (the header and three words), else, unless that is
            // the end, after a whole number of words as in the shorter lines of CAN replies.
            i = modeIndex + 14;
            if (!result.startsWith(mode, i) && i != result.length()) {
                i = modeIndex + 4;
                while (i < result.length() && !result.startsWith(mode, i)) {
                    i += 4;
                }
            }
            i = Math.min(i, result.length());
            int end = i;

            // walk back from the next mode header in groups of 4 hex characters
            while ((end > modeIndex) && (end - modeIndex > 4)) {
                int start = end - 4;
                String possibleCode = result.substring(start, end);
                int trouble = CheckCode(possibleCode);
                // Zero words are padding and are skipped; words that are not hex also parse as 0
                // and are skipped the same way.
                if (trouble != 0) {
                    temp.add(getTroubleCode(possibleCode));
                }
                end = end - 4;
            }
        }
        return temp;
    }


    /**
     * Returns the word's value, or 0 if it is not valid hex.
     */
    private int CheckCode(String code) {
        int temp = 0;
        try {
            temp = Integer.parseInt(code, 16);
        } catch (Exception e) {
            //number format exception
        }
        return temp;
    }

    /**
     * The first hex digit holds the type letter in its top two bits and the second character in
     * its low two bits. Example: "4123" gives 4 >> 2 = 1 ("C") and 4 & 3 = 0, so the result is
     * C0123.
     */
    private String getTroubleCode(String code) {
        String Byte1 = code.substring(0, 1);
        String Couple = code.substring(1);
        Integer input = Integer.parseInt(Byte1, 16);
        Integer index = input >> 2;
        Integer digit2nd = input & 3;
        return (TROUBLE_TYPE[index] + (digit2nd) + Couple);
    }

    /**
     * Returns its input unchanged.
     */
    private String RemoveUnUsedChar(String code) {
        return code;
    }
}
