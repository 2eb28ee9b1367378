/*
 * Shows three intro pages in a swipeable DragableSpace with a DragableCircle page indicator drawn
 * on top, all built in code. The setting "SettingSkipIntro3_1_0" is saved as "1" as soon as the
 * screen is created, so the intro counts as seen even if the user leaves early. Both the last page
 * and its button have click listeners, and the back key goes to MainActivity.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.jaltelio.QDReader.ui.view.DragableSpace;
import com.jaltelio.QDReader.ui.widget.DragableCircle;
import com.jaltelio.QDReader_C2851753.R;

public class IntroActivity extends BaseActivity {

    RelativeLayout rootLayout;
    DragableSpace pager;
    View page1;
    View page2;
    View page3;
    DragableCircle pageIndicator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        pager = new DragableSpace(this);
        IntroPageListenerImpl tcl = new IntroPageListenerImpl(this);
        pager.setOnTabChangeListener(tcl);
        LayoutInflater inflater = LayoutInflater.from(this);

        page1 = inflater.inflate(R.layout.v3_intro_1, null);
        page2 = inflater.inflate(R.layout.v3_intro_2, null);
        page3 = inflater.inflate(R.layout.v3_intro_3, null);

        pager.addView(page1);
        pager.addView(page2);
        pager.addView(page3);

        rootLayout = new RelativeLayout(this);
        rootLayout.addView(pager);

        pageIndicator = new DragableCircle(this);
        // The indicator fills the root with a 10 px bottom margin; because it is added after the
        // pager, it draws over it.
        RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        lps.setMargins(0, 0, 0, 10);
        rootLayout.addView(pageIndicator, lps);
        // The count comes from the pager's children, so it must follow the three addView calls;
        // here it is 3.
        pageIndicator.setCount(pager.getChildCount());

        setContentView(rootLayout);
        page3.setOnClickListener(new IntroSkipClickListener(this));

        // Saved during creation, before the user has interacted with any page.
        getDataAccess().saveSetting("SettingSkipIntro3_1_0", "1");

        final Button loadButton = (Button) page3.findViewById(R.id.intro_btn);
        loadButton.setOnClickListener(new IntroButtonClickListener(this));

    }

    /**
     * Back opens MainActivity and then finishes this screen; other keys are left unhandled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return true;
        }
        return false;
    }
}
