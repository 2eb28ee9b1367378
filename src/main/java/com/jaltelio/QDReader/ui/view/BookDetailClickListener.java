/*
 * Routes each click on the book detail screen, by view id, to an action on the outer
 * BookDetailView or its activity. The actions cover the interaction screen, reading from the first
 * or last chapter, adding to or removing from the bookcase, toggling the description, opening the
 * web page, sharing, switching tabs and buying. Most branches read keys from outer.bookJson and
 * catch any exception by printing it, so a missing key skips only the failing call. The web, share
 * and interaction ids and their _txt twins run identical code.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.bookmenu.InteractionActivity;
import com.jaltelio.QDReader_C2851753.R;

final class BookDetailClickListener implements View.OnClickListener {
    final BookDetailView outer;

    BookDetailClickListener(BookDetailView detailView) {
	outer = detailView;
    }

    @Override
    public final void onClick(View view) {
	if (view.getId() == R.id.bookstore_showbook_interaction) {
	    Intent intent = new Intent();
	    intent.setClass(outer.activity, InteractionActivity.class);
	    intent.putExtra("qdbookid", outer.bookId);
	    // When bookJson is null, the activity opens with only the qdbookid extra and no BookName.
	    if (outer.bookJson != null) {
		try {
		    intent.putExtra("BookName", outer.bookJson.getString("BookName"));
		} catch (Exception e) {
		    e.printStackTrace();
		}
	    }
	    outer.activity.startActivity(intent);
	    // 加载本书的书评及互动
	} else if (view.getId() == R.id.bookstore_showbook_addbookcase || view.getId() == R.id.bookstore_showbook_img) {
	    String bookNo = "书号:" + outer.bookId;
	    // A bookId of zero or less makes this click do nothing.
	    if (outer.bookId > 0) {
		try {
		    // Chapter 0 is passed here, while the other button passes lastChapterId. A JSON
		    // failure skips reading, but the tracking event below is still sent.
		    outer.activity.startRead(0, outer.bookJson.getString("BookName"));
		} catch (Exception e) {
		    e.printStackTrace();
		}
		outer.activity.trackEvent("GetBook", String.valueOf(outer.bookId), "", "GoToChapter", "", outer.activity.app.userId);
	    }
	} else if (view.getId() == R.id.bookstore_showbook_download) {
	    if (outer.bookId > 0) {
		// The download button passes true to addToBookcase, while the collection button passes
		// false.
		outer.addToBookcase(true);
		outer.activity.trackEvent("GetBook", String.valueOf(outer.bookId), "", "Download", String.valueOf(outer.bookId), outer.activity.app.userId);
	    }
	} else if (view.getId() == R.id.bookstore_showbook_collection) {
	    // The collected state is judged from the download button's label 已收藏 together with a
	    // non-null shelfBook. Only then does the click offer removal; otherwise it adds the book
	    // and relabels both buttons straight away.
	    if (outer.shelfBook != null && "已收藏".equals(outer.downloadButton.getText().toString())) {
		outer.showDeleteDialog(outer.shelfBook);
	    } else {
		outer.addToBookcase(false);
		outer.addBookcaseButton.setText("打开阅读");
		outer.downloadButton.setText("下载");
	    }
	} else if (view.getId() == R.id.bookstore_showbook_extend) {
	    try {
		// The button's own label sets the direction: 展开 shows bookInfoLayout with the full
		// description, and any other label hides it and shows a shortened text.
		if (outer.extendButton.getText().toString().equalsIgnoreCase("展开")) {
		    outer.bookInfoLayout.setVisibility(View.VISIBLE);
		    // The description arrives with HTML breaks and non-breaking spaces, e.g.
		    // "a<br>b&nbsp;c" becomes "a\r\nb c".
		    String text = outer.bookJson.getString("Description").replaceAll("<br>", "\r\n").replaceAll("&nbsp;", " ");
		    outer.descriptionText.setText(text);

		    outer.extendButton.setText("收起");
		    outer.extendButton.setCompoundDrawablesWithIntrinsicBounds(outer.getResources().getDrawable(R.drawable.v3_showbook_arrow_up), null, null, null);
		} else {
		    outer.bookInfoLayout.setVisibility(View.GONE);
		    String text = outer.bookJson.getString("Description").replaceAll("<br>", "\r\n").replaceAll("&nbsp;", " ");
		    outer.descriptionText.setText(BookDetailView.shortenText(text));

		    outer.extendButton.setText("展开");
		    outer.extendButton.setCompoundDrawablesWithIntrinsicBounds(outer.getResources().getDrawable(R.drawable.v3_showbook_arrow_down), null, null, null);
		}
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	} else if (view.getId() == R.id.bookstore_showbook_category) {
	    try {
		// Both ids are read before the call, so a missing ChannelId means showMessageAndFinish is
		// never called.
		outer.activity.showMessageAndFinish(outer.bookJson.getString("CategoryId"), outer.bookJson.getString("ChannelId"));
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	} else if (view.getId() == R.id.bookstore_showbook_other) {
	    // 跳转至最后一章，传递lastChapterId
	    if (outer.bookId > 0) {
		try {
		    // This works like reading from the start, except that lastChapterId, held on the view,
		    // is the chapter opened and logged.
		    outer.activity.startRead(outer.lastChapterId, outer.bookJson.getString("BookName"));
		} catch (Exception e) {
		    e.printStackTrace();
		}
		outer.activity.trackEvent("GetBook", String.valueOf(outer.bookId), "", "GoToChapter", String.valueOf(outer.lastChapterId), outer.activity.app.userId);
	    }
	} else if (view.getId() == R.id.bookstore_showbook_web) {
	    // The URL embeds only bookId, and the web_txt branch builds the same one.
	    String url = "http://m.books.example/book/showbook.aspx?c=QDReader&bookid=" + outer.bookId;
	    outer.activity.openUrl(url); /* 调用wap页 */
	} else if (view.getId() == R.id.bookstore_showbook_share) {
	    outer.shareBook();

	} else if (view.getId() == R.id.bookstore_showbook_more) {
	    // Tab indices 0, 1 and 2 belong to the more, author's books and similar buttons in that
	    // order.
	    BookDetailView.switchTab(outer, 0);
	} else if (view.getId() == R.id.bookstore_author_writed_books) {
	    BookDetailView.switchTab(outer, 1);
	} else if (view.getId() == R.id.bookstore_showbook_similar) {
	    BookDetailView.switchTab(outer, 2);
	} else if (view.getId() == R.id.bookstore_showbook_web_txt) {
	    String url = "http://m.books.example/book/showbook.aspx?c=QDReader&bookid=" + outer.bookId;
	    outer.activity.openUrl(url); /* 调用wap页 */
	} else if (view.getId() == R.id.bookstore_showbook_share_txt) {
	    outer.shareBook();
	} else if (view.getId() == R.id.bookstore_showbook_interaction_txt) { // 书评及互动
	    Intent intent = new Intent();
	    intent.setClass(outer.activity, InteractionActivity.class);
	    intent.putExtra("qdbookid", outer.bookId);
	    if (outer.bookJson != null) {
		try {
		    intent.putExtra("BookName", outer.bookJson.getString("BookName"));
		} catch (Exception e) {
		    e.printStackTrace();
		}
	    }
	    outer.activity.startActivity(intent);

	} else if (view.getId() == R.id.bookstore_showbook_look_unit_btn) {
	    // buy gets 0 from both the look-unit and rent buttons, and 1 only from the purchase
	    // button.
	    outer.activity.buy(0);
	} else if (view.getId() == R.id.btn_rent_by_unit) {
	    outer.activity.buy(0);
	} else if (view.getId() == R.id.btn_purchase_by_unit) {
	    outer.activity.buy(1);
	}

    }

}
