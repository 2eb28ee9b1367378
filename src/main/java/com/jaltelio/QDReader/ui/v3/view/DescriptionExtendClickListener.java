/*
 * Toggles an author's description between its full and its shortened form when the expand button
 * is clicked. The button's own text holds the state. If it reads the expand label, the full resume
 * is shown, the label becomes the collapse text, the up arrow is set and the extra content layout
 * appears. Otherwise the resume goes through BigSearchHeaderView.truncateForDisplay, the label and
 * down arrow return, and the extra layout is hidden. All of this state lives in the shared header
 * view.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.text.Html;
import android.view.View;

import com.jaltelio.QDReader_C2851753.R;

/**
 * 人物介面描述展開點選事件監聽類別
 */
final class DescriptionExtendClickListener implements View.OnClickListener {
	final BigSearchHeaderView header;

	DescriptionExtendClickListener(BigSearchHeaderView header) {
		this.header = header;
	}

	@Override
	public final void onClick(View v) {
		int id = v.getId();
		// Any exception from reading AuthorResume or updating the views is swallowed by the empty
		// catch, so a failed click does nothing visible instead of crashing.
		try {
			// Clicks from any other view id fall through and change nothing.
			if (id == R.id.bigSearch_description_extend) {
				if (this.header.authorInfo != null
						&& this.header.authorInfo.has("AuthorResume")) {
					if (this.header.extendButton.getText().toString()
							.equalsIgnoreCase("展开")) {

						String resume = this.header.authorInfo.getString("AuthorResume");
						resume = resume.replaceAll("<br>", "\r\n");
						this.header.descriptionText.setText(Html
								.fromHtml("个人简介:<font color='#666666'>" + resume + "</font>"));
						this.header.extendButton.setText("收起");
						this.header.extendButton.setCompoundDrawablesWithIntrinsicBounds(
								this.header.getResources().getDrawable(
										R.drawable.v3_showbook_arrow_up), null, null, null);
						this.header.otherContentLayout.setVisibility(View.VISIBLE);
					} else {

						String resume = this.header.authorInfo.getString("AuthorResume");
						// The same br-to-line-break replacement runs in both branches, so the
						// short form is cut from the same text as the full one.
						resume = resume.replaceAll("<br>", "\r\n");
						this.header.descriptionText.setText(Html
								.fromHtml("个人简介:<font color='#666666'>"
										+ BigSearchHeaderView.truncateForDisplay(resume) + "</font>"));
						this.header.extendButton.setText("展开");
						this.header.extendButton
								.setCompoundDrawablesWithIntrinsicBounds(
										this.header.getResources().getDrawable(
												R.drawable.v3_showbook_arrow_down),
										null, null, null);
						this.header.otherContentLayout.setVisibility(View.GONE);
					}
				}
			}
			
		} catch (Exception exception) {
			// ignored
		}
	}
}
