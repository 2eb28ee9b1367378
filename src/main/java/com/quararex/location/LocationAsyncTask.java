package com.quararex.location;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.quararex.location.AddressService;
import com.quararex.location.LocationDispatcher;
import com.quararex.location.log.LogUtils;
import com.quararex.location.AddressResult;
import com.quararex.location.LocationInfo;

/**
 * 异步获取地址结果
 *
 */
final class LocationAsyncTask extends AsyncTask{

	private CustomLocationProvider provider;
	/**
	 * A one-element array lets resolve() write a flag back to this task. Here it is only logged.
	 */
	private boolean [] canCache;
	
	public LocationAsyncTask(CustomLocationProvider provider){
		this.provider = provider;
		canCache = new boolean[1];
	}
	
	@Override
	protected final Object doInBackground(Object[] params) {
		return resolveLocation();
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		AddressResult ar = (AddressResult) result;
		LogUtils.logDebug(
				"CustomLocationProvider", 
				"onPostExecute...." + ar + ", canCache : " + canCache[0]);
		// The result is cached only when the address is non-empty and the
		// provider has a cache. Locating is reset in either case.
		if(ar != null && !TextUtils.isEmpty(ar.address)
				&&CustomLocationProvider.getCallback(provider)!=null){
			LocationInfo loc = new LocationInfo((android.location.Location) null);
			loc.setFromAddress(ar);
			loc.source = 4;
			CustomLocationProvider.getCallback(provider).onReceiveLocation(loc);
			LogUtils.logDebug(
					"CustomLocationProvider", 
					">>>>>>>>>>>>>> receive location" + loc);
		}
		provider.isRunning = false;
	}
	
	// resolve AddressResult in background
	private AddressResult resolveLocation(){
		AddressResult result = null;
		LocationInfo dummy = new LocationInfo((android.location.Location) null);
		// The placeholder is stored and dispatched before resolving. A failed resolve returns
		// null, which onPostExecute does not dispatch.
		CellLocationManager.fillCellInfo(CustomLocationProvider.getContext(provider),dummy);
		LocationDispatcher.fillWifiInfo(CustomLocationProvider.getContext(provider),dummy);
		try{
			result = AddressService.getInstance(CustomLocationProvider.getContext(provider)).lookup(dummy, canCache);
		}catch(Exception e){
			LogUtils.logThrowable("CustomLocationProvider", e);
		}
		return result;
	}
}
