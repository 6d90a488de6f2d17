// Stand-in for Play Billing's SkuDetails: the product id and its type ("inapp" or "subs").
package com.android.billingclient.api;

public class SkuDetails {
    public final String sku;
    public final String type;

    public SkuDetails(String sku, String type) {
        this.sku = sku;
        this.type = type;
    }

    public String getSku() {
        return sku;
    }

    public String getType() {
        return type;
    }
}
