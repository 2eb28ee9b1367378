/*
 * Keeps BookDownloadHelper.remote in step with the service. Connecting stores the binder as an
 * IRemote, and losing the service sets it to null, so helper calls return their unbound defaults
 * until the service reconnects.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.jaltelio.QDReader.service.remote.IRemote;

final class RemoteServiceConnection
implements ServiceConnection
{
  final BookDownloadHelper helper;

  RemoteServiceConnection(BookDownloadHelper paramBookDownloadHelper)
  {
    this.helper = paramBookDownloadHelper;
  }

  @Override
  public final void onServiceConnected(ComponentName paramComponentName, IBinder paramIBinder)
  {
    this.helper.remote = IRemote.Stub.asInterface(paramIBinder);
  }

  @Override
  public final void onServiceDisconnected(ComponentName paramComponentName)
  {
    this.helper.remote = null;
  }
}
