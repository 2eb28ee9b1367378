/*
 * A client-side binder proxy for IRemote. Each method writes the interface token and its arguments
 * into a fresh data parcel, calls transact with a fixed code, rethrows any exception the service
 * reported through readException, and then reads the result. The codes are 1 getChapterItems, 2
 * queueBookDownload, 3 deleteChapter, 4 reload, 5 hasChapter, 6 sync, 7 saveChapterItems and 8
 * checkChapterState; the codes and argument order must match the stub's dispatch. Both parcels are
 * recycled in finally, so they go back to the pool even when transact throws.
 */
package com.jaltelio.QDReader.service.remote;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

final class IRemoteProxy
  implements IRemote
{
  private IBinder remote;

  IRemoteProxy(IBinder remote)
  {
    this.remote = remote;
  }

  @Override
  public final IBinder asBinder()
  {
    return this.remote;
  }

  @Override
  public final void sync()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.jaltelio.QDReader.service.remote.IRemote");
      // Flag 0 makes this a two-way call, so transact blocks until the service has filled the
      // reply.
      this.remote.transact(6, data, reply, 0);
      // readException must come before any reply value is read, because it consumes the exception
      // header the service writes first.
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public final void reload()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.jaltelio.QDReader.service.remote.IRemote");
      this.remote.transact(4, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public final boolean hasChapter(int bookId)
    throws RemoteException
  {
    boolean result = false;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.jaltelio.QDReader.service.remote.IRemote");
      data.writeInt(bookId);
      this.remote.transact(5, data, reply, 0);
      reply.readException();
      // The boolean arrives as an int: 1 gives true and 0 gives false, and any nonzero value
      // counts as true.
      if (reply.readInt() != 0)
        result = true;
      return result;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public final List getChapterItems()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.jaltelio.QDReader.service.remote.IRemote");
      this.remote.transact(1, data, reply, 0);
      reply.readException();
      // Reads a count and then one DownloadTask per element through the creator, so the caller
      // receives new objects rather than the service's queue entries; a null list written by the
      // service comes back as null.
      return reply.createTypedArrayList(DownloadTask.CREATOR);
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public final void deleteChapter(int bookId)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.jaltelio.QDReader.service.remote.IRemote");
      data.writeInt(bookId);
      this.remote.transact(3, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public final void queueBookDownload(int bookId, String token, int totalCount)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.jaltelio.QDReader.service.remote.IRemote");
      data.writeInt(bookId);
      // A null token is sent as a null string; the stub skips the cookie update for a null or
      // empty token.
      data.writeString(token);
      data.writeInt(totalCount);
      this.remote.transact(2, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public final void saveChapterItems(int bookId, List items)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.jaltelio.QDReader.service.remote.IRemote");
      data.writeInt(bookId);
      // writeTypedList writes the size and then each element's own writeToParcel, so every item
      // must be Parcelable.
      data.writeTypedList(items);
      this.remote.transact(7, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public final boolean checkChapterState(int bookId, int chapterId)
    throws RemoteException
  {
    boolean result = false;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.jaltelio.QDReader.service.remote.IRemote");
      data.writeInt(bookId);
      // Arguments go in the order bookId, then chapterId, matching the stub's signature.
      data.writeInt(chapterId);
      this.remote.transact(8, data, reply, 0);
      reply.readException();
      if (reply.readInt() != 0)
        result = true;
      return result;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
}
