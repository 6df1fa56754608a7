package com.ixreza.wallpaper;

import android.app.Application;

import com.ixreza.wallpaper.di.component.ApplicationComponent;
import com.ixreza.wallpaper.di.component.DaggerApplicationComponent;
import com.ixreza.wallpaper.di.component.DaggerMigrationsComponent;
import com.ixreza.wallpaper.di.module.ApplicationModule;
import com.ixreza.wallpaper.migration.Migration;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * Builds the application component and sets up the default Realm before any activity starts.
 */
public class WallpapersApplication extends Application {

    /**
     * Schema version 1 adds HistoryImage; a version 0 database is upgraded by Version1Migration.
     * Version 2 adds the sort of ImageCounter, through Version2Migration.
     */
    private static final long REALM_SCHEMA_VERSION = 2;

    private ApplicationComponent mApplicationComponent;

    @Override
    public void onCreate() {
        super.onCreate();

        mApplicationComponent = DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .build();

        initRealm();
    }

    public ApplicationComponent getApplicationComponent() {
        return mApplicationComponent;
    }

    private void initRealm() {
        Realm.init(this);
        RealmConfiguration realmConfiguration = new RealmConfiguration.Builder()
                .schemaVersion(REALM_SCHEMA_VERSION)
                .migration(new Migration(DaggerMigrationsComponent.create().getVersionMigrations()))
                .build();
        Realm.setDefaultConfiguration(realmConfiguration);
    }
}
