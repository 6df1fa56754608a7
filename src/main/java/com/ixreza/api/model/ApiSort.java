package com.ixreza.api.model;

import com.ixreza.api.util.ApiEnumUtil;

/**
 * Сортировка изображений: по дате загрузки, по рейтингу и по количеству скачиваний.
 */
public enum ApiSort implements ApiEnumUtil.Named {
    DATE("date"),
    RATING("rating"),
    DOWNLOAD("download");

    private final String mName;

    ApiSort(String name) {
        this.mName = name;
    }

    @Override
    public String getName() {
        return mName;
    }
}
