/*
 * Applies a reply, carried as a JSONObject in messages with what 0, to a SearchDependentView;
 * other message codes are ignored. On success it replaces the owner's correlations and labels
 * arrays and then asks the owner to redraw its labels, so renderLabels always sees both arrays
 * already updated.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

final class SearchResultHandler extends Handler
{

        SearchResultHandler(SearchDependentView searchDependentView)
        {
        this.owner = searchDependentView;
        }

        public void handleMessage(Message msg)
        {
        		switch (msg.what)
	                {
                		case 0:
		        {
		                JSONObject jsonObject = (JSONObject)msg.obj;
		                // A null reply or any nonzero Result shows a long toast and keeps the old
		                // labels.
		                if ((jsonObject == null) || (jsonObject.optInt("Result") != 0))
		                {
		                        Toast.makeText(SearchResultHandler.this.owner.activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
		                } else {
		                        JSONObject item;
		                        owner.labels = new JSONArray();
		                        JSONArray data = jsonObject.optJSONArray("Data");
		                        // A missing or non-array "Data" becomes an empty array, so the
		                        // loop runs zero times and renderLabels gets an empty labels
		                        // array.
		                        owner.correlations = (data != null) ? data : new JSONArray();
		                        
		                        // labels receives the same objects as correlations, in the same
		                        // order.
		                        for (int i = 0; i < owner.correlations.length(); i++)
		                        {
		                                item = owner.correlations.optJSONObject(i);
		                                owner.labels.put(item);
		                        }
		                        owner.renderLabels();
		                        break;
		                        
		                }
			}
		}
	}
	
	final SearchDependentView owner;
}
