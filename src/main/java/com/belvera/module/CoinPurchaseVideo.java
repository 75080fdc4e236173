/*
 * Gson model whose only field is the integer done value of a video purchase.
 */
package com.belvera.module;

import com.google.gson.annotations.SerializedName;

public class CoinPurchaseVideo extends BaseModule {
    private static final long serialVersionUID = 1850059136300682952L;

    @SerializedName("done")
    public int done;
}
