/*
 * Reads the plugin list from an XML file in the update directory and checks whether each plugin
 * package is installed and current. When a plugin is missing or outdated, it shows a download
 * dialog. isPluginReady is the entry point for a single plugin: it relies on getPackageInfo2 and
 * needsUpdate, and on showUpdateDialog, which wires up ConfirmDownloadListener and
 * CancelClickListener. parsePluginList is independent and filters plugins by the host's version
 * code.
 */
package com.jaltelio.QDReader.model;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.jaltelio.QDReader.stat.HttpUtil;
import com.jaltelio.QDReader.support.BookListAdapter;
import com.jaltelio.QDReader.ui.bookmenu.BaseActivity;
import com.jaltelio.QDReader.ui.bookmenu.BaseApplication;
import com.jaltelio.QDReader_C2851753.R;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class UpdateChecker {
    /**
     * Returns null when the package is not installed or the lookup throws for any other reason.
     * Callers treat null as not installed.
     */
    public static PackageInfo getPackageInfo2(Context context, String packageName, int flag) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, flag);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static ArrayList parsePluginList(BaseApplication application) {
        // The file name is fixed, so the list is only as current as the last file written to the
        // update directory.
        String filePath = application.getHelper().getUpdateDir() + "/QDReaderAndroidUpdateNew.xml";
        ArrayList list = new ArrayList();
        FileInputStream in = null;
        try {            
            in = new FileInputStream(filePath);
            // getElementsByTagName searches every descendant, so plugin elements at any depth
            // under the root are collected in document order.
            NodeList pluginNodeList = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement().getElementsByTagName("plugin");
            for (int i=0; i<pluginNodeList.getLength(); i++) {
                Element pluginElem = (Element)pluginNodeList.item(i);
                PluginInfo plugin = new PluginInfo();
                // A missing numeric attribute reads as an empty string and parseInt throws. The
                // catch below then ends the loop, and only plugins parsed before that element are
                // returned.
                plugin.pluginId = Integer.parseInt(pluginElem.getAttribute("pluginId"));
                plugin.packageName = pluginElem.getAttribute("package");
                plugin.apkName = pluginElem.getAttribute("apk");
                plugin.className = pluginElem.getAttribute("className");
                plugin.pluginName = pluginElem.getAttribute("name");
                plugin.flag = Integer.parseInt(pluginElem.getAttribute("flag"));
                plugin.versionCode = Integer.parseInt(pluginElem.getAttribute("versionCode"));
                plugin.versionName = pluginElem.getAttribute("versionName");
                plugin.title = pluginElem.getAttribute("title");
                plugin.description = pluginElem.getAttribute("description");
                plugin.updateDescription = pluginElem.getAttribute("updateDescription");
                plugin.minVersionCode = Integer.parseInt(pluginElem.getAttribute("minVersionCode"));
                // Keeps only plugins whose minimum host version is at most the running app's
                // versionCode. With versionCode 40, an entry with minVersionCode 41 is dropped.
                if(plugin.minVersionCode <= application.versionCode) {
                	list.add(plugin);
                }                
            }    
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            BookListAdapter.closeQuietly(in);
        }
        return list;
    }

    /**
     * Nothing is shown for a null or finishing activity. The positive button downloads using the
     * plugin's apk name and id, and the negative button only cancels.
     */
    private static void showUpdateDialog(BaseActivity activity, int requestCode, String downloadUrl, String title, String description) {
		if (activity != null && !activity.isFinishing()) {
			new AlertDialog.Builder(activity).setTitle(title).setIcon(R.drawable.icon).setMessage(description)
					.setPositiveButton(activity.getResources().getString(R.string.xiazai), new ConfirmDownloadListener(downloadUrl, activity, requestCode))
					.setNegativeButton(activity.getResources().getString(R.string.quxiao), new CancelClickListener()).show();
		}
	}

    public static boolean needsUpdate(Context context, PluginInfo info) {
        // Returns false when the package is absent or there is no network. An installed plugin
        // therefore never counts as outdated while offline.
        if((getPackageInfo2(context, info.packageName, info.flag) != null)&&HttpUtil.isNetworkAvailable(context)) {
        	// Stays -1 if the package is not in the installed list, so any non-negative advertised
        	// version wins.
        	int versionCode = -1;
            List packages = context.getPackageManager().getInstalledPackages(0);
        	for(int i=0; i<packages.size(); i++) {
                PackageInfo packageInfo = (PackageInfo)packages.get(i);
                if (packageInfo.packageName.equals(info.packageName)) {
                    versionCode = packageInfo.versionCode;
                    break;
                }
            }
            // Example: installed version 5 and advertised 6 gives true; advertised 5 gives false.
            if(info.versionCode > versionCode) {
                return true;
            }
        }
        return false;
    }

    public static boolean isPluginReady(BaseActivity activity, PluginInfo plugin) {        
    	boolean isPluginReady = false;
        if(plugin != null) {
            // A null plugin returns false with no dialog. An uninstalled plugin shows its
            // description, and an outdated one shows updateDescription. Only an installed plugin
            // that needsUpdate rejects returns true.
            if(getPackageInfo2(activity, plugin.packageName, plugin.flag) == null)
            	showUpdateDialog(activity, plugin.pluginId, plugin.apkName, plugin.title, plugin.description);
            else if(!needsUpdate(activity, plugin))            	
            	isPluginReady = true;
            else 
            	showUpdateDialog(activity, plugin.pluginId, plugin.apkName, plugin.title, plugin.updateDescription);
        }
        return isPluginReady;
    }
}
