/*
 * Shared constants for the app: keys for locally saved preferences, delay values used when
 * connecting to the diagnostic device, Arabic display strings for the device search screens, and
 * menu position indexes.
 */
package com.zaldavan.obdii.utils;

public class Const {

    //connect to obd device
    public static final String PREFERENCE_DEVICE = "DeviceName";
    public static final String PREFERENCE_NOTIFICATION_MESSAGE = "NotificationMessage";
    public static final long HALF_SEC_TIMEOUT = 500;
    public static final long AUTO_CONNECT_SLEEP = 3000;
    public static final String BLUETOOTH_DEVICES = "أجهزة البلوتوث";
    public static final String SEARCH = "بحث";
    public static final String SCANNING = "جاري البحث";
    public static final String NO_DEVICES = "لا يوجد أجهزة";
    public static final String BLUETOOTH_NOT_AVAILABLE = "لا يوجد بلوتوث بالهاتف";
    public static final String SELECT = "اختر";
    public static final String NO_OBD_DEVICE_CONNECTED = "لم يقترن التطبيق بجهاز كاشف الأعطال";
    /**
     * Not final, unlike the other constants, so any code can reassign this value at runtime.
     */
    public static int TROUBLE_CODE_REPEATE = 5;

    /**
     * Menu indexes run from 0 to 5 in display order, so each value can be matched against a
     * selected position.
     */
    public static final int MENU_DASHBOARD = 0;
    public static final int MENU_VEHICLES = 1;
    public static final int MENU_GASES = 2;
    public static final int MENU_USERS = 3;
    public static final int MENU_DEVICES = 4;
    public static final int MENU_ABOUT = 5;
}
