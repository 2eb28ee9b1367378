package com.jaltelio.QDReader.IAP;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.model.IapOrder;
import com.jaltelio.QDReader.ui.bookmenu.IAPActivity;

import java.util.ArrayList;

/**
 * The in-app purchase panel of IAPActivity: lists the IAP orders stored in mm_iap with their
 * state. refresh reads them again off the UI thread and closes the activity's loading dialog.
 */
public final class IapView extends LinearLayout {
    private final IAPActivity activity;

    public IapView(IAPActivity activity) {
        super(activity);
        this.activity = activity;
        setOrientation(LinearLayout.VERTICAL);
    }

    public final void refresh() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList orders = activity.getDataAccess().getIapOrders();
                post(new Runnable() {
                    @Override
                    public void run() {
                        showOrders(orders);
                        activity.dismissLoading();
                    }
                });
            }
        }).start();
    }

    private void showOrders(ArrayList orders) {
        removeAllViews();
        if (orders.size() == 0) {
            TextView empty = new TextView(activity);
            empty.setText("暂无订单");
            addView(empty);
            return;
        }
        for (int i = 0; i < orders.size(); i++) {
            IapOrder order = (IapOrder) orders.get(i);
            TextView line = new TextView(activity);
            String state = order.status == 0 ? "未支付" : "已支付";
            line.setText("订单号:" + order.orderId + "  计费点:" + order.payCode + "  时间:" + order.orderTime + "  " + state);
            addView(line);
        }
    }
}
