/*
 * Deprecated holder of three static tag lists, which KnowledgeTagApis$4 appends to when grouping
 * tags by level.
 */
package com.belvera.http.api;

import com.belvera.module.KnowledgeTag;

import java.util.ArrayList;

@Deprecated
public class KnowledgeTagApis {
    public static ArrayList<KnowledgeTag> level3Tags = null;
    public static ArrayList<KnowledgeTag> level4Tags = null;
    public static ArrayList<KnowledgeTag> remainingTags = null;
}
