/*
 * Static helpers for the activity's fragment stack, the action bar, the soft keyboard and alert
 * dialogs. Every fragment helper swaps content inside R.id.container_body through the activity's
 * support FragmentManager. LoadFragment tags each back-stack entry with the fragment's class name.
 * Because of that tag, loading a fragment class that is already on the stack returns to that entry
 * instead of stacking a duplicate.
 */
package com.zaldavan.obdii.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zaldavan.obdii.R;

public class UIManager {

    public static void LoadFragment(FragmentActivity context, Fragment contentFragment) {
        String backStateName = contentFragment.getClass().getName();
        final FragmentManager mFragmentManager = context.getSupportFragmentManager();
        // popBackStackImmediate with flag 0 pops down to the newest entry with this class name but
        // keeps that entry, and returns true. In that case the fragment passed in is never shown.
        // It returns false when no such entry exists.
        if (!mFragmentManager.popBackStackImmediate(backStateName, 0)) {
            // Fragment doesn't exist in backstack
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            transaction.replace(R.id.container_body, contentFragment);
            transaction.addToBackStack(backStateName);
            transaction.commit();
        }
    }

    /**
     * The context must be an AppCompatActivity, or the cast throws ClassCastException.
     */
    public static void setActionBarTitle(Context context, String title) {
        ((AppCompatActivity) context).getSupportActionBar().setTitle(title);
    }

    public static void dismissKeyPad(Context context, View v) {
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public static void popToRootFragment(FragmentActivity context) {
        final FragmentManager mFragmentManager = context.getSupportFragmentManager();
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, leaving only content that
        // was added without the back stack.
        mFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);


    }

    public static void showAlertDialog(final Activity activity, final String message) {

        // The builder is created on the caller's thread, but the dialog is created and shown
        // inside runOnUiThread. That lets background threads call this method.
        final AlertDialog.Builder dlg = new AlertDialog.Builder(activity);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog dialog = dlg.create();
                dialog.setTitle(activity.getString(R.string.s_alert));
                dialog.setButton(AlertDialog.BUTTON_POSITIVE, activity.getString(R.string.s_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.setMessage(message);
                // Not cancelable, so back or outside taps do not close it; only the OK button
                // dismisses it.
                dialog.setCancelable(false);
                dialog.show();
            }
        });

    }

    public static void showAlertDialog(final Activity activity, final String message, final DialogInterface.OnClickListener onClickListener) {
        final AlertDialog.Builder dlg = new AlertDialog.Builder(activity);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog dialog = dlg.create();
                // OK runs the caller's listener, while Cancel only dismisses the dialog.
                dialog.setButton(AlertDialog.BUTTON_POSITIVE, activity.getString(R.string.s_ok), onClickListener);
                dialog.setButton(AlertDialog.BUTTON_NEGATIVE, activity.getString(R.string.s_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                dialog.setMessage(message);
                dialog.setCancelable(false);
                dialog.show();
            }
        });

    }


    public static void setRootFragment(FragmentActivity context, Fragment mFragment) {
        final FragmentManager mFragmentManager = context.getSupportFragmentManager();
        // This pops entries back to and including one named after the package. The replace below
        // is not added to the back stack, so pressing back cannot undo it.
        mFragmentManager.popBackStack(context.getPackageName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);

        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.replace(R.id.container_body, mFragment);
        transaction.commit();
    }

    public static void popFragment(FragmentActivity context) {
        final FragmentManager mFragmentManager = context.getSupportFragmentManager();
        // The pop is asynchronous: it runs on the next pass of the main thread, not before this
        // method returns.
        mFragmentManager.popBackStack();
    }
}
