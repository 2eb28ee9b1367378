/*
 * Adapts the owner's allItems JSON array to a list of one-line rows. Each row's text view shows an
 * entry's Description or, failing that, its Text, wrapped as "# ... #" with every <br> removed.
 * Text rows take their own Color or a default blue, while Description rows keep the view's
 * original colors. Those original colors are saved on the view when it is first inflated and
 * restored on every reuse.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltelio.QDReader_C2851753.R;

import org.json.JSONObject;

final class JsonListAdapter extends BaseAdapter
{
  final FindView owner;

  private JsonListAdapter(FindView paramFindView)
  {
    this.owner = paramFindView;
  }

  JsonListAdapter(FindView paramFindView, byte paramByte)
  {
    this(paramFindView);
  }

  @Override
  public final int getCount()
  {
    // A null array counts as zero rows.
    return this.owner.allItems != null ? this.owner.allItems.length() : 0;
  }

  @Override
  public final Object getItem(int paramInt)
  {
    // Items are their positions; callers read the JSON from allItems themselves.
    return Integer.valueOf(paramInt);
  }

  @Override
  public final long getItemId(int paramInt)
  {
    return paramInt;
  }

  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    JSONObject localJSONObject;
    try
    {
      localJSONObject = this.owner.allItems.getJSONObject(paramInt);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      localJSONObject = null;
    }
    if (localJSONObject == null)
    {
      paramView = null;
    }
    else
    {
      if (paramView == null)
      {
        paramView = this.owner.inflater.inflate(R.layout.find_list_item, null);
        TitleHolder localNewHolder = new TitleHolder(this.owner, (byte) 0);
        localNewHolder.titleView = ((TextView)paramView.findViewById(R.id.book_infor));
        // Saves the original ColorStateList under the book_infor key so a recycled row that showed
        // a coloured Text entry gets its normal colours back below.
        localNewHolder.titleView.setTag(R.id.book_infor, localNewHolder.titleView.getTextColors());
        paramView.setTag(localNewHolder);
      }
      TitleHolder localTitleHolder = (TitleHolder)paramView.getTag();
      localTitleHolder.titleView.setTextColor((ColorStateList) localTitleHolder.titleView.getTag(R.id.book_infor));
      if (localJSONObject.has("Description"))
      {
        // Example: a Description of "A<br>B" is shown as "# AB #".
        localTitleHolder.titleView.setText("# " + localJSONObject.optString("Description").replaceAll("<br>", "") + " #");
      }
      else if (localJSONObject.has("Text"))
      {
        localTitleHolder.titleView.setText("# " + localJSONObject.optString("Text").replaceAll("<br>", "") + " #");
        if (localJSONObject.has("Color"))
        {
          String str = localJSONObject.optString("Color");
          // The Color value must be a string Color.parseColor accepts, such as "#RRGGBB".
          localTitleHolder.titleView.setTextColor(Color.parseColor(str));
        }
        else
        {
          localTitleHolder.titleView.setTextColor(Color.parseColor("#0057b9"));
        }
      }
      else
      {
        // Entries with neither key show empty text.
        localTitleHolder.titleView.setText("");
      }
    }
    return paramView;
  }
}
