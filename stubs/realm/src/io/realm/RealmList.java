/*
 * Stand-in for Realm's RealmList (io.realm, not served for the JVM). A managed list holds the stored
 * element instances; deleted elements are skipped by its queries.
 */
package io.realm;

import java.util.ArrayList;

public class RealmList<E extends RealmModel> extends ArrayList<E> {

    public RealmList() {
    }

    public RealmQuery<E> where() {
        return new RealmQuery<>(null, null, this);
    }
}
