package com.jaltelio.QDReader.ui.bookmenu;

import com.jaltelio.QDReader.support.Callback;
import com.jaltelio.QDReader.support.CallbackUtil;

/**
 * Keeps calls to APIs newer than the oldest supported platform in their own class, so callers
 * check the version first and only then load it. A registered callback runs at once.
 */
final class TransitionHelper {

	static void register(Callback callback) {
		CallbackUtil.invoke(callback);
	}
}
