/*
 * Gson model of a coin balance, held in a long.
 */
package com.belvera.module;

import com.google.gson.annotations.SerializedName;

public class CoinBalance extends BaseModule {
    private static final long serialVersionUID = -5878515643494139609L;

    @SerializedName("balance")
    public long balance;

}
