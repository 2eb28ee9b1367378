/*
 * Builds the voting panel for the current book, which handles two kinds of ticket: the constructor
 * inflates the layout, pre-fills the comment box and sets the Sina and Tencent share toggles from
 * the stored tokens. updateVoteInfo then fills the counts and tip text from the host's data,
 * chosen by voteType. Click handling lives in separate listener classes that get at the private
 * toggle fields through the static accessors. sinaSelected and qqSelected hold 1 when a share
 * target is on and 0 when it is off.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jaltelio.QDReader.model.ChapterRange;
import com.jaltelio.QDReader_C2851753.R;

import org.json.JSONException;
import org.json.JSONObject;

public class Interaction_yp extends Interaction_base {
	LinearLayout contentLayout;
	Spinner spinner;
	TextView ticketCountText, hadVoteCountText, getMoreLink, tipText;
	EditText commentEdit;
	Button submitButton;
	JSONObject yuePiaoJson;
	int voteType = 1; // 0:粉红票 1:月票 默认为月票
	private LinearLayout mainLayout;
	private LinearLayout noTicketLayout;
	private TextView upgradeText;
	TextView getMoreLink1;
	private LinearLayout hasTicketLayout;

	/**
	 * Only stores the type; the panel changes only when updateVoteInfo runs after it.
	 */
	public final void setVoteType(int voteType) {
		this.voteType = voteType;
	}

	public Interaction_yp(Context context, InteractionHost interactionHost) {
		super(context, interactionHost);
		contentLayout = (LinearLayout) this.inflater.inflate(
				R.layout.interaction_yp, null);
		this.addView(contentLayout, layoutParams);
		// 下拉票数列表
		spinner = (Spinner) contentLayout
				.findViewById(R.id.interaction_yp_spinner);
		spinner.setAdapter(createSpinnerAdapter(R.array.interaction_yp));
		// 月票数量
		ticketCountText = (TextView) contentLayout
				.findViewById(R.id.interaction_yp_count1);
		// 已投票数量
		hadVoteCountText = (TextView) contentLayout
				.findViewById(R.id.interaction_yp_count2);
		// 获得月票
		getMoreLink = (TextView) contentLayout
				.findViewById(R.id.interaction_yp_link);
		// 留言
		commentEdit = (EditText) contentLayout
				.findViewById(R.id.interaction_yp_edittext);
		// Inserts the nickname before every "同学" in the layout's default comment text. With no
		// login the template is left as it is.
		if (this.activity.app.loginInfo != null) {
			String commentTxt = commentEdit.getText().toString();
			commentTxt = commentTxt.replace("同学",
					this.activity.app.loginInfo.nickName + "同学");
			commentEdit.setText(commentTxt);
		}
		// 按钮(投月票)
		submitButton = (Button) contentLayout
				.findViewById(R.id.interaction_yp_btn);
		// 标题或提示语
		tipText = (TextView) contentLayout
				.findViewById(R.id.interaction_yp_title);
		// 有月票时显示Layout
		mainLayout = (LinearLayout) contentLayout.findViewById(R.id.main_layout);
		// 无月票时显示Layout
		noTicketLayout = (LinearLayout) contentLayout.findViewById(R.id.no_ticket_layout);
		upgradeText = (TextView) contentLayout.findViewById(R.id.upgrade);
		// 获取更多月票
		getMoreLink1 = (TextView) contentLayout.findViewById(R.id.interaction_yp_link1);
		hasTicketLayout = (LinearLayout) contentLayout.findViewById(R.id.has_ticket_layout);
		// 链接、投月票、升级共用的 click listener
		InteractionYpClickListener linkListener = new InteractionYpClickListener(this);
		getMoreLink.setOnClickListener(linkListener);
		submitButton.setOnClickListener(linkListener);
		upgradeText.setOnClickListener(linkListener);
		getMoreLink1.setOnClickListener(linkListener);

		// 新浪.......................
		sinaIcon = (TextView) findViewById(R.id.sina);
		long sinaTokenExpiresIn = 0;
		String sinaAccessToken = null;

		// Both lookups read the same per-book record: the Sina token sits in the end fields and
		// the Tencent token in the start fields. With no book pack or a bookId of 0 or less, both
		// tokens stay null and both icons start dark.
		if (oauthHelper.bookPack != null && oauthHelper.bookPack.bookId > 0) {
			ChapterRange findRange = activity.getDataAccess().getUserTokenInfo(
					oauthHelper.bookPack.bookId);
			sinaAccessToken = findRange.endName; // accessToken
			sinaTokenExpiresIn = findRange.endId; // tokenExpiresIn
		}

		long qqTokenExpiresIn = 0;
		String qqAccessToken = null;

		if (oauthHelper.bookPack != null && oauthHelper.bookPack.bookId > 0) {
			ChapterRange findRange = activity.getDataAccess().getUserTokenInfo(
					oauthHelper.bookPack.bookId);
			qqAccessToken = findRange.startName; // accessToken
			qqTokenExpiresIn = findRange.startId; // tokenExpiresIn
		}

		// A token counts as valid only when it is non-empty and its expiry is later than the
		// current epoch milliseconds. For example, an expiry of 0 always shows the icon as dark.
		if (sinaAccessToken != null && !"".equals(sinaAccessToken)
				&& sinaTokenExpiresIn > (System.currentTimeMillis())) {
			// The tag stores the same drawable id as the background, so the icon's state can be
			// read back from the view.
			sinaIcon.setTag(R.drawable.sina_small_icon_bright);
			sinaIcon.setBackgroundResource(R.drawable.sina_small_icon_bright);
			sinaSelected = 1;
		} else {
			sinaIcon.setTag(R.drawable.sina_small_icon_dark);
			sinaIcon.setBackgroundResource(R.drawable.sina_small_icon_dark);
			sinaSelected = 0;
		}

		// 腾讯.......................
		qqIcon = (TextView) findViewById(R.id.qq);

		if (qqAccessToken != null && !"".equals(qqAccessToken)
				&& qqTokenExpiresIn > (System.currentTimeMillis())) {
			qqIcon.setTag(R.drawable.tencent_small_icon_bright);
			qqIcon.setBackgroundResource(R.drawable.tencent_small_icon_bright);
			qqSelected = 1;
		} else {
			qqIcon.setTag(R.drawable.tencent_small_icon_dark);
			qqIcon.setBackgroundResource(R.drawable.tencent_small_icon_dark);
			qqSelected = 0;
		}

		sinaIcon.setOnClickListener(new YpSinaToggleListener(this));
		qqIcon.setOnClickListener(new YpTencentToggleListener(this));
	}

	/**
	 * Reads the host's JSON each time it is called. Any voteType other than 0 or 1 leaves every
	 * view unchanged. On a JSONException, the views already updated keep their new text and the
	 * rest keep their old text.
	 */
	public final void updateVoteInfo() {
		try {
			if (this.voteType == 1) { // 月票信息
				int userType = this.listener.getData().getInt("UserType");
				String userTypeLog = "互动信息用户类型userType===" + userType;
				// A UserType of 0 or 3 shows only the no-ticket layout and never reads "YuePiao".
				if (userType == 0 || userType == 3) {
					mainLayout.setVisibility(View.GONE);
					noTicketLayout.setVisibility(View.VISIBLE);
					getMoreLink1.setText("如何获得月票");
					tipText.setText("这书写的实在是太好了，可惜我没有月票投给作者");
				} else {
					mainLayout.setVisibility(View.VISIBLE);
					noTicketLayout.setVisibility(View.GONE);
					this.yuePiaoJson = this.listener.getData().getJSONObject(
							"YuePiao");
					String yuePiaoLog = "互动信息月票json===" + yuePiaoJson;
					int ticketAvailable = yuePiaoJson.getInt("ticketAvailable");
					int hadVoteCount = yuePiaoJson.getInt("hadVoteCount");
					getMoreLink.setText("如何获得更多月票");
					Spanned ticketCountHtml = Html.fromHtml("您当前的剩余月票数 <font color='red'>"
							+ yuePiaoJson.getInt("ticketAvailable") + "</font> 张");
					ticketCountText.setText(ticketCountHtml);
					Spanned hadVoteHtml = Html.fromHtml("您已投当前作品 <font color='red'>"
							+ yuePiaoJson.getInt("hadVoteCount")
							+ "</font> 张月票");
					hadVoteCountText.setText(hadVoteHtml);

					// The cap of 5 is checked before the remaining count. With ticketAvailable 3
					// and hadVoteCount 5, the "already voted 5" tip shows and the voting controls
					// are hidden.
					if (hadVoteCount == 5) {
						tipText.setText("这书写的实在是太好了，我本月已经投满5张了,下个月再来投吧");
						hasTicketLayout.setVisibility(View.GONE);
					} else if (ticketAvailable > 0) {
						hasTicketLayout.setVisibility(View.VISIBLE);
						tipText.setText(Html
								.fromHtml("这书写的实在是太好了，我还有<font color='red'>"
										+ yuePiaoJson
												.getInt("ticketAvailable")
										+ "</font> 张月票,我决定投月票"));
					} else {
						hasTicketLayout.setVisibility(View.GONE);
						tipText.setText("这书写的实在是太好了，可惜我没有月票投给作者");
					}
				}
			} else if (this.voteType == 0) { // 粉红票
				tipText.setText("这书写的实在是太好了，我决定投粉红票");
				getMoreLink.setText("如何获得更多粉红票");
				this.yuePiaoJson = this.listener.getData().getJSONObject(
						"YuePiao");

				Spanned ticketCountHtml = Html.fromHtml("您当前的剩余粉红票数 <font color='red'>"
						+ yuePiaoJson.getInt("ticketAvailable") + "</font> 张");
				ticketCountText.setText(ticketCountHtml);
				Spanned hadVoteHtml = Html.fromHtml("您已投当前作品 <font color='red'>"
						+ yuePiaoJson.getInt("hadVoteCount")
						+ "</font> 张粉红票，还可以投 <font color='red'>"
						+ yuePiaoJson.getInt("canVoteCount") + "</font> 张");
				hadVoteCountText.setText(hadVoteHtml);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Turns Sina on without checking the stored token.
	 */
	public final void selectSina() {
		sinaIcon.setTag(R.drawable.sina_small_icon_bright);
		sinaIcon.setBackgroundResource(R.drawable.sina_small_icon_bright);
		sinaSelected = 1;
	}

	public final void selectQq() {
		qqIcon.setTag(R.drawable.tencent_small_icon_bright);
		qqIcon.setBackgroundResource(R.drawable.tencent_small_icon_bright);
		qqSelected = 1;
	}

	/**
	 * These package-level static accessors let the toggle listeners read and reset the private
	 * share state.
	 */
	static TextView getSinaView(Interaction_yp view) {
		return view.sinaIcon;
	}

	static TextView getQqView(Interaction_yp view) {
		return view.qqIcon;
	}

	static int getSinaBound(Interaction_yp view) {
		return view.sinaSelected;
	}

	static int getQqBound(Interaction_yp view) {
		return view.qqSelected;
	}

	static void resetSinaBound(Interaction_yp view) {
		view.sinaSelected = 0;
	}

	static void resetQqBound(Interaction_yp view) {
		view.qqSelected = 0;
	}

	private TextView sinaIcon;
	private int sinaSelected;

	private TextView qqIcon;
	private int qqSelected;

	/**
	 * Only a successful login turns Tencent on; a failed one leaves the current state as it is.
	 */
	@Override
	public final void onLoginResult(boolean success) {
		if (success)
			selectQq();
	}

	@Override
	public final void refreshSinaBadge() {
		selectSina();
	}
}
