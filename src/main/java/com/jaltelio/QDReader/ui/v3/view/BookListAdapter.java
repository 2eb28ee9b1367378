/*
 * Builds the list rows for a ScanRecordView, binding each row either from a JSON array of book
 * entries or from a list of BookInfo records, depending on the owner's page index. The constructor
 * reads a density setting once. getView uses that setting only when it inflates a new row, to size
 * the cover and text, so recycled rows keep the sizes they were created with. Each row keeps its
 * child views in a BookListViewHolder stored as the view's tag, which the binding code reads back.
 * Covers load through the owner's shared loader, except for JSON rows while the owner is in
 * no-image mode.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.ContentHelper;
import com.jaltelio.QDReader.model.BookInfo;
import com.jaltelio.QDReader.support.DateFormatter;
import com.jaltelio.QDReader_C2851753.R;

import org.json.JSONObject;

/**
 * Row adapter for two pages: page 0 reads owner.dataArray, page 1 reads owner.records, and any
 * other page has no rows.
 */
final class BookListAdapter extends BaseAdapter
{
	/**
	 * True only when the stored "SettingHD" value equals "1", ignoring case. It is read once in
	 * the constructor, so a changed setting reaches only a new adapter.
	 */
	boolean highDensity;

	final ScanRecordView owner;
		
	public BookListAdapter(ScanRecordView scanRecordView)
	{
		this.owner = scanRecordView;
		// A missing setting falls back to "0", which leaves highDensity false.
		String setting = ContentHelper.lookup(scanRecordView.activity.getDataAccess(), "SettingHD", "0");
		this.highDensity = setting.equalsIgnoreCase("1");
	}

	public final int getCount()
	{
		int i;
		// A null source counts as zero rows, so a page whose data has not loaded shows empty
		// instead of throwing.
		if (owner.pageIndex == 0)
		{
			if (owner.dataArray != null)
				i = owner.dataArray.length();
			else
				i = 0;
		}
		else if (owner.pageIndex == 1)
		{
			if (owner.records != null)
				i = owner.records.size();
			else
				i = 0;
		}
		else
		{
			i = 0;
		}
		return i;

	}

	public final Object getItem(int i)
	{
		return null;
	}

	public final long getItemId(int i)
	{
		return 0L;
	}

	public final View getView(int i, View convertView, ViewGroup parent)
	{
		View itemView;
		// Rows are built and sized only here; a recycled convertView keeps the holder and sizes it
		// already has.
		if (convertView == null)
		{
			itemView = owner.inflater.inflate(R.layout.bookstore_booklist_item, null);
			BookListViewHolder holder = new BookListViewHolder();
			holder.coverView = (android.widget.ImageView)itemView.findViewById(R.id.bookstore_booklist_item_cover);
			holder.nameView = (TextView)itemView.findViewById(R.id.bookstore_booklist_item_name);
			holder.authorView = (TextView)itemView.findViewById(R.id.bookstore_booklist_item_author);
			holder.chapterView = (TextView)itemView.findViewById(R.id.bookstore_booklist_item_chapter);
			holder.timeView = (TextView)itemView.findViewById(R.id.bookstore_booklist_item_time);
			holder.extraView = (TextView)itemView.findViewById(R.id.bookstore_booklist_item_extra);
			holder.indexView = (TextView)itemView.findViewById(R.id.bookstore_booklist_item_index);
			holder.wordCountView = (TextView)itemView.findViewById(R.id.bookstore_booklist_item_wordcount);
			 int coverWidth;
			 int coverHeight;
			// For example, high density gives a 120x150 dp cover with 20/18/15 sp text, and normal
			// density gives 48x60 dp with 17/14/10 sp; setTextSize(float) takes scaled-pixel
			// units.
			if (this.highDensity)
			{
				coverWidth = owner.activity.dpToPx(120.0F);
				coverHeight = owner.activity.dpToPx(150.0F);
				holder.nameView.setTextSize(20.0F);
				holder.authorView.setTextSize(18.0F);
				holder.chapterView.setTextSize(15.0F);
			}
			else
			{
				coverWidth = owner.activity.dpToPx(48.0F);
				coverHeight = owner.activity.dpToPx(60.0F);
				holder.nameView.setTextSize(17.0F);
				holder.authorView.setTextSize(14.0F);
				holder.chapterView.setTextSize(10.0F);
			}

			holder.coverView.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(coverWidth, coverHeight));
			itemView.setBackgroundResource(R.drawable.listitembg2);
			// Later binds read the holder back from this tag instead of calling findViewById
			// again.
			itemView.setTag(holder);
		}
		else
		{
			itemView = convertView;
		}

