/*
 * Holds one recommended app's metadata and install state in public mutable fields.
 * AppInfoList.update copies these fields onto a stored entry, and compareTo orders entries by
 * priority then sortOrder. updateStatus fills status from AppRecommendManager, so packageName and
 * versionCode must be set before calling it.
 */
package com.quararex.recommend;

import android.content.Context;
import android.graphics.Bitmap;

import com.quararex.recommend.AppRecommendManager;

public final class AppInfo implements Cloneable, Comparable {

    public boolean enabled = true;
    public boolean installed = false;
    public boolean needUpload = true;


    public String packageName;
    public String label;
    public String signature;
    public String downloadUrl;
    public String md5;
    public String versionName;
    public String channel;
    public int installStatus;
    public int sortOrder;
    public Bitmap icon;
    public String iconUrl;
    public long timestamp;
    public int retry;
    /**
     * Default priority; lower values sort earlier in compareTo.
     */
    public int priority = 3;

    public String appName;
    public String description;
    public String extraInfo;

    /** Version code of the recommended apk. */
    public int versionCode;
    /**
     * Install status, see AppRecommendManager.getAppInstallStatus: 0 update downloaded, 1
     * downloaded, 2 update available, 3 not installed, 4 installed.
     */
    public int status = 3;
    /** When the entry was put in the cache. */
    public long cacheTime;
    public boolean cached;
    public boolean needsUpdate;
    public boolean isNew;
    public boolean inQueue;
    /** Download mode chosen on the page. */
    public int mode;

    public AppInfo() {
        retry = 0;
    }

    /**
     * Object.clone gives a shallow copy, so the copy shares the icon Bitmap and every String
     * reference; because the class is Cloneable, the null-returning catch path is not expected to
     * run.
     */
    private AppInfo copy() {
        try {
            return (AppInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    public final void updateStatus(Context context) {
        this.status = AppRecommendManager.getAppInstallStatus(context, this.packageName, this.versionCode);
    }

    /**
     * Stores the lookup result in priority, which moves this entry in compareTo ordering.
     */
    public final void refreshPriority(Context context) {
        this.priority = AppRecommendManager.getAppInstallStatus(context, this.versionName, this.installStatus);
    }

    @Override
    public final Object clone() {
        return copy();
    }

    @Override
    public final int compareTo(Object another) {
        AppInfo info = (AppInfo) another;
        if (info == null) return 0;

        // Sorts ascending by priority, with ties broken by ascending sortOrder. Priority 2 against
        // 3 gives -1, so this entry sorts first; equal priorities with sortOrder 5 and 1 give 4. A
        // null argument counts as equal.
        if (this.priority == info.priority) {
            return this.sortOrder - info.sortOrder;
        } else {
            return this.priority - info.priority;
        }
    }
}
