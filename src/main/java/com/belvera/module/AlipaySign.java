/*
 * Holds the request_param string that a server response supplies, mapped by Gson.
 */
package com.belvera.module;

import com.google.gson.annotations.SerializedName;

public class AlipaySign extends BaseModule {
    private static final long serialVersionUID = 6871646976759902007L;

    @SerializedName("request_param")
    public String request_param;

}