		// Any page other than 1 binds from dataArray, but getCount gives those other pages no
		// rows, so in practice this branch serves page 0.
		if (owner.pageIndex == 1)
		{
			BookInfo book;
			// An out-of-range index or an element that is not a BookInfo is caught and treated as
			// no book.
			try
			{
				book = (BookInfo)owner.records.get(i);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				book = null;
			}

			if (book == null)
			{
				itemView = null;
			}
			else
			{
				BookListViewHolder holder = (BookListViewHolder)itemView.getTag();

				try
				{
					StringBuilder authorText = new StringBuilder(String.valueOf(book.author));
					holder.authorView.setText(authorText.append(" 著 ").toString());
					holder.nameView.setText(book.bookName);
					holder.chapterView.setText(book.coverUrl);
					// The same row layout is reused across pages, so copying the author colors
					// removes the deep orange the JSON branch may have set.
					holder.chapterView.setTextColor(holder.authorView.getTextColors());
					holder.chapterView.setVisibility(View.VISIBLE);
					holder.timeView.setVisibility(View.VISIBLE);
					String coverUrl = "http://images.example/books/" + book.qdBookId + "/" + book.qdBookId + ".jpg";
					ScanRecordView.getLoader(owner).loadImage(coverUrl, holder.coverView);
					long readTime = book.scanTime;
					StringBuilder timeText = new StringBuilder(String.valueOf(DateFormatter.formatDate(readTime)));
					holder.timeView.setText(timeText.append("看过").toString());
					int left = owner.activity.dpToPx(10.0F);
					int top = owner.activity.dpToPx(5.0F);
					int bottom = owner.activity.dpToPx(5.0F);
					// The padding is 10 dp on the left, 5 dp on the top and bottom, and none on
					// the right, applied on every bind.
					itemView.setPadding(left, top, 0, bottom);
				}
				catch (Exception e)
				{
					// A failure partway through leaves the fields set before it, while later
					// fields still show the row's previous contents.
					e.printStackTrace();
				}
			}
		}
		else
		{
			JSONObject json;
			try
			{
				// getJSONObject throws for an out-of-range index or an element that is not an
				// object; either case becomes null.
				json = owner.dataArray.getJSONObject(i);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				json = null;
			}

			if (json == null)
			{
				itemView = null;
			}
			else
			{
				BookListViewHolder holder = (BookListViewHolder)itemView.getTag();

				try
				{
					// The author line reads "Category/Author" plus a suffix; a missing key makes
					// getString throw, which skips the rest of the binding.
					StringBuilder categoryText = new StringBuilder(String.valueOf(json.getString("CategoryName")));
					StringBuilder authorText = categoryText.append("/").append(json.getString("AuthorName")).append(" 著 ");
					holder.authorView.setText(authorText.toString());
					holder.nameView.setText(json.getString("BookName"));
					if (json.has("LastUpdateChapterID") || json.has("LastVipUpdateChapterId"))
					{
						int chapterId;
						int vipChapterId;
						holder.chapterView.setVisibility(View.VISIBLE);
						holder.timeView.setVisibility(View.VISIBLE);
						if (json.has("LastUpdateChapterID"))
							chapterId = json.getInt("LastUpdateChapterID");
						else
							chapterId = 0;

						// optInt gives 0 when the VIP id is absent.
						vipChapterId = json.optInt("LastVipUpdateChapterId");
						long updateTime;
						// The larger chapter id chooses the timestamp. For example, ids 500 and
						// 480 show LastChapterUpdateTime, while equal ids, or a missing free id
						// counted as 0, show the VIP time; getLong throws if the chosen key is
						// absent.
						if (chapterId > vipChapterId)
						{
							updateTime = json.getLong("LastChapterUpdateTime");
							holder.timeView.setText(DateFormatter.formatDate(updateTime));
						}
						else
						{
							updateTime = json.getLong("LastVipChapterUpdateTime");
							holder.timeView.setText(DateFormatter.formatDate(updateTime));
						}
					}
					else {
						// These rows give up the space of both views.
						holder.chapterView.setVisibility(View.GONE);
						holder.timeView.setVisibility(View.GONE);
					}

					if (owner.noImageMode)
					{
						holder.coverView.setImageResource(R.drawable.defaultcover);
					}
					else
					{
						// The cover URL uses BookId twice; a missing or non-integer BookId throws
						// here.
						int bookId = json.getInt("BookId");
						StringBuilder urlBuilder = new StringBuilder("http://images.example/books/").append(bookId).append("/");
						int fileBookId = json.getInt("BookId");
						String coverUrl = urlBuilder.append(fileBookId).append(".jpg").toString();
						ScanRecordView.getLoader(owner).loadImage(coverUrl, holder.coverView);
					}

					if (json.has("RecommendReason"))
					{
						holder.chapterView.setText(json.getString("RecommendReason"));
						TextView reasonView = holder.chapterView;
						Resources resources = owner.activity.getResources();
						reasonView.setTextColor(resources.getColor(R.color.deep_orange));
					}
					else
					{
						// Clearing the text stops a recycled row from showing an earlier reason;
						// the text color is left as it was.
						holder.chapterView.setText("");
					}

					int left = owner.activity.dpToPx(10.0F);
					int top = owner.activity.dpToPx(5.0F);
					int bottom = owner.activity.dpToPx(5.0F);
					itemView.setPadding(left, top, 0, bottom);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}

		return itemView;

	}
}
