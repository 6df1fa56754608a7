package com.ixreza.api.model;

import com.ixreza.api.util.ApiEnumUtil;

/**
 * Язык данных API. Имя - код языка по ISO 639-1, как его отдает Locale.getLanguage().
 */
public enum ApiLang implements ApiEnumUtil.Named {
    EN("en");

    private final String mName;

    ApiLang(String name) {
        this.mName = name;
    }

    @Override
    public String getName() {
        return mName;
    }
}
