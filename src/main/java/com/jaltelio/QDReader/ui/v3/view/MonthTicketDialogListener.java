package com.jaltelio.QDReader.ui.v3.view;

import android.content.DialogInterface;

//fill tips
final class MonthTicketDialogListener implements DialogInterface.OnClickListener
{
	final InteractionLayout owner;
	private final int position;

	MonthTicketDialogListener(InteractionLayout interactionLayout, int position)
	{
		this.owner = interactionLayout;
		this.position = position;
	}
	
	/**
	 * Runs the same way whichever dialog button fired it. The position is the one captured at
	 * construction.
	 */
	public final void onClick(DialogInterface dialog, int which)
	{
        String tips = "世界上最快乐的事情，莫过于写书有订阅，天天有打赏，时时有月票，猫吃鱼，狗吃肉，奥特曼打小怪兽。在此鞠躬感谢同学的支持，谢谢您的月票，弱弱的再问一句，还有么？";

        // Without login details, the generic tip text is used unchanged.
        if (owner.activity.app.loginInfo != null)
            tips = tips.replace("同学", owner.activity.app.loginInfo.nickName + "同学");

        owner.setBookInfo("yp", position, tips, 0, 0, 0, "", owner.price, owner.paidChapterCount);
	}
}
