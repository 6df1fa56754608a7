/*
 * Generates increasing integer ids for Realm model classes. getNextIdFromModel keeps one
 * AtomicInteger per configuration and class in a static map. Each counter is seeded once from the
 * current maximum of the key column and then incremented in memory, so later calls do not query
 * the database.
 */
package com.ixreza.wallpaper.util;

import android.support.annotation.NonNull;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class RealmAutoIncrementUtil {

    public static final String DEFAULT_PRIMARY_KEY_COLUMN_NAME = "id";

    /**
     * Keyed first by RealmConfiguration, then by model class. Entries are never removed, so the
     * counters last as long as the class is loaded.
     */
    private static final Map<RealmConfiguration, Map<Class<? extends RealmObject>, AtomicInteger>> sModelMap =
            new HashMap<>();

    public static int getLastIdFromModel(
            @NonNull Realm realm,
            @NonNull Class<? extends RealmObject> clazz,
            @NonNull String primaryKeyColumnName) {
        Number lastId = realm.where(clazz).max(primaryKeyColumnName);
        // An empty table gives a null max, which becomes 0, so the first generated id is 1.
        return lastId != null ? lastId.intValue() : 0;
    }

    public static int getLastIdFromModel(@NonNull Realm realm, @NonNull Class<? extends RealmObject> clazz) {
        return getLastIdFromModel(realm, clazz, DEFAULT_PRIMARY_KEY_COLUMN_NAME);
    }

    public static Integer getNextIdFromModel(
            @NonNull Realm realm,
            @NonNull Class<? extends RealmObject> clazz,
            @NonNull String primaryKeyColumnName) {

        RealmConfiguration realmConfiguration = realm.getConfiguration();
        Map<Class<? extends RealmObject>, AtomicInteger> modelMap = sModelMap.get(realmConfiguration);

        if (modelMap == null) {
            modelMap = new HashMap<>();
            sModelMap.put(realmConfiguration, modelMap);
        }

        AtomicInteger modelId = modelMap.get(clazz);
        if (modelId == null) {
            // The key column name is read only here, on the first request for this configuration
            // and class. Later calls ignore it.
            modelId = new AtomicInteger(getLastIdFromModel(realm, clazz, primaryKeyColumnName));
            modelMap.put(clazz, modelId);
        }

        // Returns the seed plus one. For example, an existing max of 7 yields 8, then 9 on the
        // next call.
        return modelId.incrementAndGet();
    }

    public static Integer getNextIdFromModel(@NonNull Realm realm, @NonNull Class<? extends RealmObject> clazz) {
        return getNextIdFromModel(realm, clazz, DEFAULT_PRIMARY_KEY_COLUMN_NAME);
    }

}
