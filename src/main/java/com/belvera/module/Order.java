/*
 * Plain holder of a single order id, kept as a string.
 */
package com.belvera.module;

public class Order {

	public String order_id;
}
