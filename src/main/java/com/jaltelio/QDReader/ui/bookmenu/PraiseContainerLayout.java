/*
 * LinearLayout subclass that adds nothing beyond the single context constructor.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.Context;
import android.widget.LinearLayout;

public final class PraiseContainerLayout extends LinearLayout {
   public PraiseContainerLayout(Context context) {
      super(context);
   }
}
