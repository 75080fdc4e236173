/*
 * Declares an empty public class with no members.
 */
package com.belvera.http.api;

public class PlanAdmissionApis {
}
