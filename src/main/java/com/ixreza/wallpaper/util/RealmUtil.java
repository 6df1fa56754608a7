package com.ixreza.wallpaper.util;

import io.realm.Realm;

public class RealmUtil {

    @SuppressWarnings("unused")
    private RealmUtil() {
    }

    /**
     * A new instance on the default configuration on each call, so closing one leaves the others
     * open.
     */
    public static Realm getRealm() {
        return Realm.getDefaultInstance();
    }

    public static void closeRealm(Realm realm) {
        realm.close();
    }

}
