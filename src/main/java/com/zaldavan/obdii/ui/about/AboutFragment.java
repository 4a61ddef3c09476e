package com.zaldavan.obdii.ui.about;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zaldavan.obdii.R;
import com.zaldavan.obdii.utils.UIManager;

import java.io.IOException;
import java.io.InputStream;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * Shows about.html from the assets in a transparent WebView.
 */
@AndroidEntryPoint
public class AboutFragment extends Fragment {

    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_about, container, false);
        UIManager.setActionBarTitle(getContext(), getString(R.string.s_about_title));
        WebView webView = rootView.findViewById(R.id.webView);
        // A transparent background lets the fragment layout show behind the page.
        webView.setBackgroundColor(Color.TRANSPARENT);
        // If the asset cannot be read, readAssets returns null and that is what gets loaded.
        webView.loadData(readAssets(getContext(), "about.html"), "text/html", "UTF-8");
        return rootView;
    }

    private String readAssets(Context context, String file) {
        InputStream is;
        String read = null;
        try {
            is = context.getAssets().open(file);
            // available() is taken as the full file size and one read() fills the buffer, so the
            // result is only complete when one read returns the whole asset.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // Bytes are decoded with the platform default charset, while loadData is told UTF-8.
            read = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returns null when opening or reading throws an IOException.
        return read;
    }

}
