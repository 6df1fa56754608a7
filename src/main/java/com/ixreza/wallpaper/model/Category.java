/*
 * Realm model for a category, built from API data, with a formatter for its count of new items.
 */
package com.ixreza.wallpaper.model;

import com.ixreza.api.model.ApiCategory;
import com.ixreza.wallpaper.util.RealmAutoIncrementUtil;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stores categories in DB.
 *
 */
public class Category extends RealmObject {

    @Ignore
    private static final int MAX_DISPLAY_COUNT_NEW = 1000;

    /**
     * Local primary key, generated on creation and separate from the API id kept in categoryId.
     */
    @PrimaryKey
    private int id;

    /**
     * Holds the id the API sent; it is indexed for queries.
     */
    @Index
    private int categoryId;

    @Required
    private String title;

    private int countNew;

    /**
     * Counts of 1000 or more show whole thousands followed by "k+", rounded down: 2500 gives
     * "2k+", 12999 gives "12k+", and 999 gives "999". Numbers use the locale's format.
     */
    public static String getCountNewLabel(int countNew, Locale locale) {
        NumberFormat numberFormat = NumberFormat.getInstance(locale);
        String countNewLabel;
        if (countNew >= MAX_DISPLAY_COUNT_NEW) {
            int roundedNumber = countNew / MAX_DISPLAY_COUNT_NEW;
            StringBuilder countNewLabelBuilder = new StringBuilder(numberFormat.format(roundedNumber));
            countNewLabelBuilder.append("k+");
            countNewLabel = countNewLabelBuilder.toString();
        } else {
            countNewLabel = numberFormat.format(countNew);
        }
        return countNewLabel;
    }

    /**
     * Keeps the input order, and each item gets its own generated id.
     */
    public static List<Category> makeListFromApiObjects(Realm realm, List<ApiCategory> from) {
        List<Category> res = new ArrayList<>();
        for (ApiCategory apiCategory : from) {
            res.add(makeFromApiObject(realm, apiCategory));
        }
        return res;
    }

    public static Category makeFromApiObject(Realm realm, ApiCategory from) {
        Category res = new Category();
        // The local id comes from RealmAutoIncrementUtil for the Category class, while the API id
        // goes to categoryId.
        res.setId(res.generateId(realm));
        res.setCategoryId(from.getId());
        res.setTitle(from.getTitle());
        res.setCountNew(from.getCountNew());
        return res;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCountNew() {
        return countNew;
    }

    public void setCountNew(int countNew) {
        this.countNew = countNew;
    }

    /**
     * Formats this category's stored count using the static rule above.
     */
    public String getCountNewLabel(Locale locale) {
        return getCountNewLabel(getCountNew(), locale);
    }

    /**
     * getClass() ties the next id to this model class.
     */
    private int generateId(Realm realm) {
        return RealmAutoIncrementUtil.getNextIdFromModel(realm, getClass());
    }
}
