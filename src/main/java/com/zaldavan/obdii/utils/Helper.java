/*
 * Static helper that loads a whole asset file into a String, decoding its bytes with the platform
 * default charset.
 */
package com.zaldavan.obdii.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class Helper {

    public static String readAssets(Context context, String file) {
        InputStream is;
        String read = null;
        try {
            is = context.getAssets().open(file);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            read = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Callers get null when the asset can't be opened or read.
        return read;
    }
}
