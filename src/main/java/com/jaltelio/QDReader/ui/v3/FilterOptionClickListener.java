/*
 * Records a tapped filter option. The option's FilterHolder tag supplies its group key and value,
 * which go into the activity's matching selectedParams slot and into selectedValue, and then only
 * that option's group is re-highlighted.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

final class FilterOptionClickListener implements View.OnClickListener {
    final BigSearchHeaderView_FliterActivity activity;

    FilterOptionClickListener(BigSearchHeaderView_FliterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        FilterHolder tag = (FilterHolder) v.getTag();
        for (int i = 0; i < this.activity.paramNames.length; i++) {
            // Every group whose name equals the key gets "&key=value" in place of any earlier
            // choice, so key "a" with value "1" gives "&a=1". filterKey must be non-null, because
            // equals is called on it.
            if (tag.filterKey.equals(this.activity.paramNames[i])) {
                this.activity.selectedParams[i] = "&" + tag.filterKey + "=" + tag.filterValue;
            }
        }
        this.activity.selectedValue = tag.filterValue;
        this.activity.updateSelection(tag.filterLayout);
    }
}
