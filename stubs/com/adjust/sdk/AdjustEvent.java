package com.adjust.sdk;

/**
 * Stand-in for AdjustEvent of the Adjust attribution SDK, which no package registry serves: only
 * the members that the project calls. It only keeps what it is given.
 */
public class AdjustEvent {
    final String eventToken;
    Double revenue;
    String currency;
    String orderId;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public void setRevenue(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
