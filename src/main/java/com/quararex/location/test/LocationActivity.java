/*
 * Screen that wires seven buttons of its layout to click listeners, each built with a reference to
 * this activity, and owns one location provider handed out through getProvider. The provider is
 * created lazily from the application context on first request and released in onDestroy, so it
 * lives no longer than the activity.
 */
package com.quararex.location.test;


import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import com.jaltelio.QDReader_C2851753.R;
import com.quararex.location.CurrentLocationProvider;

public class LocationActivity extends Activity {

    private CurrentLocationProvider provider;

    /**
     * Repeated calls return the same instance until onDestroy clears the field, after which a new
     * one would be built.
     */
    CurrentLocationProvider getProvider() {
        if (provider == null) {
            provider = new CurrentLocationProvider(getApplicationContext());
        }
        return provider;
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.about);

        Button locateBtn = (Button) findViewById(R.id.location_txt);
        locateBtn.setOnClickListener(new LocateButtonListener(this));

        Button reverseCodeBtn = (Button) findViewById(R.id.goto_reverse);
        reverseCodeBtn.setOnClickListener(new ReverseGeocodeButtonListener(this));

        Button stopBtn = (Button) findViewById(R.id.stop);
        stopBtn.setOnClickListener(new StopServiceClickListener(this));

        Button uploadBtn = (Button) findViewById(R.id.upload);
        uploadBtn.setOnClickListener(new UploadButtonListener(this));

        Button accurateBtn = (Button) findViewById(R.id.accurate);
        accurateBtn.setOnClickListener(new AccurateLocationButtonListener(this));

        Button fuzzyBtn = (Button) findViewById(R.id.fuzzy);
        fuzzyBtn.setOnClickListener(new FuzzyLocationButtonListener(this));

        Button testBtn = (Button) findViewById(R.id.test);
        testBtn.setOnClickListener(new TestButtonListener(this));

    }

    @Override
    protected void onDestroy() {
        // Release happens only if getProvider was called at least once; nulling the field keeps
        // later calls from returning the released instance.
        if (provider != null) {
            provider.release();
            provider = null;
        }
        super.onDestroy();

    }

}
