/*
 * Applies the server response held in the layout's config JSON to the interaction screen. The
 * message only says which step finished, plus a page title in msg.obj on submit. A Result of -1 in
 * either step installs a listener on the activity before requiring login. Load failures show the
 * loading layout again with a toast.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;
import android.view.View;

/**
 * Handles load (what 1) and submit (what 2) results read from layout.config. Messages are
 * dropped once the activity is finishing.
 */
final class ResultHandler extends Handler {
	final InteractionLayout layout;

	static InteractionLayout getLayout(ResultHandler handler) {
		return handler.layout;
	}

	ResultHandler(InteractionLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (this.layout.activity.isFinishing())
			return;
		int what = msg.what;
		if (what == 1) {
			this.layout.loadingLayout.setVisibility(View.GONE);
			try {
				if (this.layout.config != null) {
					int code = this.layout.config.getInt(
							"Result");
					if (code == -1) {
						this.layout.activity.completeListener = new RetryListener(
								this);
						this.layout.activity.requireLogin();
					} else if (code == 0) {
						this.layout.tabCenter.setVisibility(View.VISIBLE);
						// Interactions are fetched only while no tab position is selected (-1).
						if (this.layout.tabCenter.getCurrentPosition() == -1) {
							this.layout.loadInteractions();
						}
						InteractionLayout.refreshPanels(this.layout);
					} else {
						this.layout.loadingLayout
								.setVisibility(View.VISIBLE);
						Toast.makeText(this.layout.activity,
								"加载失败，请检查网络", Toast.LENGTH_LONG).show();
					}
				} else {
					this.layout.loadingLayout.setVisibility(View.VISIBLE);
					Toast.makeText(this.layout.activity,
							"加载失败，请检查网络", Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				this.layout.loadingLayout.setVisibility(View.VISIBLE);
			}
		} else if (what == 2) {
			this.layout.loadingLayout.setVisibility(View.GONE);
			try {
				if (this.layout.config != null) {
					int code = this.layout.config.getInt(
							"Result");
					if (code == -1) {
						this.layout.activity.completeListener = new ReloadListener(
								this);
						this.layout.activity.requireLogin();
					} else if (code < 0) {
						Toast.makeText(
								this.layout.activity,
								this.layout.config
										.getString("Message"),
								Toast.LENGTH_LONG).show();
						this.layout.tabCenter.setVisibility(View.VISIBLE);
					} else {
						Toast.makeText(this.layout.activity,
								"提交成功", Toast.LENGTH_LONG).show();
						// The title comes from msg.obj, and String.valueOf turns a null obj into
						// the text "null".
						this.layout.pageTitle = String.valueOf(msg.obj);
						InteractionLayout.refreshPanels(this.layout);
						// The prompt appears only when GiveMonthTicket is above 0. Missing message
						// fields arrive as empty strings from optString.
						int ticketNum = this.layout.config.optInt(
										"GiveMonthTicket", 0);
						if (ticketNum > 0) {
							this.layout.showTicketPrompt(
									this.layout.config
											.optInt("GiveMonthTicket", 0),
									this.layout.config
											.optString("MonthTicketMessage"),
									this.layout.config
											.optString("MonthTicketMessage2"));
						}
					}
				} else {
					Toast.makeText(this.layout.activity,
							"加载失败，请检查网络", Toast.LENGTH_LONG).show();
					this.layout.loadingLayout.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
				this.layout.loadingLayout.setVisibility(View.VISIBLE);
			}
		}
	}
}
