/*
 * Builds the praise dialog body from praise_dialog_layout and wires its controls. The checkbox
 * goes to PraiseSwitchListener, and the cancel, ok and help controls share one
 * PraiseDialogClickListener. The PraiseDialogListener given to the setter is only stored here for
 * those listeners to reach through this view.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader_C2851753.R;

public final class ChapterPraiseView extends LinearLayout {
   TextView notificationText;
   CheckBox checkBox;
   TextView cancelButton;
   ImageView helpButton;
   LinearLayout okButton;
   public LinearLayout rootLayout;
   LayoutParams layoutParams;
   TextReadActivity activity;
   LayoutInflater inflater;
   PraiseDialogListener listener;

   public final void setPraiseDialogListener(PraiseDialogListener listener) {
      this.listener = listener;
   }

   public ChapterPraiseView(Context context) {
      super(context);
      // The context must be a TextReadActivity, or the cast throws ClassCastException.
      this.activity = (TextReadActivity)context;
      this.inflater = LayoutInflater.from(this.activity);
      this.rootLayout = (LinearLayout)this.inflater.inflate(R.layout.praise_dialog_layout, null);
      this.layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
      this.addView(this.rootLayout, this.layoutParams);
      this.notificationText = (TextView)this.rootLayout.findViewById(R.id.notification_praise);
      this.checkBox = (CheckBox)this.rootLayout.findViewById(R.id.praise_dialog_checkbox);
      this.cancelButton = (TextView)this.rootLayout.findViewById(R.id.praise_dialog_cancel_btn);
      this.helpButton = (ImageView)this.rootLayout.findViewById(R.id.praise_dialog_help_btn);
      this.okButton = (LinearLayout)this.rootLayout.findViewById(R.id.praise_dialog_ok_btn);
      this.checkBox.setOnCheckedChangeListener(new PraiseSwitchListener(this));
      this.cancelButton.setOnClickListener(this.clickListener);
      this.okButton.setOnClickListener(this.clickListener);
      this.helpButton.setOnClickListener(this.clickListener);
   }

   /**
    * Field initializers run after super() but before the constructor body, so this listener
    * already exists when the constructor attaches it, even though it is declared last.
    */
   private View.OnClickListener clickListener = new PraiseDialogClickListener(this);
}
