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

/**
 * Loads the recommendation panel, then submits one. Both run off the UI thread and report back
 * through handler.
 */
public final class LastPageRecommendView extends LinearLayout
{
  BaseActivity activity;
  int bookId;
  String bookTitle;
  int recommendCount;
  int bookType;
  String authorName;
  LinearLayout container;
  LayoutInflater inflater;
  JSONObject recommendJson;
  Interaction_tj recommendPanel;
  LinearLayout loadingView;
  int sortOrder;
  int sourceFlag;
  int sourceType;
  String bookStatus;
  /**
   * The only constructor always overwrites this value.
   */
  int channelId = 2508058;

  /**
   * The no-arg Handler binds to the constructing thread's looper, so results are handled on that
   * thread.
   */
  Handler handler = new RecommendHandler(this);

  public final void refreshRecommend()
  {
    // If TuiJian or Enable is missing, the exception is logged and the container keeps its
    // state.
    loadingView.setVisibility(View.GONE);
    try
    {
      int i = recommendJson.getJSONObject("TuiJian").getInt("Enable");
      if (i == 1)
      {
        container.setVisibility(View.VISIBLE);
        recommendPanel.loadTuiJian();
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

  public final void loadRecommend()
  {
    // Fetches only while nothing has arrived yet. Once recommendJson is set, by a load or a
    // submit, this does nothing.
    if (recommendJson == null)
    {
      loadingView.setVisibility(View.VISIBLE);
      container.setVisibility(View.GONE);
      activity.runInBackground(new LoadRecommendTask(this));
    }
  }

  public final void setBookInfo(String paramString1, int paramInt1, String paramString2, int paramInt2, int paramInt3, int paramInt4, String paramString3, int paramInt5)
  {
    container.setVisibility(View.GONE);
    loadingView.setVisibility(View.VISIBLE);
    // Fields must be set before the task starts, because the background task reads them.
    // sourceType is not set here.
    bookTitle = paramString1;
    bookId = paramInt1;
    authorName = paramString2;
    bookType = paramInt2;
    sortOrder = paramInt3;
    sourceFlag = paramInt4;
    bookStatus = paramString3;
    recommendCount = paramInt5;
    activity.runInBackground(new SubmitRecommendTask(this));
  }

  public LastPageRecommendView(Context paramContext, int paramInt)
  {
    super(paramContext);
    // The context must be a BaseActivity, or this cast throws.
    activity = ((BaseActivity)paramContext);
    channelId = paramInt;
    inflater = LayoutInflater.from(activity);
    LinearLayout localLinearLayout = (LinearLayout)inflater.inflate(R.layout.showbook_lastpage_recommend, null);
    addView(localLinearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    TextView localTextView = (TextView)localLinearLayout.findViewById(R.id.current_action);
    // The random quote goes on a new line after the layout's own text.
    localTextView.setText(localTextView.getText() + "\n" + activity.getRandomQuote());
    loadingView = ((LinearLayout)localLinearLayout.findViewById(R.id.interaction_loading));
    container = ((LinearLayout)localLinearLayout.findViewById(R.id.showbook_lastpage_recommend_container));
    recommendPanel = new Interaction_tj(paramContext, new RecommendBridge(this));
    LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    container.addView(recommendPanel, localLayoutParams);
  }
}
