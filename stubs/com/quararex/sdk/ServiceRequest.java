// Stand-in for the outside SDK's service request record; the dispatcher stand-in sends it nowhere.
package com.quararex.sdk;

import android.content.Context;

public class ServiceRequest {
	public ServiceRequest(Context context, int type, String value, long id, int flag, long time, int count) {
	}
}
