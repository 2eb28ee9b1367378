/*
 * Handles the commit button: checks the typed nickname again when the field still has focus, then
 * submits it if it is not empty.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

final class CommitClickListener
  implements View.OnClickListener
{
  final NicknameChangeView owner;

  CommitClickListener(NicknameChangeView paramNicknameChangeView)
  {
    this.owner = paramNicknameChangeView;
  }

  public final void onClick(View paramView)
  {
    this.owner.nickname = this.owner.nicknameEdit.getText().toString();

    // While the field has focus, the focus-loss check has not run for the current text, so the
    // check starts here. A flag of "-1" shows the one-change notice and sets canModify to false,
    // which stops the check.
    if (this.owner.nicknameFocused)
    {
      if ("-1".equals(this.owner.firstModifyFlag))
      {
        this.owner.noticeLayout.setVisibility(View.VISIBLE);

        this.owner.nicknameNotifyText.setText("昵称只能修改一次");
        this.owner.canModify = false;
      }
      else
      {
        this.owner.canModify = true;
      }
      this.owner.checkNickname(this.owner.nickname);
    }
    // modifyNickname sends only when nicknameAvailable is already true. The check started above
    // answers later through the handler, so this call relies on the result of an earlier check.
    if ((this.owner.nickname != null) && (this.owner.nickname.length() != 0))
      this.owner.modifyNickname(this.owner.nickname);
  }
}
