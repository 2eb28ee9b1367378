/*
 * Shows an evaluation section for a book inside a panel. loadEvaluate starts a background fetch
 * only when no evaluation JSON is held yet. setBookInfo stores the book's fields and starts a
 * background submit. Both methods show the loading view and hide the container while the task
 * runs. refreshEvaluate then hides the loading view and shows the container, with the panel
 * loaded, only when PingJia.Enable equals 1. Background work reaches the view through the handler
 * and the task objects, each built with this view.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.bookmenu.BaseActivity;
import com.jaltelio.QDReader_C2851753.R;

import org.json.JSONObject;
import android.view.View;

public final class EvaluateView extends LinearLayout
{
  JSONObject evaluateJson;
  String bookTitle;
  int bookId;
  String authorName;
  int bookType;
  int sortOrder;
  int sourceFlag;
  String bookStatus;
  int evaluateCount;
  /**
   * The constructor always overwrites this initial value with its argument.
   */
  int channelId = 2508058;
  int sourceType;
  LinearLayout loadingView;
  LinearLayout container;
  LayoutInflater inflater;
  BaseActivity activity;

  Handler handler = new LoadResultHandler(this);

  Interaction_pj evaluationPanel;

  /**
   * Hides the loading view before reading the JSON, so it stays hidden even when the lookup
   * throws.
   */
  public final void refreshEvaluate()
  {
    loadingView.setVisibility(View.GONE);
    try
    {
      // If PingJia or Enable is missing, the exception is logged and the container keeps its
      // state.
      int i = evaluateJson.getJSONObject("PingJia").getInt("Enable");
      if (i == 1)
      {
        container.setVisibility(View.VISIBLE);
        evaluationPanel.loadPingJia();
      }
      else
      {
        container.setVisibility(View.GONE);
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  /**
   * Does nothing while evaluateJson is non-null, so repeated calls after a result is stored start
   * no new fetch.
   */
  public final void loadEvaluate()
  {
    if (evaluateJson == null)
    {
      loadingView.setVisibility(View.VISIBLE);
      container.setVisibility(View.GONE);
      activity.runInBackground(new FetchDataTask(this));
    }
  }

  /**
   * All fields are assigned before runInBackground, so the task handed this view reads the new
   * values.
   */
  public final void setBookInfo(String paramString1, int paramInt1, String paramString2, int paramInt2, int paramInt3, int paramInt4, String paramString3, int paramInt5)
  {
    container.setVisibility(View.GONE);
    loadingView.setVisibility(View.VISIBLE);
    bookTitle = paramString1;
    bookId = paramInt1;
    authorName = paramString2;
    bookType = paramInt2;
    sortOrder = paramInt3;
    sourceFlag = paramInt4;
    bookStatus = paramString3;
    evaluateCount = paramInt5;
    activity.runInBackground(new SubmitDataTask(this));
  }

  public EvaluateView(Context paramContext, int paramInt)
  {
    super(paramContext);
    // The context must be a BaseActivity, or this cast throws ClassCastException.
    activity = ((BaseActivity)paramContext);
    channelId = paramInt;
    inflater = LayoutInflater.from(activity);
    LinearLayout localLinearLayout = (LinearLayout)inflater.inflate(R.layout.showbook_lastpage_evaluate, null);
    addView(localLinearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    TextView localTextView = (TextView)localLinearLayout.findViewById(R.id.current_action);
    // Keeps the label's layout text and adds a random quote from the activity on a new line.
    localTextView.setText(localTextView.getText() + "\n" + activity.getRandomQuote());
    loadingView = ((LinearLayout)localLinearLayout.findViewById(R.id.interaction_loading));
    container = ((LinearLayout)localLinearLayout.findViewById(R.id.showbook_lastpage_evaluate_container));
    evaluationPanel = new Interaction_pj(paramContext, new DataSourceAdapter(this));
    LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    container.addView(evaluationPanel, localLayoutParams);
  }
}
