// Stand-in for the Weibo SDK's authorisation listener (obfuscated name kept as the app imports it):
// cancel, complete with the token bundle, SDK exception, dialog error.
package com.weibo.sdk.android;

import android.os.Bundle;

public interface $$000000000000000 {
	void $OOOOOOOOOOOOOOOO();

	void $OOOOOOOOOOOOOOOO(Bundle values);

	void $OOOOOOOOOOOOOOOO($$OOOOOOOOOOO error);

	void $OOOOOOOOOOOOOOOO($OOOOOOO error);
}
