// Stand-in for the outside SDK's request dispatcher: keeps the requests it is given, sends nothing.
package com.quararex.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class RequestDispatcher {
	private static final List<ServiceRequest> requests = new ArrayList<ServiceRequest>();

	public static synchronized void dispatch(Context context, ServiceRequest request) {
		requests.add(request);
	}

	public static synchronized List<ServiceRequest> getRequests() {
		return new ArrayList<ServiceRequest>(requests);
	}
}
