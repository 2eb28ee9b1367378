/*
 * Carries background results back to RentUnitView on the thread whose looper it was built on,
 * because it is created with the view. It handles messages with what 1 to 4 and ignores any other
 * value. Every case first closes the view's progress dialog if it is showing. Cases 1 and 2 read a
 * JSON reply and redraw the unit list. Cases 3 and 4 read a status from arg1 and either finish the
 * purchase flow or show the error text carried in obj. The handler writes straight into the
 * hosting BuyActivity's dataArray and bookCache, which the view reads when it redraws.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

final class RentUnitHandler extends Handler {
    final RentUnitView rentView;
    
    RentUnitHandler(RentUnitView rentUnitView) {
        rentView = rentUnitView;
    }

    @Override
    public final void handleMessage(Message msg) {
        JSONObject unitPriceObj;
        JSONArray chapterArray;
        switch(msg.what){
            case 1:
                // The dialog is closed before the reply is examined, so it also goes away on
                // failure or on an empty reply.
                if (rentView.progressDialog!=null && rentView.progressDialog.isShowing()) rentView.progressDialog.dismiss();
                if (msg != null && msg.obj != null){
                    unitPriceObj = (JSONObject)msg.obj;
                    if (unitPriceObj!=null){
                        // A missing "Result" defaults to -1, so a reply without it counts as a
                        // failure, and the list is left as it was.
                        if (unitPriceObj.optInt("Result", -1)==0){
                        	// The whole unit list is replaced by the reply's "Data" array.
                        	// refreshUnitList then rebuilds the checked counts from it.
                        	rentView.buyActivity.dataArray = unitPriceObj.optJSONArray("Data");
                        	rentView.refreshUnitList();
                        }
                    }
                }else{
                	// A message without obj is treated as a network failure.
                	rentView.buyActivity.showMessage("网络连接失败,请检查网络");
                }
                break;
            case 2:
                if (rentView.progressDialog!=null && rentView.progressDialog.isShowing()) rentView.progressDialog.dismiss();
                if (msg != null && msg.obj != null){
                    unitPriceObj = (JSONObject)msg.obj;
                    if (unitPriceObj!=null){
                        if (unitPriceObj.optInt("Result", -1)==0){
                            chapterArray = unitPriceObj.optJSONArray("Data");
                            // The chapter array is cached under the reply's "UnitId", which is 0
                            // when the key is absent, and then the list is redrawn.
                            rentView.buyActivity.bookCache.put(unitPriceObj.optLong("UnitId", 0), chapterArray);
                            rentView.refreshUnitList();
                        }
                    }
                }else{
                	rentView.buyActivity.showMessage("网络连接失败,请检查网络");
                }
                break;
            case 3:
                if (rentView.progressDialog!=null && rentView.progressDialog.isShowing()) rentView.progressDialog.dismiss();
                // A non-negative arg1 means success. On failure obj is shown through its
                // toString() as the message.
                if (msg.arg1>=0){
                	// On success obj must be an ArrayList, because it is cast without a check and
                	// handed to finishWithResult with code 3.
                	ArrayList ids = (ArrayList)msg.obj;
                	rentView.buyActivity.finishWithResult(3, 0, ids);
                }else{
                	rentView.buyActivity.showMessage(msg.obj.toString());
                }
                break;
            case 4:
                if (rentView.progressDialog!=null && rentView.progressDialog.isShowing()) rentView.progressDialog.dismiss();
                if (msg.arg1>=0){
            		Toast.makeText(rentView.buyActivity, "购买书包完成" , Toast.LENGTH_SHORT).show();
                    // After a successful package purchase the activity reloads its data, so the
                    // new package state is shown.
                    rentView.buyActivity.loadData();
                }else{
                	rentView.buyActivity.showMessage(msg.obj.toString());
                }
                break;
            default:
                break;
        }
    }

}
