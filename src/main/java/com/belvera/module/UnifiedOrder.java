/*
 * Holds order fields read from JSON, all as strings.
 */
package com.belvera.module;

import com.google.gson.annotations.SerializedName;

public class UnifiedOrder extends BaseModule {
    /**
     * partner_id is filled from the mch_id key.
     */
    @SerializedName("mch_id")
    public String partner_id;
    public String app_id;
    public String nonce_str;
    /**
     * package is a reserved Java word, so that value is stored in apackage.
     */
    @SerializedName("package")
    public String apackage;
    public String prepay_id;
    public String sign;
    public String timestamp;
}
