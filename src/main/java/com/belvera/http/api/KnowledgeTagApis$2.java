/*
 * Gson type token that keeps the generic type ArrayList<KnowledgeTag> available at runtime.
 */
package com.belvera.http.api;

import com.google.gson.reflect.TypeToken;
import com.belvera.module.KnowledgeTag;

import java.util.ArrayList;

final class KnowledgeTagApis$2 extends TypeToken<ArrayList<KnowledgeTag>> {}
