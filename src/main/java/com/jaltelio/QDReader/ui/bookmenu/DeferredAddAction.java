package com.jaltelio.QDReader.ui.bookmenu;

import com.jaltelio.QDReader.ui.bookmenu.OnCompleteListener;

/**
 * Created when the user check returns -1 (network error). Once the login completes, the whole
 * add check runs again on a new thread.
 */
final class DeferredAddAction
  implements OnCompleteListener
{
  final AddBookRunnable task;
  
  DeferredAddAction(AddBookRunnable paramAddBookRunnable)
  {
    this.task = paramAddBookRunnable;
  }
  
  @Override
  public final void onComplete()
  {
    new Thread(this.task).start();
  }
}
