/*
 * Gson maps the "response_data" array to a list of Category items, alongside BaseDto's status
 * fields.
 */
package com.belvera.dto;

import com.google.gson.annotations.SerializedName;
import com.belvera.module.Category;

import java.util.ArrayList;

public class CategoryDto extends BaseDto {
    private static final long serialVersionUID = 7612731624976587312L;
    
    @SerializedName("response_data")
    public ArrayList<Category> categories;
}
