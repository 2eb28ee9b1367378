/*
 * Handles the VIP upgrade view's charge, upgrade and cancel controls by comparing the clicked
 * view's id with each one in turn.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.bookmenu.ChargeMainActivity;
import com.jaltelio.QDReader_C2851753.R;

final class UpgradeClickListener implements View.OnClickListener {
   final VipUpgradeView dialog;

   UpgradeClickListener(VipUpgradeView dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View clicked) {
      if(clicked.getId() == R.id.charge_layout) {
         // Opens the charge screen tagged with a Source extra, then closes the popup through
         // the profile.
         Intent intent = new Intent(this.dialog.activity, ChargeMainActivity.class);
         intent.putExtra("Source", "VipDialog");
         this.dialog.activity.startActivity(intent);
         this.dialog.profile.dismissPopup();
      }

      if(clicked.getId() == R.id.update_layout) {
         try {
            // The upgrade starts only when userInfo holds a UserType other than 1. A missing
            // userInfo or key does nothing, and an unreadable value is caught below, so nothing
            // happens then either.
            if(this.dialog.userInfo != null && this.dialog.userInfo.has("UserType") && this.dialog.userInfo.getInt("UserType") != 1) {
               VipUpgradeView.startUpgrade(this.dialog);
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      // Cancel only closes the popup through the profile, with no request sent.
      if(clicked.getId() == R.id.cancel_img) {
         this.dialog.profile.dismissPopup();
      }

   }
}
