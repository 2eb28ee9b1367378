/*
 * Runs a login request and applies its result. It sends the account and the current password text
 * through BookDownloader, then reports any woaToken and woaResultCode to LoginHelper. Next it
 * parses UserInfo and cmfuToken, stores the tokens and user data, broadcasts completion, tracks
 * timing and resets the bookcase sync times. Each normal exit sends a message with what 1 to
 * activity.uiHandler, with arg1 0 for success and -1 for failure.
 */
package com.jaltelio.QDReader.ui.woa;

import android.content.Intent;
import android.os.Message;
import android.util.Log;

import com.jaltelio.QDReader.DataAccess.ContentHelper;
import com.jaltelio.QDReader.support.AccountSession;
import com.jaltelio.QDReader.model.BookCaseHelper;
import com.jaltelio.QDReader.model.BookPackInfo;
import com.jaltelio.QDReader.stat.BookDownloader;
import com.jaltelio.QDReader.stat.DownloadStarter;
import com.jaltelio.QDReader.stat.HttpUtil;
import com.quararex.passport.ExtParamHolder;
import com.quararex.passport.BookStoreFinishedView2;
import com.quararex.passport.LoginRecord;
import com.quararex.passport.ReportTask;
import com.quararex.passport.login.LoginHelper;

import org.json.JSONObject;

/**
 * 登录后台任务
 */
final class LoginTask implements Runnable 
{
    final LoginPopupwindowActivity activity;    
    private final String account;
    
    /**
     * account is sent with the text from activity.passwordEdit read when run executes, not when the
     * task is built.
     */
    LoginTask(final LoginPopupwindowActivity activity, final String account) {
        this.activity = activity;
        this.account = account;
    }
    
