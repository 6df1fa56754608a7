/*
 * Stand-in for Realm's RealmObjectSchema (io.realm, not served for the JVM): one class of a schema,
 * with its fields and their attributes.
 */
package io.realm;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Keeps each field's declared Java type and attribute set, in the order added, for migrations to
 * build and read.
 */
public class RealmObjectSchema {
    private final String mClassName;
    private final Map<String, Class<?>> mFieldTypes = new LinkedHashMap<>();
    private final Map<String, Set<FieldAttribute>> mFieldAttributes = new LinkedHashMap<>();

    RealmObjectSchema(String className) {
        mClassName = className;
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        if (mFieldTypes.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field already exists in " + mClassName + ": " + fieldName);
        }
        Set<FieldAttribute> set = EnumSet.noneOf(FieldAttribute.class);
        set.addAll(Arrays.asList(attributes));
        mFieldTypes.put(fieldName, fieldType);
        mFieldAttributes.put(fieldName, set);
        return this;
    }

    /**
     * Gives the Java class passed to addField, or null for an unknown field, unlike Realm, which
     * returns a RealmFieldType and throws for a missing field.
     */
    public Class<?> getFieldType(String fieldName) {
        return mFieldTypes.get(fieldName);
    }

    public String getPrimaryKey() {
        for (Map.Entry<String, Set<FieldAttribute>> entry : mFieldAttributes.entrySet()) {
            if (entry.getValue().contains(FieldAttribute.PRIMARY_KEY)) {
                return entry.getKey();
            }
        }
        throw new IllegalStateException(mClassName + " has no primary key");
    }

    public boolean isRequired(String fieldName) {
        return hasAttribute(fieldName, FieldAttribute.REQUIRED);
    }

    public boolean hasIndex(String fieldName) {
        return hasAttribute(fieldName, FieldAttribute.INDEXED);
    }

    private boolean hasAttribute(String fieldName, FieldAttribute attribute) {
        Set<FieldAttribute> set = mFieldAttributes.get(fieldName);
        if (set == null) {
            throw new IllegalArgumentException("No field " + fieldName + " in " + mClassName);
        }
        return set.contains(attribute);
    }
}
