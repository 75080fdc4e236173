/*
 * Plain holder of an int array of settings and one selected setting.
 */
package com.belvera.module;

//高考学科对应的年份设置
public class GaoKaoYear {

	public int[] gk_settings;
	public int my_gk_setting;
	
}
