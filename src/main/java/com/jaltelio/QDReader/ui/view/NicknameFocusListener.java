/*
 * Tracks whether the nickname field has focus. When focus leaves the field, it saves the text and
 * starts an availability check, so a result can arrive before commit is pressed.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

final class NicknameFocusListener
  implements View.OnFocusChangeListener
{
  final NicknameChangeView owner;

  NicknameFocusListener(NicknameChangeView paramNicknameChangeView)
  {
    this.owner = paramNicknameChangeView;
  }

  public final void onFocusChange(View paramView, boolean paramBoolean)
  {
    if (paramBoolean)
    {
      this.owner.nicknameFocused = true;
    }
    else
    {
      this.owner.nicknameFocused = false;
      this.owner.nickname = this.owner.nicknameEdit.getText().toString();
      this.owner.checkNickname(this.owner.nickname);
    }
  }
}
