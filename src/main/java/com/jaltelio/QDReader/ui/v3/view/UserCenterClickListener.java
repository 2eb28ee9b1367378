package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;

import com.jaltelio.QDReader_C2851753.R;

/**
 * All five user-centre buttons of the logged-out profile ask for login. Clicks with any other id are ignored.
 */
final class UserCenterClickListener
  implements View.OnClickListener
{
  final UserCenterTitleView owner;

  /**
   * The owner supplies the activity that each click asks to log in.
   */
  UserCenterClickListener(UserCenterTitleView paramUserCenterTitleView)
  {
    this.owner = paramUserCenterTitleView;
  }

  @Override
  public final void onClick(View paramView)
  {
    // Java case labels must be compile-time constants, so this switch only compiles where the R.id
    // fields are final, as in an application module.
    switch (paramView.getId())
    {
    case R.id.bookstore_usercenter_logout:
      this.owner.activity.requireLogin();
      break;
    case R.id.bookstore_usercenter_profile_bookcase:
      this.owner.activity.requireLogin();
      break;
    case R.id.bookstore_usercenter_charge:
      this.owner.activity.requireLogin();
      break;
    case R.id.bookstore_usercenter_chargelog:
      this.owner.activity.requireLogin();
      break;
    case R.id.bookstore_usercenter_history:
      this.owner.activity.requireLogin();
      break;
    default:
      break;
    }
  }
}
