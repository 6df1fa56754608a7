/*
 * Part of the stand-in for Realm (io.realm, not served for the JVM): the in-memory store behind all
 * Realm instances of one configuration name, kept for the life of the process. Rows are the model
 * instances themselves, one per primary key, in insertion order; their fields are read and written
 * by reflection. A transaction keeps a snapshot of each table it touches, to roll back to.
 */
package io.realm;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class RealmStore {
    private static final Map<String, RealmStore> sStores = new HashMap<>();
    private static final Map<Class<?>, Model> sModels = new HashMap<>();

    final RealmSchema schema = new RealmSchema();
    /**
     * Raised on every change, so that live results know when to evaluate again.
     */
    int version;
    /**
     * Results with change listeners, over every open Realm of this store.
     */
    final List<RealmResults<?>> observed = new ArrayList<>();

    private long mSchemaVersion;
    private final Map<Class<?>, LinkedHashMap<Object, RealmObject>> mTables = new HashMap<>();
    /**
     * Non-null inside a transaction: the tables touched so far, as they were before it.
     */
    private Map<Class<?>, Snapshot> mTransaction;

    private RealmStore(long schemaVersion) {
        mSchemaVersion = schemaVersion;
    }

    /**
     * Opens the configuration's store, creating it at the configuration's version, or migrating it
     * when it was recorded at a lower one.
     */
    static RealmStore open(RealmConfiguration configuration) {
        RealmStore store = sStores.get(configuration.name);
        if (store == null) {
            store = new RealmStore(configuration.schemaVersion);
            sStores.put(configuration.name, store);
        } else if (store.mSchemaVersion < configuration.schemaVersion) {
            if (configuration.migration == null) {
                throw new IllegalStateException("Migration is required from version " + store.mSchemaVersion);
            }
            configuration.migration.migrate(new DynamicRealm(store), store.mSchemaVersion, configuration.schemaVersion);
            store.mSchemaVersion = configuration.schemaVersion;
        }
        return store;
    }

    static boolean delete(RealmConfiguration configuration) {
        return sStores.remove(configuration.name) != null;
    }

    @SuppressWarnings("unchecked")
    <E extends RealmModel> Iterable<E> rows(Class<E> cls) {
        return (Iterable<E>) table(cls).values();
    }

    void beginTransaction() {
        if (mTransaction != null) {
            throw new IllegalStateException("A transaction is already in progress.");
        }
        mTransaction = new HashMap<>();
    }

    /**
     * Ends the transaction and returns the classes it touched.
     */
    List<Class<?>> commitTransaction() {
        List<Class<?>> touched = new ArrayList<>(mTransaction.keySet());
        mTransaction = null;
        return touched;
    }

    void cancelTransaction() {
        for (Map.Entry<Class<?>, Snapshot> entry : mTransaction.entrySet()) {
            LinkedHashMap<Object, RealmObject> table = table(entry.getKey());
            Snapshot snapshot = entry.getValue();
            for (RealmObject row : table.values()) {
                // Rows inserted by the transaction end up deleted.
                row.deleted = true;
            }
            table.clear();
            table.putAll(snapshot.rows);
            for (Map.Entry<RealmObject, Object[]> values : snapshot.values.entrySet()) {
                model(entry.getKey()).write(values.getKey(), values.getValue());
                values.getKey().deleted = false;
            }
        }
        mTransaction = null;
        version++;
    }

    /**
     * Copies an unmanaged (or managed) object into the store, with the objects of its lists, and
     * returns the stored instance. Without update an existing primary key fails.
     */
    RealmObject copyIn(RealmObject object, boolean update) {
        Model model = model(object.getClass());
        LinkedHashMap<Object, RealmObject> table = touch(object.getClass());
        Object key = model.key(object);
        RealmObject row = table.get(key);
        if (row != null && !update) {
            throw new IllegalArgumentException("Primary key value already exists: " + key);
        }
        Object[] values = model.read(object);
        for (int i = 0; i < values.length; i++) {
            if (values[i] instanceof RealmList || model.fields.get(i).getType() == RealmList.class) {
                RealmList<RealmModel> list = new RealmList<>();
                if (values[i] != null) {
                    for (Object element : (RealmList<?>) values[i]) {
                        list.add(copyIn((RealmObject) element, true));
                    }
                }
                values[i] = list;
            } else if (values[i] instanceof Date) {
                values[i] = new Date(((Date) values[i]).getTime());
            }
        }
        if (row == null) {
            row = model.newInstance();
            row.store = this;
            table.put(key, row);
        }
        model.write(row, values);
        version++;
        return row;
    }

    /**
     * A deep unmanaged copy of a stored object.
     */
    static RealmObject copyOut(RealmObject object) {
        checkManaged(object);
        Model model = model(object.getClass());
        Object[] values = model.read(object);
        for (int i = 0; i < values.length; i++) {
            if (values[i] instanceof RealmList) {
                RealmList<RealmModel> list = new RealmList<>();
                for (Object element : (RealmList<?>) values[i]) {
                    if (((RealmObject) element).isValid()) {
                        list.add(copyOut((RealmObject) element));
                    }
                }
                values[i] = list;
            } else if (values[i] instanceof Date) {
                values[i] = new Date(((Date) values[i]).getTime());
            }
        }
        RealmObject copy = model.newInstance();
        model.write(copy, values);
        return copy;
    }

    static void checkManaged(RealmModel object) {
        if (!(object instanceof RealmObject) || ((RealmObject) object).store == null || ((RealmObject) object).deleted) {
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        }
    }

    void delete(RealmObject row) {
        LinkedHashMap<Object, RealmObject> table = touch(row.getClass());
        table.values().removeIf(stored -> stored == row);
        row.deleted = true;
        version++;
    }

    void deleteAll(Class<?> cls) {
        LinkedHashMap<Object, RealmObject> table = touch(cls);
        for (RealmObject row : table.values()) {
            row.deleted = true;
        }
        table.clear();
        version++;
    }

    /**
     * Every write goes through here: it must be in a transaction, and the first write to a table
     * keeps a snapshot of it.
     */
    private LinkedHashMap<Object, RealmObject> touch(Class<?> cls) {
        if (mTransaction == null) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        LinkedHashMap<Object, RealmObject> table = table(cls);
        if (!mTransaction.containsKey(cls)) {
            Snapshot snapshot = new Snapshot();
            snapshot.rows.putAll(table);
            for (RealmObject row : table.values()) {
                snapshot.values.put(row, model(cls).read(row));
            }
            mTransaction.put(cls, snapshot);
        }
        return table;
    }

    private LinkedHashMap<Object, RealmObject> table(Class<?> cls) {
        LinkedHashMap<Object, RealmObject> table = mTables.get(cls);
        if (table == null) {
            table = new LinkedHashMap<>();
            mTables.put(cls, table);
        }
        return table;
    }

    static Model model(Class<?> cls) {
        Model model = sModels.get(cls);
        if (model == null) {
            model = new Model(cls);
            sModels.put(cls, model);
        }
        return model;
    }

    private static class Snapshot {
        final LinkedHashMap<Object, RealmObject> rows = new LinkedHashMap<>();
        final Map<RealmObject, Object[]> values = new IdentityHashMap<>();
    }

    /**
     * The persisted fields of a model class: all but static and @Ignore ones.
     */
    static class Model {
        final Class<?> cls;
        final List<Field> fields = new ArrayList<>();
        private final Map<String, Field> mByName = new HashMap<>();
        private Field mPrimaryKey;

        Model(Class<?> cls) {
            this.cls = cls;
            for (Class<?> c = cls; c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) || Modifier.isTransient(field.getModifiers())
                            || field.isAnnotationPresent(Ignore.class)) {
                        continue;
                    }
                    field.setAccessible(true);
                    fields.add(field);
                    mByName.put(field.getName(), field);
                    if (field.isAnnotationPresent(PrimaryKey.class)) {
                        mPrimaryKey = field;
                    }
                }
            }
        }

        Object key(Object object) {
            return mPrimaryKey != null ? get(object, mPrimaryKey.getName()) : new Object();
        }

        Field field(String fieldName) {
            Field field = mByName.get(fieldName);
            if (field == null) {
                throw new IllegalArgumentException("Field '" + fieldName + "' does not exist in " + cls.getSimpleName());
            }
            return field;
        }

        Object get(Object object, String fieldName) {
            try {
                return field(fieldName).get(object);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        Object[] read(Object object) {
            Object[] values = new Object[fields.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = get(object, fields.get(i).getName());
            }
            return values;
        }

        void write(Object object, Object[] values) {
            try {
                for (int i = 0; i < values.length; i++) {
                    fields.get(i).set(object, values[i]);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        RealmObject newInstance() {
            try {
                return (RealmObject) cls.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
