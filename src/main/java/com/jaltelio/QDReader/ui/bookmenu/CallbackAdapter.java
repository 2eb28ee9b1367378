/*
 * ActivityCallback implementation that declares nothing of its own beyond the reference to its
 * BookDownloadHelper.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import com.jaltelio.QDReader.ui.bookmenu.ActivityCallback;

final class CallbackAdapter
  implements ActivityCallback
{
  final BookDownloadHelper host;
  
  CallbackAdapter(BookDownloadHelper paramBookshelfHost)
  {
    this.host = paramBookshelfHost;
  }
}
