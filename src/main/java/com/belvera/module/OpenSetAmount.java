/*
 * Gson model holding one integer read from the "amount" key.
 */
package com.belvera.module;

import com.google.gson.annotations.SerializedName;

public class OpenSetAmount extends BaseModule{

	private static final long serialVersionUID = 357655576601014842L;
	
	 @SerializedName("amount")
	 public int amount; 
}
