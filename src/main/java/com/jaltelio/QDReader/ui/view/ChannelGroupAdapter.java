/*
 * Adapts the owner's channelArray, a JSON array of book entries, to a sectioned list in which each
 * entry's GroupIndex picks its section and the section title comes from the owner's tab titles.
 * getItemView inflates a row once, caches its child views in a ChannelBookHolder tag and refills
 * them from the entry's fields on every call. Cover size and font sizes are chosen from the HD
 * setting read once at construction. The section methods map between list positions and GroupIndex
 * values, and the two bind methods put the section title into the floating header or into rows
 * that the base class flags.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.ContentHelper;
import com.jaltelio.QDReader.support.DateFormatter;
import com.jaltelio.QDReader_C2851753.R;

import org.json.JSONException;
import org.json.JSONObject;

final class ChannelGroupAdapter extends GroupAdapter
{
  final BookstoreChannelView owner;
  /**
   * Read only in the constructor, so a later change to the SettingHD value does not affect this
   * adapter.
   */
  boolean hdCoverEnabled;

  public ChannelGroupAdapter(BookstoreChannelView paramBookstoreChannelView)
  {
    super();
    this.owner = paramBookstoreChannelView;
    // SettingHD is looked up with default "0"; only the string "1", in any letter case, turns HD
    // covers on.
    this.hdCoverEnabled = ContentHelper.lookup(paramBookstoreChannelView.activity.getDataAccess(), "SettingHD", "0").equalsIgnoreCase("1");
  }

  @Override
  public final int getCount()
  {
    // A null array, as before any data is set, reports an empty list.
    if (this.owner.channelArray != null)
      return this.owner.channelArray.length();
    return 0;
  }

  @Override
  public final Object getItem(int paramInt)
  {
    Object localObject;
    try
    {
      localObject = this.owner.channelArray.get(paramInt);
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
      // On an unreadable index the position itself is returned as a boxed Integer, so callers
      // cannot assume a JSONObject.
      localObject = paramInt;
    }
    return localObject;
  }

  @Override
  public final long getItemId(int paramInt)
  {
    return paramInt;
  }

  /**
   * Returns the position of the first entry whose GroupIndex equals the section, e.g. GroupIndex
   * values [0,0,1,1] give 2 for section 1; with no match or a read error it returns 0.
   */
  @Override
  public final int getPositionForSection(int paramInt)
  {
    try
    {
      int i = 0;
      while (i < this.owner.channelArray.length())
      {
        int j = this.owner.channelArray.getJSONObject(i).getInt("GroupIndex");
        if (j == paramInt)
          return i;
        i++;
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return 0;
  }

  /**
   * Uses the entry's GroupIndex directly as the section number, or 0 when unreadable;
   * bindSectionHeader and bindItemView index the tab titles with it, so GroupIndex must stay
   * within that array.
   */
  @Override
  public final int getSectionForPosition(int paramInt)
  {
    int i;
    try
    {
      i = this.owner.channelArray.getJSONObject(paramInt).getInt("GroupIndex");
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      i = 0;
    }
    return i;
  }

  @Override
  public final View getItemView(int paramInt, View paramView)
  {
    JSONObject localJSONObject;
    try
    {
      localJSONObject = this.owner.channelArray.getJSONObject(paramInt);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      localJSONObject = null;
    }
    // An unreadable entry yields null instead of a row view.
    if (localJSONObject == null)
    {
      paramView = null;
      return paramView;
    }
    // Child views are looked up only when a row is inflated; recycled rows reuse the tag, so the
    // size and font choices made here apply to newly inflated views only.
    if (paramView == null)
    {
      paramView = this.owner.inflater.inflate(R.layout.channel_item, null);
      ChannelBookHolder localChannelItemHolder2 = new ChannelBookHolder();
      localChannelItemHolder2.coverImage = ((ImageView)paramView.findViewById(R.id.bookstore_booklist_item_cover));
      localChannelItemHolder2.tagText = ((TextView)paramView.findViewById(R.id.bookstore_booklist_item_name));
      localChannelItemHolder2.descText = ((TextView)paramView.findViewById(R.id.bookstore_booklist_item_author));
      localChannelItemHolder2.nameText = ((TextView)paramView.findViewById(R.id.bookstore_booklist_item_chapter));
      localChannelItemHolder2.timeText = ((TextView)paramView.findViewById(R.id.bookstore_booklist_item_time));
      localChannelItemHolder2.authorText = ((TextView)paramView.findViewById(R.id.bookstore_booklist_item_extra));
      localChannelItemHolder2.ratingText = ((TextView)paramView.findViewById(R.id.bookstore_booklist_item_index));
      localChannelItemHolder2.statusText = ((TextView)paramView.findViewById(R.id.bookstore_booklist_item_wordcount));
      localChannelItemHolder2.countText = ((TextView)paramView.findViewById(R.id.bookdirectory_qd_group));
      int i7;
      int i8;
      // HD mode gives a 120x150 dp cover with larger text, otherwise 48x60 dp; both keep a 4:5
      // cover shape.
      if (this.hdCoverEnabled)
      {
        i7 = this.owner.activity.dpToPx(120.0F);
        i8 = this.owner.activity.dpToPx(150.0F);
        localChannelItemHolder2.tagText.setTextSize(20.0F);
        localChannelItemHolder2.descText.setTextSize(18.0F);
        localChannelItemHolder2.nameText.setTextSize(15.0F);
      }
      else
      {
        i7 = this.owner.activity.dpToPx(48.0F);
        i8 = this.owner.activity.dpToPx(60.0F);
        localChannelItemHolder2.tagText.setTextSize(17.0F);
        localChannelItemHolder2.descText.setTextSize(14.0F);
        localChannelItemHolder2.nameText.setTextSize(10.0F);
      }
      RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(i7, i8);
      localChannelItemHolder2.coverImage.setLayoutParams(localLayoutParams1);
      paramView.setTag(localChannelItemHolder2);
    }
    ChannelBookHolder localChannelItemHolder22 = (ChannelBookHolder)paramView.getTag();
    try
    {
      // Entries carrying ReviewPostCnt show only the review count, with the chapter name and
      // update time lines hidden.
      if (localJSONObject.has("ReviewPostCnt"))
      {
        localChannelItemHolder22.descText.setText("评论数：" + localJSONObject.getString("ReviewPostCnt"));
        localChannelItemHolder22.nameText.setVisibility(View.GONE);
        localChannelItemHolder22.timeText.setVisibility(View.GONE);
      }
      else
      {
        localChannelItemHolder22.timeText.setVisibility(View.VISIBLE);
        if (localJSONObject.has("CategoryName"))
        {
          String str3 = localJSONObject.getString("CategoryName") + " / " + localJSONObject.getString("AuthorName") + " 著";
          localChannelItemHolder22.descText.setText(str3);
        }
        else
        {
          localChannelItemHolder22.descText.setText(localJSONObject.getString("AuthorName") + " 著");
        }
        // LastUpdateChapterID may be absent and then counts as 0, while LastVipUpdateChapterId is
        // required and a missing one throws into the catch below.
        int i3 = localJSONObject.has("LastUpdateChapterID") ? localJSONObject.getInt("LastUpdateChapterID") : 0;
        int i4 = localJSONObject.getInt("LastVipUpdateChapterId");
        // Show whichever of the free and the VIP chapter is the newer one
        if (i3 > i4)
        {
          long l1 = localJSONObject.getLong("LastChapterUpdateTime");
          localChannelItemHolder22.timeText.setText(DateFormatter.formatDate(l1));
          // Removing the text "null" turns a serialized JSON null into an empty name, which hides
          // the name line.
          String str5 = localJSONObject.getString("LastUpdateChapterName").replaceAll("null", "");
          if ((str5 != null) && (!"".equals(str5)))
          {
            localChannelItemHolder22.nameText.setVisibility(View.VISIBLE);
            localChannelItemHolder22.nameText.setText("最新：" + str5);
          }
          else
          {
            localChannelItemHolder22.nameText.setVisibility(View.GONE);
          }
        }
        else
        {
          // Reached when the VIP id is at least the free id, including a tie such as 0 and 0.
          long l2 = localJSONObject.getLong("LastVipChapterUpdateTime");
          localChannelItemHolder22.timeText.setText(DateFormatter.formatDate(l2));
          String str6 = localJSONObject.getString("LastVipUpdateChapterName").replaceAll("null", "");
          if ((str6 != null) && (!"".equals(str6)))
          {
            localChannelItemHolder22.nameText.setVisibility(View.VISIBLE);
            localChannelItemHolder22.nameText.setText("最新：" + str6);
          }
          else
          {
            localChannelItemHolder22.nameText.setVisibility(View.GONE);
          }
        }
      }
      // With the owner's noImage flag set, the default cover is shown and no image is requested.
      if (this.owner.noImage)
      {
        localChannelItemHolder22.coverImage.setImageResource(R.drawable.defaultcover);
      }
      else
      {
        // The BookId is used as both folder and file name, e.g. BookId 42 gives
        // .../books/42/42.jpg.
        String str2 = "http://image.covers.example/books/" + localJSONObject.getInt("BookId") + "/" + localJSONObject.getInt("BookId") + ".jpg";
        BookstoreChannelView.getDataCache(this.owner).loadImage(str2, localChannelItemHolder22.coverImage);
      }
      String str1 = DateFormatter.ellipsize(localJSONObject.getString("BookName"), 7);
      localChannelItemHolder22.tagText.setText(str1);
      // With ExtraName present the extra line shows ExtraName followed by ExtraValue; ratingText
      // still receives the 1-based rank, position + 1, but stays hidden.
      if (localJSONObject.has("ExtraName"))
      {
        localChannelItemHolder22.authorText.setVisibility(View.VISIBLE);
        localChannelItemHolder22.ratingText.setVisibility(View.GONE);
        localChannelItemHolder22.authorText.setText(localJSONObject.getString("ExtraName") + localJSONObject.getString("ExtraValue"));
        localChannelItemHolder22.ratingText.setText(String.valueOf(paramInt + 1));
      }
      else
      {
        localChannelItemHolder22.authorText.setVisibility(View.GONE);
        localChannelItemHolder22.ratingText.setVisibility(View.GONE);
      }
      int m;
      // The word count line appears only for a positive WordsCount; a missing or zero count hides
      // it.
      if (localJSONObject.has("WordsCount") && (m = localJSONObject.getInt("WordsCount")) > 0)
      {
        localChannelItemHolder22.statusText.setVisibility(View.VISIBLE);
        localChannelItemHolder22.statusText.setText(DateFormatter.formatWordCount(m));
      }
      else
      {
        localChannelItemHolder22.statusText.setVisibility(View.GONE);
      }
      paramView.setBackgroundResource(R.drawable.listitembg2);
    }
    catch (Exception localException)
    {
      // A missing required field stops the fill at that point, and views not yet reached keep
      // whatever the recycled row held.
      localException.printStackTrace();
    }
    return paramView;
  }

  /**
   * Sets the floating header's text to the section title of the given position and its background
   * alpha to the given value, which Drawable.setAlpha takes in the range 0 to 255.
   */
  @Override
  public final void bindSectionHeader(View paramView, int paramInt1, int paramInt2)
  {
    ((TextView)paramView).setText(BookstoreChannelView.getTabTitles(this.owner)[getSectionForPosition(paramInt1)]);
    paramView.getBackground().setAlpha(paramInt2);
  }

  /**
   * When the flag is true, the row's bookdirectory_qd_group label, cached as countText, shows the
   * section title; otherwise it is hidden.
   */
  @Override
  protected final void bindItemView(View paramView, int paramInt, boolean paramBoolean)
  {
    if (paramBoolean)
    {
      View localView = paramView.findViewById(R.id.bookdirectory_qd_group);
      localView.setVisibility(View.VISIBLE);
      String str = BookstoreChannelView.getTabTitles(this.owner)[getSectionForPosition(paramInt)];
      ((TextView)paramView.findViewById(R.id.bookdirectory_qd_group)).setText(str);
      return;
    }
    paramView.findViewById(R.id.bookdirectory_qd_group).setVisibility(View.GONE);
  }
}
