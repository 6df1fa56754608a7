/*
 * Stand-in for Realm's RealmQuery (io.realm, not served for the JVM): equality filters, AND-ed, over
 * a table of a store or over a RealmList. Deleted objects never match.
 */
package io.realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Collects field and value pairs and evaluates them by scanning the source again on each
 * findFirst, count, sum or max call; findAllSorted hands the query to RealmResults, which reruns
 * find when the store has changed.
 */
public class RealmQuery<E extends RealmModel> {
    private final Realm mRealm;
    private final Class<E> mCls;
    private final Iterable<E> mSource;
    private final List<String> mFields = new ArrayList<>();
    private final List<Object> mValues = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> cls, Iterable<E> source) {
        mRealm = realm;
        mCls = cls;
        mSource = source;
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return addFilter(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return addFilter(fieldName, value);
    }

    public E findFirst() {
        List<E> found = find();
        return found.isEmpty() ? null : found.get(0);
    }

    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        return new RealmResults<>(mRealm, mCls, this, fieldName, sortOrder);
    }

    public long count() {
        return find().size();
    }

    /**
     * 0 when nothing matches.
     */
    public Number sum(String fieldName) {
        long sum = 0;
        double floatSum = 0;
        boolean isFloat = false;
        for (E object : find()) {
            Number value = (Number) value(object, fieldName);
            if (value instanceof Float || value instanceof Double) {
                isFloat = true;
                floatSum += value.doubleValue();
            } else if (value != null) {
                sum += value.longValue();
            }
        }
        return isFloat ? (Number) (floatSum + sum) : (Number) sum;
    }

    /**
     * Null when nothing matches.
     */
    public Number max(String fieldName) {
        Number max = null;
        for (E object : find()) {
            Number value = (Number) value(object, fieldName);
            if (value != null && (max == null || compare(value, max) > 0)) {
                max = value;
            }
        }
        return max;
    }

    /**
     * The matching objects, in table (insertion) or list order.
     */
    List<E> find() {
        List<E> found = new ArrayList<>();
        for (E object : mSource) {
            if (((RealmObject) object).isValid() && matches(object)) {
                found.add(object);
            }
        }
        return found;
    }

    /**
     * Stable, so ties keep their order; nulls come first in ascending order.
     */
    List<E> find(String fieldName, Sort sortOrder) {
        List<E> found = find();
        Comparator<E> comparator = (left, right) -> compare(value(left, fieldName), value(right, fieldName));
        Collections.sort(found, sortOrder == Sort.DESCENDING ? comparator.reversed() : comparator);
        return found;
    }

    private RealmQuery<E> addFilter(String fieldName, Object value) {
        // A query over a RealmList has no class, so an unknown field name is not checked here and
        // fails only once an element is matched, unlike Realm, which throws from equalTo.
        if (mCls != null) {
            RealmStore.model(mCls).field(fieldName);
        }
        mFields.add(fieldName);
        mValues.add(value);
        return this;
    }

    private boolean matches(E object) {
        for (int i = 0; i < mFields.size(); i++) {
            Object value = value(object, mFields.get(i));
            Object expected = mValues.get(i);
            if (value == null || expected == null ? value != expected : compare(value, expected) != 0) {
                return false;
            }
        }
        return true;
    }

    private static Object value(Object object, String fieldName) {
        return RealmStore.model(object.getClass()).get(object, fieldName);
    }

    @SuppressWarnings("unchecked")
    private static int compare(Object left, Object right) {
        if (left == null || right == null) {
            return left == null ? (right == null ? 0 : -1) : 1;
        }
        if (left instanceof Number && right instanceof Number) {
            return Double.compare(((Number) left).doubleValue(), ((Number) right).doubleValue());
        }
        return ((Comparable<Object>) left).compareTo(right);
    }
}
