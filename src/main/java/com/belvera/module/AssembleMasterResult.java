/*
 * Plain holder of one assemble's id, name and master degree before and after.
 */
package com.belvera.module;

public class AssembleMasterResult {
    public String assemble_id;
    public String assemble_name;
    public float assemble_master_degree_after;
    public float assemble_master_degree_before;
}
