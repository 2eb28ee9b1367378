/*
 * Shows a screen of collapsible filter groups built from a JSON array passed in the
 * BigSearchFilterJson extra, and keeps one query fragment per group. onCreate parses the extra,
 * finds the views and reads the HD setting, then calls buildFilterViews. buildFilterViews creates
 * a header and a PredicateLayout of option views for each group, and stores each group's parameter
 * name at the same index in paramNames. Clicking an option, handled by FilterOptionClickListener,
 * fills that group's slot in selectedParams and calls updateSelection to highlight it, and
 * buildQueryString joins the filled slots. toggleGroup expands or collapses a group and relies on
 * each header's tag holding its PredicateLayout.
 */
package com.jaltelio.QDReader.ui.v3;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.ContentHelper;
import com.jaltelio.QDReader.ui.bookmenu.BaseActivity;
import com.jaltelio.QDReader.ui.widget.FlowLayoutParams;
import com.jaltelio.QDReader.ui.widget.PredicateLayout;
import com.jaltelio.QDReader_C2851753.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class BigSearchHeaderView_FliterActivity extends BaseActivity {
    Button backButton;
    Button commitButton;
    LinearLayout container;
    JSONArray filterArray;
    /**
     * True when the SettingHD setting is "1". buildFilterViews then uses text size 18 for options
     * instead of 14.
     */
    public boolean hdMode;
    LayoutInflater inflater;
    LinearLayout loadingView;
    /**
     * One listener instance is shared by every option view, and it finds the option's data through
     * the FilterHolder tag.
     */
    private View.OnClickListener optionClickListener = new FilterOptionClickListener(this);
    /**
     * paramNames and selectedParams are parallel arrays indexed by filter group. paramNames[i] is
     * group i's ParaName, or null if it has none. selectedParams[i] is that group's chosen
     * "&name=value" fragment, and stays null until an option in the group is clicked.
     */
    String[] paramNames = null;
    String[] selectedParams = null;
    /**
     * ParaValue of the last clicked option across all groups; updateSelection compares options
     * against it.
     */
    public String selectedValue;

    /**
     * Joins the non-null fragments in group order and skips groups with no choice, so ["&a=1",
     * null, "&c=5"] gives "&a=1&c=5". Returns an empty string when selectedParams is null or
     * empty, as happens before buildFilterViews has run or when there were no groups.
     */
    static String buildQueryString(BigSearchHeaderView_FliterActivity activity) {
        StringBuffer sb = new StringBuffer();
        if (activity.selectedParams != null && activity.selectedParams.length > 0) {
            for (int i = 0; i < activity.selectedParams.length; i++) {
                if (activity.selectedParams[i] != null) {
                    sb.append(activity.selectedParams[i]);
                }
            }
            String str = "组合筛选==" + sb.toString();
        }
        return sb.toString();
    }

    /**
     * Rebuilds the container from filterArray, with one vertical block per group holding a header
     * TextView and a PredicateLayout of options. Does nothing if filterArray is null or empty. Any
     * exception, such as a failed JSON lookup or a ResultCount that is not a number, is caught
     * below, so building stops at the failing group and earlier groups stay shown.
     */
    private void buildFilterViews() {
        try {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (this.filterArray != null && this.filterArray.length() > 0) {
                String paraName;
                this.container.removeAllViews();
                // Both arrays are recreated on each build, which drops any earlier selections.
                this.paramNames = new String[this.filterArray.length()];
                this.selectedParams = new String[this.filterArray.length()];
                for (int index = 0; index < this.filterArray.length(); index++) {
                    JSONObject filterItem = this.filterArray.getJSONObject(index);
                    LinearLayout ll = new LinearLayout(this);
                    this.container.addView(ll, layoutParams);
                    ll.setOrientation(LinearLayout.VERTICAL);
                    ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.v3_bookstore_filter_split));
                    TextView tv = (TextView) getLayoutInflater().inflate(R.layout.big_search_filter_group_text, null);
                    ll.addView(tv, layoutParams);
                    if (!(filterItem == null || !filterItem.has("Title"))) {
                        tv.setText(filterItem.getString("Title"));
                    }
                    tv.setOnClickListener(new BigSearchFilterClickListener(this));
                    if (filterItem == null || !filterItem.has("ParaName")) {
                        paraName = null;
                    } else {
                        paraName = filterItem.getString("ParaName");
                    }
                    this.paramNames[index] = paraName;
                    // A group without SearchFilterResult gets an empty options layout but still
                    // keeps its slot in both arrays.
                    JSONArray options = (filterItem == null || !filterItem.has("SearchFilterResult")) ? null : filterItem.getJSONArray("SearchFilterResult");
                    PredicateLayout pl = new PredicateLayout(this);
                    pl.removeAllViews();
                    for (int j = 0; options != null && j < options.length(); j++) {
                        JSONObject filterOption = (JSONObject) options.get(j);
                        // SearchName and ParaValue are required: getString throws if either is
                        // missing, which ends the whole build.
                        String filterText = filterOption.getString("SearchName");
                        String paraValue = filterOption.getString("ParaValue");
                        String resultCount = null;
                        if (filterOption != null && filterOption.has("ResultCount")) {
                            resultCount = filterOption.getString("ResultCount");
                        }
                        TextView option = new TextView(this);
                        // A missing or zero count shows the bare name; otherwise the count is
                        // appended, so name "X" with ResultCount "12" shows "X(12)".
                        if (resultCount == null || Integer.valueOf(resultCount).intValue() == 0) {
                            option.setText(filterText);
                        } else {
                            option.setText(new StringBuilder(String.valueOf(filterText)).append("(").append(resultCount).append(")").toString());
                        }
                        if (this.hdMode) {
                            option.setTextSize(18.0f);
                        } else {
                            option.setTextSize(14.0f);
                        }
                        // The holder ties the view to its group key, its value and the layout it
                        // sits in. A click can then update the right group slot and re-highlight
                        // only this group.
                        FilterHolder holder = new FilterHolder(this, (byte) 0);
                        holder.filterKey = paraName;
                        holder.filterName = filterText;
                        holder.filterValue = paraValue;
                        holder.filterLayout = pl;
                        // Unselected style; updateSelection restores these same colors when an
                        // option loses its selection.
                        option.setBackgroundColor(-1118482);
                        option.setPadding(dpToPx(4.0f), dpToPx(4.0f), dpToPx(4.0f), dpToPx(4.0f));
                        option.setTextColor(Color.BLACK);
                        option.setTag(holder);
                        option.setOnClickListener(this.optionClickListener);
                        pl.addView(option, new FlowLayoutParams(10, 6));
                    }
                    ll.addView(pl, layoutParams);
                    // The header's tag must be set before toggleGroup runs below, because
                    // toggleGroup casts the tag to PredicateLayout.
                    tv.setTag(pl);
                    // Every group starts hidden with the up arrow, so a single toggle opens it.
                    pl.setVisibility(View.GONE);
                    tv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.unit_arrow_up), null, null, null);
                    // the first two groups start expanded
                    if (index == 0 || index == 1) {
                        toggleGroup(tv);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Flips a group between hidden and shown and swaps the header arrow to match: down when shown,
     * up when hidden. The header's tag must hold its PredicateLayout, or the cast or the
     * visibility call fails.
     */
    public final void toggleGroup(TextView tv) {
        PredicateLayout pl = (PredicateLayout) tv.getTag();
        if (pl.getVisibility() == View.GONE) {
            pl.setVisibility(View.VISIBLE);
            tv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.unit_arrow_down), null, null, null);
            return;
        }
        pl.setVisibility(View.GONE);
        tv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.unit_arrow_up), null, null, null);
    }

    /**
     * Within one group's layout, highlights every option whose value equals selectedValue ignoring
     * case, and resets the rest; other groups are untouched. Selected options are disabled, so
     * clicking them again fires no listener. With a null selectedValue no option matches and all
     * are reset.
     */
    public final void updateSelection(PredicateLayout pl) {
        if (pl != null && pl.getChildCount() > 0) {
            for (int i = 0; i < pl.getChildCount(); i++) {
                TextView option = (TextView) pl.getChildAt(i);
                if (((FilterHolder) option.getTag()).filterValue.equalsIgnoreCase(this.selectedValue)) {
                    option.setEnabled(false);
                    option.setTextColor(Color.WHITE);
                    option.setBackgroundColor(-10066330);
                } else {
                    option.setEnabled(true);
                    option.setTextColor(Color.BLACK);
                    option.setBackgroundColor(-1118482);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // requestFeature has to come before setContentView, since Android rejects window feature
        // requests once content has been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        setContentView(R.layout.big_search_filter_activity);
        String filterJson = getIntent().getStringExtra("BigSearchFilterJson");
        // A missing, empty or invalid extra leaves filterArray null, and buildFilterViews then
        // adds nothing.
        if (filterJson != null && filterJson.length() > 0) {
            try {
                this.filterArray = new JSONArray(filterJson);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        this.inflater = LayoutInflater.from(this);
        this.backButton = (Button) findViewById(R.id.btnBack);
        this.commitButton = (Button) findViewById(R.id.big_search_fliter_commit_btn);
        this.loadingView = (LinearLayout) findViewById(R.id.big_search_filter_loading);
        this.container = (LinearLayout) findViewById(R.id.big_search_filter_container);
        this.hdMode = ContentHelper.lookup(getDataAccess(), "SettingHD", "0").equalsIgnoreCase("1");
        this.backButton.setOnClickListener(new BigSearchFilterBackClickListener(this));
        this.commitButton.setOnClickListener(new FilterResultClickListener(this));
        // Runs last because it needs container, hdMode and optionClickListener to be set first.
        buildFilterViews();
    }
}
