/*
 * Routes a click on a filter label to the owning activity's toggleGroup, passing the clicked view
 * as a TextView.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;
import android.widget.TextView;

   final class BigSearchFilterClickListener
     implements View.OnClickListener
   {
     final BigSearchHeaderView_FliterActivity activity;
   
     BigSearchFilterClickListener(BigSearchHeaderView_FliterActivity activity)
     {
    	 this.activity = activity;
     }
   
      /**
       * The cast assumes this listener is only set on TextView instances; any other view type
       * throws ClassCastException.
       */
      public final void onClick(View view)
      {
    	  activity.toggleGroup((TextView)view);
      }
    }
