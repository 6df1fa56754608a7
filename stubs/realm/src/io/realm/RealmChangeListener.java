/*
 * Stand-in for Realm's RealmChangeListener (io.realm, not served for the JVM).
 */
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T element);
}
