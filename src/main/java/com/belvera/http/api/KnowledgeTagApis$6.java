/*
 * Declares no members, so it behaves exactly as HttpApiBase.ApiBaseCallback.
 */
package com.belvera.http.api;

import com.belvera.http.HttpApiBase;

final class KnowledgeTagApis$6 extends HttpApiBase.ApiBaseCallback { }
