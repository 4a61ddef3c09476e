/*
 * Launcher screen with no layout of its own: it starts the main activity and finishes at once, so
 * Back from the main screen does not return here.
 */
package com.zaldavan.obdii.ui.splash;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zaldavan.obdii.ui.main.MainActivity;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * Launcher: opens the main screen and finishes.
 */
@AndroidEntryPoint
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
