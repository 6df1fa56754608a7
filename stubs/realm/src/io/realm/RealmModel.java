/*
 * Stand-in for Realm's RealmModel (io.realm, not served for the JVM): the marker of model classes.
 */
package io.realm;

public interface RealmModel {
}
