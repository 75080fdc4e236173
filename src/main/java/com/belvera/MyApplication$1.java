/*
 * Declares an empty package-private class in the base package, with no members.
 */
package com.belvera;

class MyApplication$1 {
}
