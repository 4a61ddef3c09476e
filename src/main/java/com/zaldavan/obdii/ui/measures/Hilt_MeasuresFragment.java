package com.zaldavan.obdii.ui.measures;

import androidx.fragment.app.Fragment;

/**
 * Base that Hilt's Gradle plugin would generate for MeasuresFragment. This build runs no Hilt processing
 * and nothing in the fragment is injected, so it is a plain Fragment.
 */
public abstract class Hilt_MeasuresFragment extends Fragment {
}
