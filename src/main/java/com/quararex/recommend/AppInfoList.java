/*
 * Keeps recommended apps in one list with at most one entry per non-null package name, as long as
 * entries arrive through add. A new package goes to the front, so index 0 is the newest. A known
 * package is merged into the existing object by update, so the incoming instance is not stored and
 * references to the stored one see the new values.
 */
package com.quararex.recommend;

import java.util.ArrayList;
import java.util.List;

public final class AppInfoList {

  private List apps;
  
  public AppInfoList() {
    this.apps = new ArrayList();
  }
  
  /**
   * Returns the live backing list, not a copy; additions made through it skip the package-name
   * check in add.
   */
  public final ArrayList getList() {
    return (ArrayList) this.apps;
  }
  
  public final void add(AppInfo appInfo) {
    if (appInfo == null) {
      return;
    }
    // An AppInfo with a null packageName never matches, so each such one is inserted as a new
    // entry.
    AppInfo target = this.findByPackageName(appInfo.packageName);
    if (target == null) {
      this.apps.add(0, appInfo);
    } else {
      update(appInfo);
    }
  }
  
  public final int size() {
    return this.apps.size();
  }

  public final AppInfo get(int index) {
    return (AppInfo) this.apps.get(index);
  }
  
  /**
   * Linear scan that returns the first entry whose package name equals the argument exactly;
   * entries with null package names are skipped.
   */
  public final AppInfo findByPackageName(String packageName) {
    if (packageName == null || this.apps == null) {
      return null;
    }
    for (int i = 0; i < this.apps.size(); i++) {
      AppInfo appInfo = (AppInfo) this.apps.get(i);
      if (appInfo != null && appInfo.packageName != null && appInfo.packageName.equals(packageName)) {
        return appInfo;
      }
    }
    return null;
  }
  
  public final void update(AppInfo appInfo) {
    if (appInfo == null) {
      return;
    }
    AppInfo target = this.findByPackageName(appInfo.packageName);
    if (target == null) {
      return;
    }
    // Copies every field except needUpload, which the stored entry keeps; the entry's position in
    // the list does not change.
    target.packageName = appInfo.packageName;
    target.enabled = appInfo.enabled;
    target.installed = appInfo.installed;
    target.sortOrder = appInfo.sortOrder;
    target.signature = appInfo.signature;
    target.downloadUrl = appInfo.downloadUrl;
    target.md5 = appInfo.md5;
    target.versionName = appInfo.versionName;
    target.installStatus = appInfo.installStatus;
    target.label = appInfo.label;
    target.icon = appInfo.icon;
    target.iconUrl = appInfo.iconUrl;
    target.timestamp = appInfo.timestamp;
    target.retry = appInfo.retry;
    target.priority = appInfo.priority;
    target.appName = appInfo.appName;
    target.description = appInfo.description;
    target.extraInfo = appInfo.extraInfo;
    target.channel = appInfo.channel;
    target.versionCode = appInfo.versionCode;
    target.status = appInfo.status;
    target.cacheTime = appInfo.cacheTime;
    target.cached = appInfo.cached;
    target.needsUpdate = appInfo.needsUpdate;
    target.isNew = appInfo.isNew;
    target.inQueue = appInfo.inQueue;
    target.mode = appInfo.mode;
  }
}
