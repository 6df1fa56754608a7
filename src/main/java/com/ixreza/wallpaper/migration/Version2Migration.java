package com.ixreza.wallpaper.migration;

import io.realm.DynamicRealm;

import static io.realm.FieldAttribute.INDEXED;

public class Version2Migration implements VersionMigration {

    @Override
    public void migrate(DynamicRealm realm, long version) {
        // Only the upgrade from version 1 applies: the image counter gets its sort, like Image.
        if (version == 1) {
            realm.getSchema().get("ImageCounter").addField("sort", String.class, INDEXED);
        }
    }
}
