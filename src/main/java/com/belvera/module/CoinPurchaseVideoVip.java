/*
 * Gson model whose only field is the integer done value of a VIP purchase.
 */
package com.belvera.module;

import com.google.gson.annotations.SerializedName;

public class CoinPurchaseVideoVip extends BaseModule {
    private static final long serialVersionUID = 5502732668146400251L;

    @SerializedName("done")
    public int done;

}
