package com.jaltelio.QDReader.ui.bookmenu;

import com.jaltelio.QDReader.ui.bookmenu.ActivityCallback;

/**
 * Binds an ActivityCallback to the host and adds no methods of its own.
 */
final class CallbackAdapter
  implements ActivityCallback
{
  final BookshelfHost host;
  
  CallbackAdapter(BookshelfHost paramBookshelfHost)
  {
    this.host = paramBookshelfHost;
  }
}
