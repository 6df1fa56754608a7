/*
 * Adds the HistoryImage class to the Realm schema when upgrading from version 0.
 */
package com.ixreza.wallpaper.migration;

import io.realm.DynamicRealm;
import io.realm.RealmObjectSchema;

import java.util.Date;

import static io.realm.FieldAttribute.INDEXED;
import static io.realm.FieldAttribute.PRIMARY_KEY;
import static io.realm.FieldAttribute.REQUIRED;

public class Version1Migration implements VersionMigration {

    @Override
    public void migrate(DynamicRealm realm, long version) {
        // This guard creates the class only when the step runs from version 0; any other version
        // leaves the schema untouched.
        if (version == 0) {
            RealmObjectSchema historyImageSchema = getHistoryImageObjectSchema(realm);
            // The field names, types and attributes match the HistoryImage model: an int primary
            // key, a required indexed date and an indexed action name.
            historyImageSchema
                .addField("id", int.class, PRIMARY_KEY)
                .addField("createdAt", Date.class, REQUIRED, INDEXED)
                .addField("imageAction", String.class, INDEXED);
        }
    }

    RealmObjectSchema getHistoryImageObjectSchema(DynamicRealm realm) {
        return realm.getSchema().create("HistoryImage");
    }
}
