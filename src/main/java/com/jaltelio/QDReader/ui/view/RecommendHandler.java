/*
 * Handles the messages posted by the recommend load and submit tasks for a LastPageRecommendView,
 * on the handler's thread. Message 1 follows a load and message 2 a submit; both hide the loading
 * view before inspecting recommendJson. In both paths a Result of -1 installs a retry callback as
 * the activity's completeListener and then requests login. When the activity is finishing, every
 * message is ignored.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;
import android.view.View;

final class RecommendHandler extends Handler
{
  final LastPageRecommendView owner;

  /**
   * Gives the retry callbacks access to the owning view.
   */
  static LastPageRecommendView getOwner(RecommendHandler paramRecommendHandler)
  {
    return paramRecommendHandler.owner;
  }

  // what == 1: loading finished, what == 2: submitting finished
  @Override
  public final void handleMessage(Message paramMessage)
  {
    // Skips all view updates and toasts once the activity is finishing.
    if (!owner.activity.isFinishing())
    {
      if (paramMessage.what == 1)
      {
        owner.loadingView.setVisibility(View.GONE);
        try
        {
          // Result -1 asks for login and reloads afterwards, and 0 shows the panel. Anything else,
          // or no response, gets the network toast.
          if ((owner.recommendJson != null) && (owner.recommendJson.getInt("Result") == -1))
          {
            // The listener is stored before requireLogin, so it is already set when the login flow
            // starts.
            owner.activity.completeListener = new RetryLoadCallback(this);
            owner.activity.requireLogin();
          }
          else if ((owner.recommendJson != null) && (owner.recommendJson.getInt("Result") == 0))
          {
            owner.refreshRecommend();
          }
          else
          {
            Toast.makeText(owner.activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
          }
        }
        catch (Exception localException2)
        {
          localException2.printStackTrace();
          Toast.makeText(owner.activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
        }
      }
      else if (paramMessage.what == 2)
      {
        owner.loadingView.setVisibility(View.GONE);
        try
        {
          // For example, Result -3 shows the server's Message and shows the container again, while
          // Result 0 or above shows the success toast.
          if (owner.recommendJson == null)
          {
            Toast.makeText(owner.activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
          }
          else if (owner.recommendJson.getInt("Result") == -1)
          {
            owner.activity.completeListener = new RetrySubmitCallback(this);
            owner.activity.requireLogin();
          }
          else if (owner.recommendJson.getInt("Result") < 0)
          {
            // A response without Message throws here, and the catch shows the network toast
            // instead.
            Toast.makeText(owner.activity, owner.recommendJson.getString("Message"), Toast.LENGTH_LONG).show();
            owner.container.setVisibility(View.VISIBLE);
          }
          else
          {
            Toast.makeText(owner.activity, "提交成功", Toast.LENGTH_LONG).show();
          }
        }
        catch (Exception localException1)
        {
          localException1.printStackTrace();
          Toast.makeText(owner.activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
        }
      }
    }
  }

  RecommendHandler(LastPageRecommendView paramRecommendView)
  {
    owner = paramRecommendView;
  }
}
