/*
 * Shows one plugin as a tile with its name and icon, greying the icon when the plugin's package is
 * not installed. setPluginInfo inflates the tile and must run before refreshView, because it
 * creates the title and icon views. The static helpers take a tile and cover the plugin's life:
 * showDownloadDialog asks before downloading, downloadPlugin fetches the APK over HTTPS and posts
 * progress (what 1) and the saved path (what 2) to messageHandler, installApk opens the system
 * installer, and launchActivity starts a named component. The downloading flag makes
 * showDownloadDialog answer with a toast instead of a second dialog.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.model.PluginInfo;
import com.jaltelio.QDReader.model.UpdateChecker;
import com.jaltelio.QDReader.stat.HttpUtil;
import com.jaltelio.QDReader.support.ConfigLoader;
import com.jaltelio.QDReader.ui.bookmenu.BaseActivity;
import com.jaltelio.QDReader_C2851753.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public class PluginView extends RelativeLayout
{
  ImageView iconView;
  LayoutInflater inflater;
  PluginInfo pluginInfo;
  /**
   * While true, showDownloadDialog only shows a busy toast.
   */
  boolean downloading;
  TextView titleView;
  ProgressBar progressBar;
  /**
   * Looks up icon drawables by pluginInfo.extraInfo and returns null when none is available yet.
   */
  ConfigLoader adRequestManager;
  BaseActivity activity;
 /**
  * Receives the what 1 and what 2 messages sent by downloadPlugin.
  */
 private Handler messageHandler = new PluginViewHandler(this);
  Runnable busyResetRunnable = new BusyResetRunnable(this);

  View.OnClickListener clickListener = new PluginClickListener(this);

 static Handler getMessageHandler(PluginView paramPluginView)
  {
    return paramPluginView.messageHandler;
  }

 private static void desaturate(Drawable paramDrawable)
  {
    // Mutating first keeps the grey filter off other drawables that share this one's cached state.
    paramDrawable.mutate();
    ColorMatrix localColorMatrix = new ColorMatrix();
    // Saturation 0 turns every colour into its grey value.
    localColorMatrix.setSaturation(0.0F);
    paramDrawable.setColorFilter(new ColorMatrixColorFilter(localColorMatrix));
  }

 static void applyDesaturate(Drawable paramDrawable)
  {
    desaturate(paramDrawable);
  }

 /**
  * Opens the file through a VIEW intent with the APK MIME type; NEW_TASK is added so the installer
  * starts in its own task.
  */
 static void installApk(PluginView paramPluginView, String paramString)
  {
    File localFile = new File(paramString);
    Intent localIntent = new Intent();
    localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    localIntent.setAction("android.intent.action.VIEW");
    localIntent.setDataAndType(Uri.fromFile(localFile), "application/vnd.android.package-archive");
    paramPluginView.activity.startActivity(localIntent);
  }

 /**
  * Starts an explicit component by package and class name; any failure, such as a component that
  * does not exist, is printed and ignored.
  */
 static void launchActivity(PluginView paramPluginView, String paramString1, String paramString2)
  {
  	try
    {
     Intent localIntent = new Intent();
     localIntent.setClassName(paramString1, paramString2);
    paramPluginView.activity.startActivity(localIntent);
    return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

 /**
  * Works only for https URLs and otherwise returns without sending any message; execute and read
  * block the calling thread until the whole body is read.
  */
 static void downloadPlugin(PluginView paramPluginView)
  {
    if (URLUtil.isHttpsUrl(paramPluginView.pluginInfo.apkName))
    {
      HttpClient localHttpClient = HttpUtil.createHttpClient(paramPluginView.activity);
      HttpGet localHttpGet = HttpUtil.createGet(paramPluginView.pluginInfo.apkName, paramPluginView.activity, false);
      try
      {
        HttpResponse localHttpResponse = localHttpClient.execute(localHttpGet);
        if (localHttpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
        {
          HttpUtil.saveCookies(localHttpResponse);
          HttpEntity localHttpEntity = localHttpResponse.getEntity();
          if (localHttpEntity != null)
          {
            InputStream localInputStream = localHttpEntity.getContent();
            if (localInputStream == null)
              throw new RuntimeException("stream is null");
            // Content length is negative when the server does not send it, and the check below
            // then suppresses progress messages.
            long l1 = localHttpEntity.getContentLength();
            long l2 = 0L;
            StringBuilder localStringBuilder = new StringBuilder();
            localStringBuilder.append(paramPluginView.activity.app.getHelper().getRootPath());
            // The file name comes from the URL and is appended to the app's root path.
            localStringBuilder.append(com.jaltelio.QDReader.support.BookListAdapter.getFileName(paramPluginView.pluginInfo.apkName));
            File localFile = new File(localStringBuilder.toString());
            FileOutputStream localFileOutputStream = new FileOutputStream(localFile);
            byte[] arrayOfByte = new byte[1024];
            try
            {
            while (true)
            {
              int j = localInputStream.read(arrayOfByte);
              if (j <= 0)
                break;
              l2 += j;
              localFileOutputStream.write(arrayOfByte, 0, j);
              // what 1: download progress as a fraction of the content length
              Message localMessage1 = new Message();
              localMessage1.what = 1;
              // Fraction read so far; for example, 512000 of 1024000 bytes gives 0.5.
              localMessage1.obj = Double.valueOf((double) l2 / l1);
              if (l1 > 0)
                paramPluginView.messageHandler.sendMessage(localMessage1);
            }
            }
            finally
            {
            // Both streams are closed even if the read loop throws; that exception then reaches
            // the outer catch, so no what 2 message is sent.
            try
            {
              localInputStream.close();
              localFileOutputStream.close();
            }
            catch (Exception localException)
            {
              Log.e("QDReader", "getDataSource() error: " + localException.getMessage(), localException);
            }
            }
            // what 2: download finished, obj is the saved file path
            Message localMessage2 = new Message();
            localMessage2.what = 2;
            localMessage2.obj = localFile.getAbsolutePath();
            paramPluginView.messageHandler.sendMessage(localMessage2);
          }
        }
      }
      catch (Exception localException1)
      {
        localException1.printStackTrace();
      }
    }
  }

 static void showDownloadDialog(PluginView paramPluginView)
  {
    // Nothing is shown when there is no activity or it is finishing, because a dialog cannot be
    // attached to a closing window.
    if ((paramPluginView.activity != null) && (!paramPluginView.activity.isFinishing()))
    {
      if (paramPluginView.downloading)
      {
        paramPluginView.activity.toaster.show(paramPluginView.activity, "正在下载中，请稍候", Toast.LENGTH_SHORT);
        return;
      }
      Drawable localDrawable = paramPluginView.adRequestManager.loadDrawable(paramPluginView.pluginInfo.extraInfo);
      new AlertDialog.Builder(paramPluginView.activity).setTitle(paramPluginView.pluginInfo.pluginName).setIcon(localDrawable).setMessage(paramPluginView.pluginInfo.description).setPositiveButton(paramPluginView.activity.getResources().getString(R.string.xiazai), new DownloadClickListener(paramPluginView)).setNegativeButton(paramPluginView.activity.getResources().getString(R.string.quxiao), new DownloadCancelListener(paramPluginView)).show();
    }
  }

  /**
   * Each call inflates another copy of the tile layout and adds it as a child; a null argument
   * adds nothing, and refreshView then has no views to fill.
   */
  public final void setPluginInfo(PluginInfo paramPluginInfo)
  {
    this.pluginInfo = paramPluginInfo;
    if (this.pluginInfo != null)
    {
      this.inflater = LayoutInflater.from(this.activity);
      RelativeLayout localRelativeLayout = (RelativeLayout)this.inflater.inflate(R.layout.plugin_view, null);
      this.titleView = ((TextView)localRelativeLayout.findViewById(R.id.plugin_view_txt));
      this.iconView = ((ImageView)localRelativeLayout.findViewById(R.id.plugin_img));
      this.iconView.setOnClickListener(this.clickListener);
      this.progressBar = ((ProgressBar)localRelativeLayout.findViewById(R.id.plugin_view_progress));
      this.progressBar.setVisibility(View.GONE);
      addView(localRelativeLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }
  }

  /**
   * When no icon is cached, starts IconLoadTask in the background and returns, leaving the current
   * icon unchanged.
   */
  public final void refreshView()
  {
    this.titleView.setText(this.pluginInfo.pluginName);
    Drawable localDrawable = this.adRequestManager.loadDrawable(this.pluginInfo.extraInfo);
    if (localDrawable == null)
    {
      this.activity.runInBackground(new IconLoadTask(this));
      return;
    }
    // The icon is sized from 60 by 63 through pxToDp before it is drawn.
    localDrawable.setBounds(0, 0, this.activity.pxToDp(60.0F), this.activity.pxToDp(63.0F));
    // grey out the icon of a plugin that is not installed
    if (UpdateChecker.getPackageInfo2(this.activity, this.pluginInfo.packageName, this.pluginInfo.flag) == null)
      desaturate(localDrawable);
    this.iconView.setImageDrawable(localDrawable);
  }

  /**
   * Both constructors cast the context to BaseActivity and create the icon loader used by
   * refreshView and showDownloadDialog.
   */
  public PluginView(Context paramContext)
  {
    super(paramContext);
    this.activity = ((BaseActivity)paramContext);
    this.adRequestManager = new ConfigLoader(this.activity);
  }

  public PluginView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    this.activity = ((BaseActivity)paramContext);
    this.adRequestManager = new ConfigLoader(this.activity);
  }
}
