/*
 * Builds a feedback thread screen: the constructor inflates the layout and shows a loading panel,
 * loadPosts fetches the thread on a background thread, and ForumHandler fills posts and installs a
 * PostAdapter on the view's thread. Submitting reads the input box, stores the request values in
 * fields and hands them to SubmitRunnable, whose result comes back through the same handler. The
 * helper classes reach this view's package fields and static getters directly, so posts,
 * selectedIds, adapter and handler are state shared across all of them.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.api.ApiClient;
import com.jaltelio.QDReader.ui.bookmenu.BaseActivity;
import com.jaltelio.QDReader_C2851753.R;

import java.util.ArrayList;

import org.json.JSONArray;
import android.widget.Toast;

public final class FeedbackForumView extends LinearLayout
{
  private static final int CATEGORYID = 244;
  private static final int PARENTID = -1;
  private static final int QUOTEID = -1;
  String creatorName = null;
  private String content = null;
  BaseActivity activity;
  ApiClient api;
  PostAdapter adapter;
  /**
   * Created during construction, so its messages are handled on the thread that builds the view;
   * both background runnables report back through it.
   */
  Handler handler = new ForumHandler(this);
  LinearLayout footerView;
  TextView footerText;
  LinearLayout loadingView;
  ListView listView;
  /**
   * Raw list of boxed Integer post ids whose full text is shown; the click listeners toggle
   * entries in and out.
   */
  ArrayList selectedIds;
  EditText inputEdit;
  /**
   * Thread id as text; it is parsed with Integer.parseInt both when fetching and when submitting,
   * so it must hold a decimal int or those calls throw.
   */
  String ridText;
  private int rid;
  private int categoryId;
  private int parentId;
  private int quoteId;
  private int pageNo;
  /**
   * Null until the first load result arrives; then it holds the review object at index 0 followed
   * by the posts, so list positions map straight to indexes.
   */
  JSONArray posts;
  View.OnClickListener submitListener = new SubmitClickListener(this);
  Button submitButton;

  public FeedbackForumView(Context paramContext, String paramString)
  {
    super(paramContext);
    this.activity = ((BaseActivity)paramContext);
    this.ridText = paramString;
    LinearLayout localView = (LinearLayout)LayoutInflater.from(this.activity).inflate(R.layout.feedback_forum, null);
    addView(localView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    this.loadingView = ((LinearLayout)localView.findViewById(R.id.feedback_loading));
    this.listView = ((ListView)localView.findViewById(R.id.feedback_forum_list));
    this.inputEdit = ((EditText)localView.findViewById(R.id.feedback_forum_edittext));
    this.loadingView = ((LinearLayout)localView.findViewById(R.id.feedback_loading));
    this.loadingView = ((LinearLayout)localView.findViewById(R.id.feedback_loading));
    this.submitButton = ((Button)localView.findViewById(R.id.feedback_forum_submit));
    this.footerView = ((LinearLayout)LayoutInflater.from(this.activity).inflate(R.layout.bookstore_booklist_footer, null));
    this.footerText = ((TextView)this.footerView.findViewById(R.id.bookstore_booklist_footer_name));
    this.submitButton.setOnClickListener(this.submitListener);
    // The loading panel shows and the list stays hidden until posts arrive.
    this.loadingView.setVisibility(View.VISIBLE);
    this.listView.setVisibility(View.GONE);
    this.api = new ApiClient(this.activity);
    this.selectedIds = new ArrayList();
    // Replaced by ForumItemClickListener once setupAdapter runs.
    this.listView.setOnItemClickListener(new ThreadItemClickListener(this));
  }

  public final void loadPosts()
  {
    // The null check makes repeat calls do nothing until a successful submit sets posts back to
    // null.
    if (this.posts == null)
    {
      this.activity.runInBackground(new FetchPostsRunnable(this));
    }
  }

  public final void setupAdapter()
  {
    // Runs once: later reloads keep this adapter, which reads posts live, and keep the selectedIds
    // list made here.
    if (this.adapter == null)
    {
      this.adapter = new PostAdapter(this, (byte)0);
      this.listView.setAdapter(this.adapter);
      this.selectedIds = new ArrayList();
      this.listView.setOnItemClickListener(new ForumItemClickListener(this));
    }
  }

  static String getContent(FeedbackForumView feedbackForumView) {
    return feedbackForumView.content;
  }

  static int getPageNo(FeedbackForumView feedbackForumView) {
    return feedbackForumView.pageNo;
  }

  static int getCategoryId(FeedbackForumView feedbackForumView) {
    return feedbackForumView.categoryId;
  }

  static int getParentId(FeedbackForumView feedbackForumView) {
    return feedbackForumView.parentId;
  }

  static int getRid(FeedbackForumView feedbackForumView) {
    return feedbackForumView.rid;
  }

  static int getQuoteId(FeedbackForumView feedbackForumView) {
    return feedbackForumView.quoteId;
  }

  /**
   * Moves the text after the last "||" onto a new line; for "a||b||c" lastIndexOf gives 4, so the
   * result is "a||b", a newline, then "c". Text without "||" comes back unchanged, and null input
   * throws.
   */
  public static String formatContent(String paramString)
  {
    int i;
    String str1;
    String str2;
    if (paramString.contains("||"))
    {
      i = paramString.lastIndexOf("||");
      str1 = paramString.substring(i + 2, paramString.length());
      str2 = paramString.substring(0, i);
      paramString = new StringBuffer().append(str2).append("\n").append(str1).toString();
    }
    return paramString;
  }

  /**
   * Fills content, rid, categoryId, parentId, quoteId and pageNo before starting SubmitRunnable,
   * because the worker reads them through the static getters.
   */
  static void submitComment(FeedbackForumView feedbackForumView)
  {
    feedbackForumView.content = feedbackForumView.inputEdit.getText().toString();
    // Empty input shows a prompt toast and sends nothing; whitespace-only text still counts as
    // content.
    if (feedbackForumView.content.length() <= 0)
    {
      feedbackForumView.activity.toaster.show(feedbackForumView.activity, "请输入您要发表的评论", Toast.LENGTH_SHORT);
    }
    else
    {
      feedbackForumView.rid = Integer.parseInt(feedbackForumView.ridText);
      feedbackForumView.categoryId = CATEGORYID;
      feedbackForumView.parentId = PARENTID;
      feedbackForumView.quoteId = QUOTEID;
      feedbackForumView.pageNo = 0;
      // Long text is cut to 30 UTF-16 units, so a 45-character comment is posted as its first 30
      // characters.
      if (feedbackForumView.content.length() > 30)
      {
        feedbackForumView.content = feedbackForumView.content.substring(0, 30);
      }
      feedbackForumView.activity.runInBackground(new SubmitRunnable(feedbackForumView));
    }
  }
}
