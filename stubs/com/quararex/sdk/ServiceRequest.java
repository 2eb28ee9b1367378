// Stand-in for the outside SDK's service request record: holds the values given to it.
package com.quararex.sdk;

import android.content.Context;

public class ServiceRequest {
	public final Context context;
	public final int type;
	public final String value;
	public final long id;
	public final int flag;
	public final long time;
	public final int count;

	public ServiceRequest(Context context, int type, String value, long id, int flag, long time, int count) {
		this.context = context;
		this.type = type;
		this.value = value;
		this.id = id;
		this.flag = flag;
		this.time = time;
		this.count = count;
	}
}
