/*
 * Shows the privacy policy screen, whose text comes entirely from the layout; the toolbar becomes
 * the action bar.
 */
package com.milavia.app.howdymodiphotoframes;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * The app's privacy policy, a text of the app's own resources.
 */
public class PrivacyPolicy extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The default title is hidden, so only what the layout itself places in the toolbar shows.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }
}
