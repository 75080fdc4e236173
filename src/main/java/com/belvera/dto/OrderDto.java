/*
 * Gson maps the "response_data" object to an Order.
 */
package com.belvera.dto;

import com.google.gson.annotations.SerializedName;
import com.belvera.module.Order;

public class OrderDto extends BaseDto {
    @SerializedName("response_data")
    public Order order;
}
