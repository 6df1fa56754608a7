package com.ixreza.api.model;

import com.ixreza.api.util.ApiEnumUtil;

/**
 * Тип популярности изображения: скачивание или установка на обои.
 */
public enum ApiTypePopularity implements ApiEnumUtil.Named {
    DOWNLOAD("download"),
    SET("set");

    private final String mName;

    ApiTypePopularity(String name) {
        this.mName = name;
    }

    @Override
    public String getName() {
        return mName;
    }
}
