/*
 * Checks that the application's migration chain, built from the Dagger component's version
 * migrations, upgrades Realm files one version at a time. Version 0 to 1 must create HistoryImage
 * with its primary key and indexes, and version 1 to 2 must add an indexed String sort field to
 * ImageCounter. Each test deletes any leftover file, writes the older version and closes it, then
 * reopens at the newer version so Realm calls the migration.
 */
package com.ixreza.wallpaper.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ixreza.wallpaper.di.component.DaggerMigrationsComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import io.realm.FieldAttribute;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmObjectSchema;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MigrationTest {

    @Test
    public void schema0To1CreatesHistoryImage() {
        RealmConfiguration version0 = new RealmConfiguration.Builder().schemaVersion(0).build();
        // Deleting first makes every run start from an empty file, whatever an earlier run left.
        Realm.deleteRealm(version0);
        Realm realm = Realm.getInstance(version0);
        // A new version 0 file has no HistoryImage class yet.
        assertNull(realm.getSchema().get("HistoryImage"));
        realm.close();

        // Reopened as the application configures it.
        RealmConfiguration version1 = new RealmConfiguration.Builder()
                .schemaVersion(1)
                .migration(new Migration(DaggerMigrationsComponent.create().getVersionMigrations()))
                .build();
        realm = Realm.getInstance(version1);
        RealmObjectSchema historyImage = realm.getSchema().get("HistoryImage");
        realm.close();
        // The file is deleted after closing so the next test starts from scratch.
        Realm.deleteRealm(version1);

        assertEquals("id", historyImage.getPrimaryKey());
        assertEquals(Date.class, historyImage.getFieldType("createdAt"));
        // createdAt must be both required and indexed.
        assertTrue(historyImage.isRequired("createdAt") && historyImage.hasIndex("createdAt"));
        assertTrue(historyImage.hasIndex("imageAction"));
    }

    @Test
    public void schema1To2AddsTheSortOfImageCounter() {
        RealmConfiguration version0 = new RealmConfiguration.Builder().schemaVersion(0).build();
        Realm.deleteRealm(version0);
        // Opening and closing at once records version 0, so the next open migrates from 0.
        Realm.getInstance(version0).close();
        // A version 1 database holds ImageCounter; this stand-in's schema has only what migrations made.
        Realm.getInstance(new RealmConfiguration.Builder().schemaVersion(1)
                .migration((realm, oldVersion, newVersion) -> realm.getSchema().create("ImageCounter")
                        .addField("id", int.class, FieldAttribute.PRIMARY_KEY))
                .build()).close();

        // Reopened as the application configures it.
        RealmConfiguration version2 = new RealmConfiguration.Builder()
                .schemaVersion(2)
                .migration(new Migration(DaggerMigrationsComponent.create().getVersionMigrations()))
                .build();
        // Opening at version 2 over the version 1 file makes Realm run the migration with old
        // version 1.
        Realm realm = Realm.getInstance(version2);
        RealmObjectSchema imageCounter = realm.getSchema().get("ImageCounter");
        realm.close();
        Realm.deleteRealm(version2);

        // sort must exist as a String field and carry an index.
        assertEquals(String.class, imageCounter.getFieldType("sort"));
        assertTrue(imageCounter.hasIndex("sort"));
    }
}
