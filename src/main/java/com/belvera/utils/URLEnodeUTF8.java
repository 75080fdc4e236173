/*
 * Declares an empty class with no fields or methods.
 */
package com.belvera.utils;

public class URLEnodeUTF8 {
	
}
