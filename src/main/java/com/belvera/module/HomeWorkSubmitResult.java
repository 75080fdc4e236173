/*
 * Gson model holding only the integer read from the "done" key.
 */
package com.belvera.module;

import com.google.gson.annotations.SerializedName;

public class HomeWorkSubmitResult extends BaseModule{

	private static final long serialVersionUID = 1907887842755414563L;
@SerializedName("done")
public int done;

}
