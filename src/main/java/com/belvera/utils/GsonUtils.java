/*
 * Builds Gson instances that leave out transient and static fields and also apply an optional
 * caller strategy through ExclusionDecorator.
 */
package com.belvera.utils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Modifier;

public final class GsonUtils {

    private static Gson instance;

    private GsonUtils() {
    }

    /**
     * Synchronized so that concurrent first calls create only one shared instance, which has no
     * extra exclusion strategy.
     */
    public static synchronized Gson getInstance() {
        if (instance == null) {
            instance = createGson(null);
        }

        return instance;
    }

    /**
     * Returns a new Gson on each call, and a null strategy is accepted because ExclusionDecorator
     * treats it as skipping nothing.
     */
    public static Gson createGson(ExclusionStrategy strategy) {
        return new GsonBuilder().excludeFieldsWithModifiers(Modifier.TRANSIENT, Modifier.STATIC)
                .setExclusionStrategies(new ExclusionDecorator(strategy))
                .create();
    }
}
