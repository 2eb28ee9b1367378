/*
 * Shows the charge options, grouped by section, built from JSON. The JSON is the Charge.json file
 * in the app data path when present, otherwise the bundled charge_list.txt asset. loadChargeList
 * turns each entry of the "Data" array into a group header plus one row per entry of its "Modes"
 * array, and each row gets a ChargeMainClickListener carrying that row's Key and Uri. onCreate
 * sets up the image loader, records a GetCharge event, builds the list once and then hands
 * ChargeListRunnable to runInBackground. The static reloadChargeList and refreshChargeList both
 * rerun loadChargeList for other classes in the package.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.support.AdImageLoader;
import com.jaltelio.QDReader.support.ConfigLoader;
import com.jaltelio.QDReader.support.BookListAdapter;
import com.jaltelio.QDReader.support.ImageLoadListener;
import com.jaltelio.QDReader.ui.v3.view.DownLoadAppView;
import com.jaltelio.QDReader_C2851753.R;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChargeMainActivity extends BaseActivity {
    Handler handler = new ChargeMainHandler(this);
    TextView backView;

    DownLoadAppView downLoadView;

    private AdImageLoader imageLoader;
    ImageLoadListener imageCallback = new ChargeMainImageCallback(this);
    Context appContext;
    ConfigLoader adRequestManager;
    /**
     * Taken from the "type" intent extra, and 0 when the extra is absent.
     */
    public int chargeType;

    JSONObject chargeJson;
    /**
     * itemKey, itemName, uri and iconUrl hold the fields of the row being built and are not
     * cleared between rows. A mode missing one of these keys reuses the value from the previous
     * row, even one from an earlier group.
     */
    String itemKey;
    String itemName;
    String uri;
    String iconUrl;

    static void reloadChargeList(ChargeMainActivity activity) {
        activity.loadChargeList();
    }

    // Builds the charge list from the downloaded Charge.json, falling back to the bundled asset
    private void loadChargeList() {
        try {
            // The file name is appended with no separator, so getDataPath() must already end with
            // one.
            File chargeJsonFile = new File(new StringBuilder(String.valueOf(this.app.getHelper().getDataPath())).append("Charge.json").toString());
            String chargeJsonStr = "";
            if (chargeJsonFile.exists()) {
                chargeJsonStr = BookListAdapter.readFile(chargeJsonFile);
            } else {
                chargeJsonStr = new String(BookListAdapter.readAsset(this, "charge_list.txt"));
            }
            this.chargeJson = new JSONObject(chargeJsonStr);
        } catch (Exception e) {
            e.printStackTrace();
            String chargeJsonStr = new String(BookListAdapter.readAsset(this, "charge_list.txt"));
            try {
                this.chargeJson = new JSONObject(chargeJsonStr);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        if (this.chargeJson != null) {
            LinearLayout layout = (LinearLayout) findViewById(R.id.add_layout);
            JSONArray dataArr = this.chargeJson.optJSONArray("Data");
            if (dataArr != null) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Old views are removed only when the new Data array has entries, so an empty
                // array leaves the previous list on screen.
                if (dataArr != null && dataArr.length() > 0) {
                    layout.removeAllViews();
                }
                for (int i = 0; i < dataArr.length(); ++i) {
                    // Each group gets its own vertical LinearLayout. Its first child is the
                    // charge_type_item TextView header, whose text is set only when GroupName
                    // exists, and the mode rows are appended below it.
                    JSONObject dataItem = dataArr.optJSONObject(i);
                    LinearLayout dataItemLayout = new LinearLayout(this);
                    layout.addView(dataItemLayout, layoutParams);
                    dataItemLayout.setOrientation(LinearLayout.VERTICAL);
                    LayoutInflater layoutInflate = this.getLayoutInflater();
                    TextView textView = (TextView) layoutInflate.inflate(R.layout.charge_type_item, null);
                    dataItemLayout.addView(textView, layoutParams);

                    if (dataItem.has("GroupName")) {
                        textView.setText(dataItem.optString("GroupName"));
                    }

                    if (dataItem.has("Modes")) {
                        JSONArray itemsArr = dataItem.optJSONArray("Modes");
                        for (int j = 0; j < itemsArr.length(); ++j) {
                            JSONObject item = itemsArr.optJSONObject(j);
                            LayoutInflater inflate = this.getLayoutInflater();
                            LinearLayout dataItemView = (LinearLayout) inflate.inflate(R.layout.charge_list_item, null);
                            TextView titleView = (TextView) dataItemView.findViewById(R.id.charge_name);
                            if (item.has("Key")) {
                                this.itemKey = item.optString("Key");
                            }
                            if (item.has("Name")) {
                                this.itemName = item.optString("Name");
                            }
                            if (item.has("Uri")) {
                                uri = item.optString("Uri");
                            }
                            if (item.has("Icon")) {
                                iconUrl = item.optString("Icon");
                            }

                            titleView.setText(itemName);

                            try {
                                ImageView logoImg = (ImageView) dataItemView.findViewById(R.id.charge_logo);
                                // The logo stays visible only when an icon URL exists and
                                // loadImage returns a drawable immediately; otherwise it is
                                // hidden. An exception here only costs the logo, and the row is
                                // still added. Each logo view is tagged with its icon URL before
                                // loadImage is called.
                                if (iconUrl != null && iconUrl.length() > 0) {
                                    logoImg.setVisibility(View.VISIBLE);
                                    logoImg.setTag(iconUrl);
                                    Drawable logoDrawable = imageLoader.loadImage(iconUrl, imageCallback);
                                    if (logoDrawable != null) {
                                        logoImg.setVisibility(View.VISIBLE);
                                        logoImg.setImageDrawable(logoDrawable);
                                    } else {
                                        logoImg.setVisibility(View.GONE);
                                    }
                                } else {
                                    logoImg.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            dataItemLayout.addView(dataItemView, layoutParams);

                            // Key and Uri are copied into locals and handed to the listener at
                            // creation. Each row therefore keeps its own values even though the
                            // fields are overwritten by the next row.
                            String errUri = this.uri;
                            String key = this.itemKey;
                            dataItemView.setOnClickListener(new ChargeMainClickListener(this, key, errUri));
                        }
                    }
                }
            }
        }
    }

    static void refreshChargeList(ChargeMainActivity chargeMainActivity) {
        chargeMainActivity.loadChargeList();
    }

    private View.OnClickListener backClickListener = new ChargeMainBackListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.charge_main);

        imageLoader = new AdImageLoader(this);
        this.appContext = this;
        this.adRequestManager = new ConfigLoader(this);

        this.chargeType = this.getIntent().getIntExtra("type", 0);
        this.backView = (TextView) findViewById(R.id.charge_back);
        this.downLoadView = (DownLoadAppView) findViewById(R.id.down_load_view);
        this.downLoadView.refreshCpa("Charge");
        backView.setOnClickListener(backClickListener);

        String sourceName = "";
        Intent intent = this.getIntent();
        // sourceName stays empty when the intent has no Source extra. It goes to trackEvent
        // together with the GetCharge event name and the app's userId.
        if (intent.hasExtra("Source")) {
            sourceName = intent.getStringExtra("Source");
        }
        trackEvent(sourceName, "", "", "GetCharge", "", app.userId);

        // The list is built once, synchronously, from the JSON available now, before
        // ChargeListRunnable is handed to runInBackground.
        this.loadChargeList();
        this.runInBackground(new ChargeListRunnable(this));
    }
}
