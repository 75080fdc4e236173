/*
 * Callback the purchase dialog calls after the server reports the purchase done.
 */
package com.belvera.ui.widget.dialog;

public interface ShopBuyVideoMonthyDialog$PurchaseVideoVipListener {

    public abstract void onPurchaseVideoVip();
}
