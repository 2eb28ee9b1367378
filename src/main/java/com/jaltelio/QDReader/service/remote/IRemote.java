package com.jaltelio.QDReader.service.remote;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * Every call may cross a process boundary through IRemote$Stub, so each can throw RemoteException
 * when the other side is unreachable.
 */
public interface IRemote extends IInterface{

      List getChapterItems() throws RemoteException;

      void saveReadingPosition(int qdbookId, String cGuid, int position) throws RemoteException;

      void deleteChapter(int chapterId) throws RemoteException;

      void reload() throws RemoteException;

      boolean hasChapter(int chapterid) throws RemoteException;

      void sync() throws RemoteException;

      void saveChapterItems(int qdbookId, List items) throws RemoteException;

      boolean checkChapterState(int qdbookId, int chapterId) throws RemoteException;
}
