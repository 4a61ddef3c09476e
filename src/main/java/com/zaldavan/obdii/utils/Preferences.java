/*
 * Stores and reads the chosen diagnostic device name as the single "name" entry in the private
 * preferences file named by Const.PREFERENCE_DEVICE.
 */
package com.zaldavan.obdii.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {


    public static void setOBDDevice(Context context, String deviceName){
        SharedPreferences sharedPref = context.getSharedPreferences(Const.PREFERENCE_DEVICE, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("name", deviceName);
        // commit() writes synchronously, so a getOBDDevice call made right after this one sees the
        // new name.
        editor.commit();
    }

    public static String getOBDDevice(Context context){
        SharedPreferences sharedPref = context.getSharedPreferences(Const.PREFERENCE_DEVICE, Context.MODE_PRIVATE);

        // Returns an empty string when no device has been saved yet.
        return sharedPref.getString("name", "");
    }

}
