/*
 * Wraps an optional Gson exclusion strategy so that a null delegate means nothing is skipped: each
 * query is forwarded to the delegate when one is present and otherwise returns false.
 */
package com.belvera.utils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

class ExclusionDecorator implements ExclusionStrategy {

    private ExclusionStrategy delegate;

    public ExclusionDecorator(ExclusionStrategy delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return delegate != null ? delegate.shouldSkipClass(clazz) : false;
    }

    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        return delegate != null ? delegate.shouldSkipField(f) : false;
    }

}
