/*
 * Declares an empty final class in the base package, with no members.
 */
package com.belvera;

public final class Manifest {
}
