/*
 * Opens the nickname settings page of the account site through the activity, then closes the
 * profile popup.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

final class PasswordChangeClickListener
  implements View.OnClickListener
{
  final NicknameChangeView owner;

  PasswordChangeClickListener(NicknameChangeView paramNicknameChangeView)
  {
    this.owner = paramNicknameChangeView;
  }

  public final void onClick(View paramView)
  {
    this.owner.activity.openViewUrl("http://account.reader.example/settingEditNickname.aspx");

    this.owner.profile.dismissPopup();
  }
}
