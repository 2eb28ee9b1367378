/*
 * Shows daily reading recommendations in a Gallery, with a loading panel displayed meanwhile.
 * onCreate wires the back button to DailyReadingCloseListener, starts a RecommendLoadTask,
 * attaches DailyReadingSelectionListener for item selection and records a GetDailyReading event.
 * getPageAdapter hands this activity's ImageLoader to other classes.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.stat.ImageLoader;
import com.jaltelio.QDReader_C2851753.R;

import java.util.List;

import org.json.JSONArray;

public class DailyReadingActivity extends BaseActivity {
    DailyReadingAdapter dailyHelper;
    List dailyList;
    Button backButton;
    Gallery gallery;
    JSONArray dailyData = null;
    LinearLayout loadingLayout;
    boolean dataLoaded;
    private ImageLoader imageLoader;
    AdapterView.OnItemSelectedListener itemSelectedListener = new DailyReadingSelectionListener(this);
    Context context;

    /**
     * Returns null until onCreate has created the loader.
     */
    static ImageLoader getPageAdapter(DailyReadingActivity dailyReadingActivity) {
        return dailyReadingActivity.imageLoader;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        setContentView(R.layout.dailyreading_activity);
        this.context = this;
        gallery = (Gallery) findViewById(R.id.gallery);
        this.imageLoader = new ImageLoader(this);
        loadingLayout = (LinearLayout) findViewById(R.id.dailyreading_loading);
        backButton = (Button) findViewById(R.id.btnBack);
        backButton.setOnClickListener(new DailyReadingCloseListener(this));

        new RecommendLoadTask(this).execute();

        gallery.setOnItemSelectedListener(itemSelectedListener);

        TextView currentAction = (TextView) loadingLayout.findViewById(R.id.current_action);
        // A random quote goes on a new line after the loading label's existing text, giving
        // "<label>\n<quote>".
        currentAction.setText(new StringBuilder(String.valueOf(currentAction.getText())).append("\n").append(this.getRandomQuote()).toString());
        
        trackEvent("", "", "", "GetDailyReading", "", app.userId);
    }

}
