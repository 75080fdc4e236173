/*
 * Gson model holding the order_id string of a coin order.
 */
package com.belvera.module;

import com.google.gson.annotations.SerializedName;

public class CoinOrder extends BaseModule {
    private static final long serialVersionUID = -2682890944330239032L;

    @SerializedName("order_id")
    public String order_id;
}
