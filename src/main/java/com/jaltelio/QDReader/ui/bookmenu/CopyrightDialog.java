package com.jaltelio.QDReader.ui.bookmenu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.jaltelio.QDReader.DataAccess.ReaderDataAccess;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public final class CopyrightDialog {

	public static void show(Context context, ReaderDataAccess dataAccess, boolean askConsent) {
		
		// A dialog needs a live Activity window, so any other context or a finishing activity
		// shows nothing.
		if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
			return;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("");
		StringBuffer content = new StringBuffer();
		try {
			
			InputStreamReader reader = new InputStreamReader(context.getResources().getAssets().open("copyright.txt"));
			BufferedReader bufferedReader = new BufferedReader(reader);
			String line;
			line = bufferedReader.readLine();
			while (line != null) {
				// readLine strips line endings, so each line is rejoined with CRLF.
				content.append(line + "\r\n");
				line = bufferedReader.readLine();
			}
			bufferedReader.close();
			reader.close();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		
		builder.setMessage(content.toString());
		builder.setOnKeyListener(new DialogBackKeyListener());
		
		if (askConsent) {
			//带版权的更新，自己同意了就同意了；不同意需要退出
			builder.setPositiveButton("", new CopyrightAgreeListener(dataAccess));
			builder.setNegativeButton("", new ExitAppListener());
		} else {
			builder.setPositiveButton("", null);
		}
		builder.show();

	}
}
