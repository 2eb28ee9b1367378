package com.jaltelio.QDReader.model;

/**
 * One row of the mm_iap table: an in-app purchase order and its state.
 */
public final class IapOrder {
    public int    id;
    public String orderId;
    public String payCode;
    public String leftTime;
    public String orderTime;
    public String tradeId;
    public int    mobileCharge;
    public int    status;
}
