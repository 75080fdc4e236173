/*
 * Declares a public class in the utils package with no members.
 */
package com.belvera.utils;

public class OpenSetUtil {
}
