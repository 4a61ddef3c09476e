/*
 * Shows a title-less yes/no confirmation dialog from R.layout.dialog_close. The Yes button ends
 * the whole process, and the No button only closes the dialog.
 */
package com.zaldavan.obdii.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.zaldavan.obdii.R;

public class CloseDialog extends Dialog implements View.OnClickListener {

    /**
     * These fields are null until onCreate runs, which happens when the dialog is first shown.
     */
    public Button btnNO, btnYES;

    public CloseDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_close);

        btnYES = findViewById(R.id.btnYes);
        btnNO = findViewById(R.id.btnNo);

        btnYES.setOnClickListener(this);
        btnNO.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // The clicked view is matched by reference against the two buttons. Both buttons share
        // this single listener.
        if(v == btnYES){

            // System.exit(0) stops the entire JVM process, not just the current activity.
            System.exit(0);
        }else if(v==btnNO){

            dismiss();
        }
    }
}
