/*
 * Stand-in for Realm's RealmSchema (io.realm, not served for the JVM): the classes recorded in a
 * store by its migrations.
 */
package io.realm;

import java.util.HashMap;
import java.util.Map;

public class RealmSchema {
    private final Map<String, RealmObjectSchema> mClasses = new HashMap<>();

    RealmSchema() {
    }

    public RealmObjectSchema create(String className) {
        if (mClasses.containsKey(className)) {
            throw new IllegalArgumentException("Class already exists: " + className);
        }
        RealmObjectSchema objectSchema = new RealmObjectSchema(className);
        mClasses.put(className, objectSchema);
        return objectSchema;
    }

    /**
     * Null when the class is not in the schema.
     */
    public RealmObjectSchema get(String className) {
        return mClasses.get(className);
    }
}
