/*
 * Hosts an IapView inside the iap layout, with a back button wired to IapCloseListener. A
 * non-cancelable-looking wait dialog is shown during creation and stays until dismissLoading is
 * called; refreshIap lets other code re-run the view's refresh.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.IAP.IapView;
import com.jaltelio.QDReader_C2851753.R;

public class IAPActivity extends BaseActivity {
    /**
     * Created and shown in onCreate; it is closed only through dismissLoading.
     */
    private ProgressDialog loadingDialog2;
    private TextView backButton;
    LinearLayout container;
    IapView iapView;




    public final void refreshIap() {
        iapView.refresh();
    }

    /**
     * Can be called any number of times; it only dismisses a dialog that is currently showing.
     */
    public final void dismissLoading() {
        if (this.loadingDialog2 != null && loadingDialog2.isShowing()) {
            loadingDialog2.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);


        setContentView(R.layout.iap);
        backButton = (TextView) findViewById(R.id.iap_back);
        container = (LinearLayout) findViewById(R.id.container);

        loadingDialog2 = new ProgressDialog(this);
        loadingDialog2.setIndeterminate(true);
        loadingDialog2.setMessage("请稍候...");
        if (loadingDialog2 == null) {
            loadingDialog2 = new ProgressDialog(this);
            loadingDialog2.setIndeterminate(true);
            loadingDialog2.setMessage("请稍候.....");
        }
        if (!loadingDialog2.isShowing())
            loadingDialog2.show();
        // The view is refreshed before it is attached to the container.
        iapView = new IapView(this);
        iapView.refresh();
        container.addView(iapView);

        backButton.setOnClickListener(new IapCloseListener(this));
    }

}
