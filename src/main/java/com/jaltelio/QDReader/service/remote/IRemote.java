/*
 * Defines a Binder IPC contract for a chapter store and download queue that can be called across
 * processes. Stub is the service side. asInterface returns the local object when the binder lives
 * in the same process, and otherwise wraps the binder in IRemoteProxy. onTransact decodes each
 * numbered transaction, checks its descriptor token, calls the matching method and writes the
 * result back. Codes 1 to 8 follow the order of the interface methods. Arguments must be read in
 * the same order the calling side wrote them.
 */
package com.jaltelio.QDReader.service.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.jaltelio.QDReader.model.ChapterItem;

import java.util.List;

public interface IRemote extends IInterface{

      /**
       * The raw List is sent back with writeTypedList, so each element must be Parcelable for the
       * reply to work.
       */
      List getChapterItems() throws RemoteException;

      void queueBookDownload(int qdbookId, String cGuid, int position) throws RemoteException;

      void deleteChapter(int chapterId) throws RemoteException;

      void reload() throws RemoteException;

      boolean hasChapter(int chapterid) throws RemoteException;

      void sync() throws RemoteException;

      void saveChapterItems(int qdbookId, List items) throws RemoteException;

      boolean checkChapterState(int qdbookId, int chapterId) throws RemoteException;

    public static abstract class Stub extends Binder implements IRemote{

        public static IRemote asInterface(IBinder b) {
            if (b == null)
            {
                return null;
            }
            // A non-null result means this binder was created in the same process under the same
            // descriptor. Calls then go straight to the object without parceling.
            IInterface iinterface = b.queryLocalInterface("com.jaltelio.QDReader.service.remote.IRemote");
            if (iinterface != null && (iinterface instanceof IRemote))
            {
                return (IRemote)iinterface;
            } else
            {
                return new IRemoteProxy(b);
            }
        }

        public Stub() {
            // Registers this object under the descriptor, which is what lets queryLocalInterface
            // find it in asInterface.
            attachInterface(this, "com.jaltelio.QDReader.service.remote.IRemote");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            switch (code) {
            default:
                // Codes not listed here, including system ones, are left to Binder's own handling.
                return super.onTransact(code, data, reply, flags);

            // Answers descriptor queries without calling any interface method.
            case INTERFACE_TRANSACTION: {
                reply.writeString("com.jaltelio.QDReader.service.remote.IRemote");
                return true;
            }

            case 1: {
                // enforceInterface rejects a parcel whose interface token differs from the
                // descriptor before any argument is read.
                data.enforceInterface("com.jaltelio.QDReader.service.remote.IRemote");
                List _result = getChapterItems();
                reply.writeNoException();
                reply.writeTypedList(_result);
                return true;
            }

            case 2: {
                data.enforceInterface("com.jaltelio.QDReader.service.remote.IRemote");
                // Arguments are read as qdbookId, cGuid, then position, so the caller must write
                // them in that order.
                queueBookDownload(data.readInt(), data.readString(), data.readInt());
                reply.writeNoException();
                return true;
            }

            case 3: {
                data.enforceInterface("com.jaltelio.QDReader.service.remote.IRemote");
                deleteChapter(data.readInt());
                reply.writeNoException();
                return true;
            }

            case 4: {
                data.enforceInterface("com.jaltelio.QDReader.service.remote.IRemote");
                reload();
                reply.writeNoException();
                return true;
            }

            case 5: {
                data.enforceInterface("com.jaltelio.QDReader.service.remote.IRemote");
                boolean _result = hasChapter(data.readInt());
                reply.writeNoException();
                // Booleans travel as an int, 1 for true and 0 for false.
                reply.writeInt(_result ? 1 : 0);
                return true;
            }

            case 6: {
                data.enforceInterface("com.jaltelio.QDReader.service.remote.IRemote");
                sync();
                reply.writeNoException();
                return true;
            }

            case 7: {
                data.enforceInterface("com.jaltelio.QDReader.service.remote.IRemote");
                // The list is rebuilt element by element with ChapterItem.CREATOR, so items must
                // be written as typed ChapterItem entries.
                saveChapterItems(data.readInt(), data.createTypedArrayList(ChapterItem.CREATOR));
                reply.writeNoException();
                return true;
            }

            case 8: {
                data.enforceInterface("com.jaltelio.QDReader.service.remote.IRemote");
                // The first int read is qdbookId and the second is chapterId.
                boolean _result = checkChapterState(data.readInt(), data.readInt());
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
        }
        }

    }
}
