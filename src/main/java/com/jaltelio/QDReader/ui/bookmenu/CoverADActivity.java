/*
 * Shows a splash advertisement described by the SPLASH_JSON intent extra, then moves on to
 * MainActivity. onCreate reads the key, open type, value, image URLs, skip-button image and
 * display time from the JSON. It then loads three drawables through ConfigLoader and schedules
 * CoverADTimerTask after Time seconds. The ad image and the skip button get AdActionClickListener
 * and SkipAdClickListener, and skipToMain gives those classes access to the private
 * navigateToMain.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jaltelio.QDReader.support.ConfigLoader;
import com.jaltelio.QDReader_C2851753.R;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class CoverADActivity extends BaseActivity {
    ConfigLoader imageHelper;
    Context context;
    /**
     * Created in onCreate and cancelled there if any drawable fails to load, so no timer task is
     * left pending for a skipped splash.
     */
    Timer adTimer = null;
    String backgroundImageUrl;
    String skipButtonText;
    String adImageUrl;
    int adTime;

    ImageView adImage;
    RelativeLayout coverBackground;
    Button comeInButton;

    String adKey;
    int openType;
    String adValue;
    JSONObject splashJson;

    /**
     * finish() takes the splash off the back stack, so Back from MainActivity does not return to
     * it.
     */
    private void navigateToMain() {
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        this.startActivity(intent);
        this.finish();
    }

    static void skipToMain(CoverADActivity coverADActivity) {
        coverADActivity.navigateToMain();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        setContentView(R.layout.cover_ad);
        this.context = this;
        this.imageHelper = new ConfigLoader(this);
        adTimer = new Timer();
        String adJson = getIntent().getStringExtra("SPLASH_JSON");
        // Fields are read in order. A missing or mistyped key throws, and that field plus all
        // later ones stay at their defaults: null strings, or 0 for openType and adTime.
        try {
            splashJson = new JSONObject(adJson);
            adKey = splashJson.getString("Key");
            openType = splashJson.getInt("OpenType");
            adValue = splashJson.getString("Value");
            adImageUrl = splashJson.getString("ADImage");
            backgroundImageUrl = splashJson.getString("Background");
            skipButtonText = splashJson.getString("SkipButton");
            adTime = splashJson.getInt("Time");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        adImage = (ImageView) findViewById(R.id.image);
        comeInButton = (Button) findViewById(R.id.come_in_text);
        coverBackground = (RelativeLayout) findViewById(R.id.cover_ad_bg);
        Drawable adImageDrawable = imageHelper.loadDrawable(adImageUrl);
        // The SkipButton value is loaded as an image and becomes the button's background, not its
        // text.
        Drawable comeInButtonDrawable = imageHelper.loadDrawable(skipButtonText);
        Drawable bgDrawable = imageHelper.loadDrawable(backgroundImageUrl);
        // All three drawables must load. If any is null, the timer is cancelled and the user goes
        // straight to MainActivity, and the return skips the listeners and the schedule.
        if(adImageDrawable != null && comeInButtonDrawable != null && bgDrawable != null) {
            adImage.setImageDrawable(adImageDrawable);
            comeInButton.setBackgroundDrawable(comeInButtonDrawable);
            coverBackground.setBackgroundDrawable(bgDrawable);
        } else{
            adTimer.cancel();
            navigateToMain();
            return;
        }
        adImage.setOnClickListener(new AdActionClickListener(this));
        comeInButton.setOnClickListener(new SkipAdClickListener(this));
        // Time is in seconds. For example, 3 becomes a 3000 ms delay, and an adTime of 0 schedules
        // the task with no delay.
        adTimer.schedule(new CoverADTimerTask(this), adTime * 1000);
    }

}
