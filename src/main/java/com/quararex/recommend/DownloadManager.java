/*
 * Tracks download tasks in one list, newest first, with at most one task per package name when
 * tasks are added through addTask. Every member except size synchronizes on the manager, so counts
 * and lookups see the list in a consistent state. getFirstIdle, getNextDownloadable and
 * getCurrentTask each return the first task with the wanted status in list order, which favours
 * the most recently added task.
 */
package com.quararex.recommend;

import java.util.ArrayList;
import java.util.List;

public final class DownloadManager {

  private List tasks;

  public DownloadManager() {
    tasks = new ArrayList();
  }

  public final synchronized int countIdle() {
    int count = 0;

    for (int i = 0; i < tasks.size(); i++) {
      DownloadTask2 entry = (DownloadTask2) tasks.get(i);
      if (entry != null && entry.status == DownloadTask2.IDLE) {
        count++;
      }
    }
    return count;
  }

  public final synchronized int countDownloading() {
    int count = 0;

    for (int i = 0; i < tasks.size(); i++) {
      DownloadTask2 entry = (DownloadTask2) tasks.get(i);
      if (entry != null && entry.status == DownloadTask2.DOWNLOADING) {
        count++;
      }
    }
    return count;
  }

  public final synchronized int countPaused() {
    int count = 0;

    for (int i = 0; i < tasks.size(); i++) {
      DownloadTask2 entry = (DownloadTask2) tasks.get(i);
      if (entry != null && entry.status == DownloadTask2.PAUSED) {
        count++;
      }
    }
    return count;
  }

  /**
   * Counts PAUSED as well as QUEUEING tasks, so two queued tasks and one paused task give 3, and
   * the tasks counted by countPaused are included here too.
   */
  public final synchronized int countQueued() {
    int count = 0;

    for (int i = 0; i < tasks.size(); i++) {
      DownloadTask2 entry = (DownloadTask2) tasks.get(i);
      if (entry != null && (entry.status == DownloadTask2.QUEUEING || entry.status == DownloadTask2.PAUSED)) {
        count++;
      }
    }
    return count;
  }

  public final synchronized void clear() {
    this.tasks.clear();
  }

  public final synchronized void addTask(DownloadTask2 entry) {
    // A task whose package name is already present is dropped silently and the existing task keeps
    // its state; the nested lookup re-enters this object's monitor, which Java allows.
    if (entry == null || findTaskByPackageName(entry.packageName) != null) {
      return;
    }
    // Inserted at the front, so list-order scans meet the newest task first.
    this.tasks.add(0, entry);
  }

  /**
   * Drops a task whose package name equals the argument; a null argument, or an entry with a null
   * name, never matches.
   */
  public final synchronized void removeTask(String packageName) {
    if (packageName == null) {
      return;
    }
    for (int i = 0; i < this.tasks.size(); i++) {
      DownloadTask2 entry = (DownloadTask2) this.tasks.get(i);
      if (entry == null || entry.packageName == null || !entry.packageName.equals(packageName)) {
        continue;
      }
      this.tasks.remove(i);
    }
  }

  public final synchronized DownloadTask2 findTaskByPackageName(String packageName) {
    if (packageName == null) {
      return null;
    }
    for (int i = 0; i < this.tasks.size(); i++) {
      DownloadTask2 entry = (DownloadTask2) this.tasks.get(i);
      if (entry == null || entry.packageName == null || !entry.packageName.equals(packageName)) {
        continue;
      }
      return entry;
    }
    return null;
  }

  public final synchronized DownloadTask2 findTaskByFilePath(String filePath) {
    if (filePath == null) {
      return null;
    }
    for (int i = 0; i < this.tasks.size(); i++) {
      DownloadTask2 entry = (DownloadTask2) this.tasks.get(i);
      if (entry == null || entry.filePath == null || !entry.filePath.equals(filePath)) {
        continue;
      }
      return entry;
    }
    return null;
  }
  
  public final synchronized DownloadTask2 getFirstIdle() {
    for (int i = 0; i < this.tasks.size(); i++) {
      DownloadTask2 entry = (DownloadTask2) this.tasks.get(i);
      if (entry == null || entry.status != DownloadTask2.IDLE) {
        continue;
      }
      return entry;
    }
    return null;
  }

  /**
   * Only QUEUEING tasks qualify; PAUSED ones are skipped here even though countQueued counts them.
   */
  public final synchronized DownloadTask2 getNextDownloadable() {
    for (int i = 0; i < this.tasks.size(); i++) {
      DownloadTask2 entry = (DownloadTask2) this.tasks.get(i);
      if (entry == null || entry.status != DownloadTask2.QUEUEING) {
        continue;
      }
      return entry;
    }
    return null;
  }

  /**
   * File names are compared ignoring case, so a task with "App.apk" matches "app.apk".
   */
  public final synchronized DownloadTask2 findTaskByFileName(String fileName) {
    if (fileName == null) {
      return null;
    }
    for (int i = 0; i < this.tasks.size(); i++) {
      DownloadTask2 entry = (DownloadTask2) this.tasks.get(i);
      if (entry == null || !entry.fileName.equalsIgnoreCase(fileName)) {
        continue;
      }
      return entry;
    }
    return null;
  }

  /**
   * The first task that is downloading now, or null.
   */
  public final synchronized DownloadTask2 getCurrentTask() {
    for (int i = 0; i < this.tasks.size(); i++) {
      DownloadTask2 entry = (DownloadTask2) this.tasks.get(i);
      if (entry != null && entry.status == DownloadTask2.DOWNLOADING) {
        return entry;
      }
    }
    return null;
  }

  /**
   * Reads the size without taking the lock, unlike the other members.
   */
  public final int size() {
    return this.tasks.size();
  }

  /**
   * An index outside 0..size()-1 throws IndexOutOfBoundsException from the list.
   */
  public final synchronized DownloadTask2 getTask(int index) {
    return (DownloadTask2) this.tasks.get(index);
  }
}
