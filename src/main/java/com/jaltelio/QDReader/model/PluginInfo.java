/*
 * Holds one plugin entry as UpdateChecker.parsePluginList reads it from the update XML. Its fields
 * cover id, package, apk name, class name, display texts, flag for the package lookup, version
 * code and name, and the minimum host version code.
 */
package com.jaltelio.QDReader.model;

public final class PluginInfo {
    public int pluginId;
    public String packageName;
    public String apkName;
    public String className;
    public String pluginName;
    public int flag;
    public String title;
    public String description;
    public int versionCode;
    public String versionName;
    public String updateDescription;
    public int minVersionCode;
    public String extraInfo;
}
