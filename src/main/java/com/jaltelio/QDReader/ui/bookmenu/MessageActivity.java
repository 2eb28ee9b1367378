/*
 * Lists the notifications read from the data layer, and shows an empty-state text instead when
 * there are none. onCreate loads the list once into messages and sends taps to a
 * MessageItemClickListener. showDeleteDialog is the static entry point for confirming removal of
 * the message at a position. It passes the activity, the message and the index on to
 * MessageDeleteClickListener.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.model.BookCover;
import com.jaltelio.QDReader_C2851753.R;

import java.util.ArrayList;

public class MessageActivity extends BaseActivity {
	private TextView backText;
	ListView messageList;

	MessageAdapter adapter;

	ArrayList messages;

	TextView emptyView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView below, because Android rejects a
		// feature request once content has been set.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		this.getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		setContentView(R.layout.message);
		backText = (TextView) findViewById(R.id.back);
		messageList = (ListView) findViewById(R.id.messagelist);
		emptyView = (TextView) findViewById(R.id.txtEmpty);
		messageList.setOnItemClickListener(new MessageItemClickListener(this));

		backText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Both a null and an empty result take the empty branch, and in that case no adapter is
		// created, so adapter stays null.
		messages = this.getDataAccess().getNotifies();
		if (messages == null || messages.size() <= 0) {
			messageList.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			// The adapter is only built when there is at least one message.
			adapter = new MessageAdapter(MessageActivity.this);
			messageList.setAdapter(adapter);

			messageList.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}
	}

	/**
	 * The index must be a valid position in messages. The dialog body is the message's format
	 * text. Only the positive button, through MessageDeleteClickListener, acts on the message; the
	 * negative button only dismisses.
	 */
	static void showDeleteDialog(final MessageActivity activity, final int index) {
		// Every entry in messages is assumed to be a BookCover, and the cast fails otherwise.
		final BookCover message = (BookCover) activity.messages.get(index);

		AlertDialog.Builder adBuilder = new AlertDialog.Builder(activity);
		adBuilder.setTitle("消息");
		adBuilder.setIcon(android.R.drawable.ic_dialog_info);
		MessageDeleteClickListener listener = new MessageDeleteClickListener(activity, message, index);
		adBuilder.setMessage(message.format);
		adBuilder.setPositiveButton("删除", listener);
		adBuilder.setNegativeButton("取消", null);
		adBuilder.show();

	}
}
