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
        Realm.deleteRealm(version0);
        Realm realm = Realm.getInstance(version0);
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

        assertEquals("id", historyImage.getPrimaryKey());
        assertEquals(Date.class, historyImage.getFieldType("createdAt"));
        assertTrue(historyImage.isRequired("createdAt") && historyImage.hasIndex("createdAt"));
        assertTrue(historyImage.hasIndex("imageAction"));
    }
}
