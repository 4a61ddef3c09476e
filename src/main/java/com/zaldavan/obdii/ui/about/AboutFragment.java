/*
 * Builds the About screen. It inflates the layout, sets the action bar title, and loads the HTML
 * from an asset file straight into a web view.
 */
package com.zaldavan.obdii.ui.about;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zaldavan.obdii.R;
import com.zaldavan.obdii.utils.Helper;
import com.zaldavan.obdii.utils.UIManager;

import dagger.hilt.android.AndroidEntryPoint;

@AndroidEntryPoint
public class AboutFragment extends Fragment {

    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_about, container, false);
        UIManager.setActionBarTitle(getContext(), getString(R.string.s_about_title));
        WebView webView = rootView.findViewById(R.id.webView);
        // The transparent background lets the fragment's own background show behind the HTML.
        webView.setBackgroundColor(Color.TRANSPARENT);
        // loadData takes the page text itself, read here from assets, rather than a URL.
        webView.loadData(Helper.readAssets(getContext(), "about.html"), "text/html", "UTF-8");
        return rootView;
    }

}