    @Override
    public final void run() 
    {
        // delta runs from activity.lastLoginTime to the start of the request, and finishLogint
        // later runs to the end of processing. With lastLoginTime 1000, a start at 1300 and an end
        // at 2500, delta is 300 and finishLogint is 1500.
        long delta = System.currentTimeMillis() - activity.lastLoginTime;
        
        final JSONObject json = new BookDownloader(activity.app, 0).requestLogin(account, activity.passwordEdit.getText().toString());
        // A null response and an empty object such as {} both count as failure.
        boolean success = json != null && json.length() > 0;

        String userToken = null;
       
        // Stays -1 when the key is missing or unreadable, and that value is then passed on.
        int woaResultCode = -1;
        
        if (success) 
        {
            // Each key is read in its own try, so a bad woaToken does not stop woaResultCode from
            // being read.
            if (json.has("woaToken")){
                try {
                    userToken = json.getString("woaToken");
                } 
                catch (Exception e) 
                {
                    e.printStackTrace();
                }
            }
            
            if (json.has("woaResultCode"))
            {
                try 
                {
                    woaResultCode = json.getInt("woaResultCode");
                } 
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            
            // LoginHelper is told only when the network is available, and it is told success only
            // for a non-empty token.
            if (HttpUtil.isNetworkAvailable(activity)) 
            {
                if (userToken != null && userToken.length() > 0) 
                {
                    LoginHelper.handleLoginResult(activity, true, woaResultCode, userToken);
                } 
                else 
                {
                    LoginHelper.handleLoginResult(activity, false, woaResultCode, userToken);
                }
            }
            
            // 结果码 -10256701: 记录一条类型 65 的记录后交给 LoginHelper 处理
            if(woaResultCode == -10256701)
            {
                if (ExtParamHolder.isEnabled())
                {
                    new ReportTask(activity).execute(new String[0]);
                    // Checks run in order, so wifi gives 1, then mobile gives 2, then another
                    // network gives 3, and none of these gives -1.
                    int networkType = ExtParamHolder.isWifi(activity) ? 1
                            : ExtParamHolder.isMobileNetwork(activity) ? 2 : ExtParamHolder.isOtherNetwork(activity) ? 3 : -1;
                    LoginRecord.add(activity,
                            new BookStoreFinishedView2(activity, 65, "0", System.currentTimeMillis(), networkType, 0L, 0));
                }
                // The reset runs for this code whether or not ExtParamHolder is enabled.
                LoginHelper.reset(activity);
            }       
            
            // Downloads start before UserInfo is parsed, so they run even when the parse below
            // fails.
            new DownloadStarter(activity.app).start();
            
            final String content;
            final String cmfuToken;
            // Both keys are required. If either is missing, a failure message is sent and run
            // returns, skipping storage, the broadcast, tracking, the sync reset and the final
            // message, although LoginHelper may already have been told of success.
            try 
            {
                content = json.getString("UserInfo");
                cmfuToken = json.getString("cmfuToken");
            } 
            catch (Exception e) {
                e.printStackTrace();
                Log.d("QDReader", "登录的json解析失败");
                Message failMsg = new Message();
                failMsg.what = 1;
                failMsg.arg1 = -1;
                activity.uiHandler.sendMessage(failMsg);
                return;
            }
                
            // If parsing gives null, nothing is stored, but the broadcast and the success message
            // below still go out.
            final BookPackInfo packInfo = BookPackInfo.parse(content);
            
            if(packInfo != null) 
            {
                // The user token comes from the parsed UserInfo, while cmfuToken comes from the
                // top-level JSON.
                ContentHelper.store(activity.getDataAccess(), "SettingUserToken", packInfo.token);
                ContentHelper.store(activity.getDataAccess(), "SettingCmfuToken", cmfuToken);
                packInfo.downloadIfMissing(activity.app);
                activity.getDataAccess().saveUserLogin(packInfo.bookId, packInfo.token, cmfuToken);
                activity.app.loadUserInfo();
                BookCaseHelper.moveBookFiles(packInfo.bookId, activity.getDataAccess());
            }
            
            // 广播登录完成
            Intent intent = new Intent("com.jaltelio.QDReader.service.remote.logincomplete");                     
            // setPackage limits delivery of the broadcast to components of this app's own package.
            intent.setPackage(activity.getPackageName());
            // The extra carries AccountSession.getCookie(), not the cmfuToken parsed above.
            intent.putExtra("CmfuToken", AccountSession.getCookie());
            activity.sendBroadcast(intent);
            
            long finishLogint = System.currentTimeMillis() - activity.lastLoginTime;
            // The event label depends on passwordLoginMode: pwdlogin when it is true, fastlogin
            // otherwise.
            if (activity.passwordLoginMode)
            {
                activity.trackEvent("login", "pwdlogin", "", String.valueOf(delta), String.valueOf(finishLogint), activity.app.channel);
            }
            
            else
            {
                activity.trackEvent("login", "fastlogin", "", String.valueOf(delta), String.valueOf(finishLogint), activity.app.channel);
            }
            
            // 重置书架自动同步时间
            ContentHelper.store(activity.getDataAccess(), "SettingAutoSyncBookCaseLastTime0", "0");
            ContentHelper.store(activity.getDataAccess(), "SettingAutoSyncBookCaseLastTime1", "0");
            ContentHelper.store(activity.getDataAccess(), "SettingAutoSyncBookCaseLastTime2", "0");
            ContentHelper.store(activity.getDataAccess(), "SettingAutoSyncBookCaseLastTime3", "0");
            ContentHelper.store(activity.getDataAccess(), "SettingAutoSyncBookCaseLastTime-1", "0");
        } 
        else 
        {
            // On a failed request LoginHelper gets code -1 and no token, and only when the network
            // is available.
            if (HttpUtil.isNetworkAvailable(activity)) 
            {
                LoginHelper.handleLoginResult(activity, false, -1, null);
            }
        }

        Message msg = new Message();
        msg.what = 1;
        // arg1 tells the UI handler the outcome: 0 for a non-empty response and -1 otherwise.
        msg.arg1 = success ? 0 : -1;
        activity.uiHandler.sendMessage(msg);
    }
}
