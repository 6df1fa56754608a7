package com.ixreza.api.util;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ixreza.api.model.ApiError;
import com.ixreza.api.model.ApiLang;
import com.ixreza.api.model.ApiResolution;
import com.ixreza.api.network.ApiBaseService;
import com.ixreza.api.network.ApiService;
import com.ixreza.api.response.ApiErrorResponse;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.Locale;

import okhttp3.HttpUrl;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Response;

/**
 * Утилиты для общей работы с API.
 */
public class ApiUtil {
    private ApiUtil() { }

    /**
     * Отлавливание данных об ошибке, которые пришли от сервера.
     *
     * @param apiService
     *      Сервис API.
     * @param response
     *      Ответ от сервера.
     * @return Извлекаемые данные об ошибке.
     */
    @Nullable
    public static ApiError getError(ApiBaseService apiService, Response response) {
        // The converter comes from the service's Retrofit instance, so error bodies are parsed
        // with the same converters as normal responses.
        Converter<ResponseBody, ApiErrorResponse> errorConverter = getErrorConverter(apiService);
        ResponseBody errorBody = response.errorBody();

        // Without an error body there is nothing to parse, so null is returned.
        if (errorBody == null) {
            return null;
        } else {
            ApiErrorResponse error;

            try {
                error = errorConverter.convert(errorBody);
            } catch (IOException e) {
                // A body that cannot be converted is replaced by an empty ApiErrorResponse instead
                // of passing the IOException on.
                error = new ApiErrorResponse();
            }

            return error.getError();
        }
    }

    /**
     * Получение параметров разрешения экрана из запроса на получение типизированной подборки изображений.
     *
     * @param url
     *      Запрос к серверу на получение изображений.
     * @return Разрешение экрана.
     */
    @Nullable
    public static ApiResolution getScreenFromUrl(HttpUrl url) {
        // Only the first values are used, and a missing parameter gives null. A non-numeric value
        // makes parseInt throw NumberFormatException.
        String height = url.queryParameter("screen[height]");
        String width = url.queryParameter("screen[width]");

        // ApiResolution takes width first, although the values above are read height first.
        return !TextUtils.isEmpty(height) && !TextUtils.isEmpty(width) ?
                new ApiResolution(Integer.parseInt(width), Integer.parseInt(height)) :
                null;
    }

    /**
     * Получение проверенного языка для запросов к API по языку устройства пользователя.
     *
     * @return Получившийся язык.
     */
    public static ApiLang getCheckableLang(Locale locale) {
        // Matches the device language code, such as "en", against ApiLang names. Any language
        // without a match falls back to ApiService.DEFAULT_LANG.
        ApiLang lang = ApiEnumUtil.findByName(ApiLang.class, locale.getLanguage());

        if (lang == null) {
            lang = ApiService.DEFAULT_LANG;
        }

        return lang;
    }

    /**
     * Получение проверенной локали для запросов к API по локали устройства пользователя.
     *
     * @return Получившаяся локаль.
     */
    public static Locale getCheckableLocale(Locale currentLocale) {
        ApiLang lang = getCheckableLang(currentLocale);
        // The result carries only a language, so the country and variant of the device locale are
        // dropped.
        return new Locale(lang.getName());
    }

    /**
     * Получение проверенной категории для запросов к API по ее идентификатору.
     *
     * @param category
     *      Идентификатор категории. Возможные значения:
     *      <b>-1</b> - любая категория;
     *      <b>-2</b> - персональная категория;
     *      <b>0...infinity</b> - стандартная категория.
     * @return Получившийся идентификатор категории.
     */
    @Nullable
    public static Integer getCheckableCategoryId(Integer category) {
        // The special ids -1 (any) and -2 (personal) become null. 0 and every other value pass
        // through unchanged.
        return category == ApiService.CATEGORY_ID_ALL || category == ApiService.CATEGORY_ID_FAVORITES ? null : category;
    }

    /**
     * Проверка параметров разрешения экрана на допустимые значения для запросов.
     *
     * @param screen
     *      Разрешение экрана.
     */
    public static void checkScreenParams(ApiResolution screen) {
        // Zero passes; only a negative width or height throws.
        if (screen.getWidth() < 0 || screen.getHeight() < 0) {
            throw new IllegalArgumentException("Screen width and height should be greater then 0");
        }
    }

    /**
     * Проверка параметров для запроса категорий.
     *
     * @param screen
     *      Разрешение экрана.
     * @param limit
     *      Ограничение количества элеметов в возвращаемом списке.
     *      Если параметр <b>null</b>, которіе вернется сервером значение по умолчанию.
     * @param offset
     *      Отступ для первого элемента возвращаемых данных.
     */
    public static void checkCategoriesParams(ApiResolution screen, @Nullable Integer limit, int offset) {
        checkScreenParams(screen);
        checkPaginateParams(limit, offset);
    }

    /**
     * Проверка параметров для запроса изображений.
     *
     * @param screen
     *      Разрешение экрана.
     * @param limit
     *      Ограничение количества элеметов в возвращаемом списке.
     *      Если параметр <b>null</b>, которіе вернется сервером значение по умолчанию.
     * @param offset
     *      Отступ для первого элемента возвращаемых данных.
     */
    public static void checkImagesParams(ApiResolution screen, @Nullable Integer limit, int offset) {
        checkScreenParams(screen);
        checkPaginateParams(limit, offset);
    }

    /**
     * Проверка параметров для поиска по запросу изображений.
     *
     * @param query
     *      Текст поиска.
     * @param screen
     *      Разрешение экрана.
     * @param limit
     *      Ограничение количества элеметов в возвращаемом списке.
     *      Если параметр <b>null</b>, которіе вернется сервером значение по умолчанию.
     * @param offset
     *      Отступ для первого элемента возвращаемых данных.
     */
    public static void checkSearchParams(String query, ApiResolution screen, @Nullable Integer limit, int offset) {
        // The query is checked before the screen and the pagination, so an empty query throws even
        // when the other arguments are invalid too.
        if (query == null || query.length() == 0) {
            throw new IllegalArgumentException("Query must be non-null and non-empty");
        }

        checkImagesParams(screen, limit, offset);
    }

    /**
     * Проверка параметров для запроса тегов.
     *
     * @param screen
     *      Разрешение экрана.
     * @param limit
     *      Ограничение количества элеметов в возвращаемом списке.
     *      Если параметр <b>null</b>, которіе вернется сервером значение по умолчанию.
     * @param offset
     *      Отступ для первого элемента возвращаемых данных.
     */
    public static void checkTagsParams(ApiResolution screen, @Nullable Integer limit, int offset) {
        checkScreenParams(screen);
        checkPaginateParams(limit, offset);
    }

    /**
     * Проверка пагинируемых параметров для запросов.
     *
     * @param limit
     *      Ограничение количества элеметов в возвращаемом списке.
     *      Если параметр <b>null</b>, которіе вернется сервером значение по умолчанию.
     * @param offset
     *      Отступ для первого элемента возвращаемых данных.
     */
    private static void checkPaginateParams(@Nullable Integer limit, int offset) {
        // A null limit skips the range check. Limits of 1 and 100 pass, while 0 and 101 throw. The
        // limit is checked before the offset, so when both are invalid the limit error is thrown.
        if (limit != null && (limit < 1 || limit > ApiService.MAX_LIMIT)) {
            String exMessage = "Limit should be in the range from 1 to " + Integer.toString(ApiService.MAX_LIMIT);
            throw new IllegalArgumentException(exMessage);
        } else if (offset < 0) {
            throw new IllegalArgumentException("Limit should be greater then 0");
        }
    }

    /**
     * Получение конвертера ошибок ответа от сервера.
     *
     * @return Получившийся конвертер.
     */
    private static Converter<ResponseBody, ApiErrorResponse> getErrorConverter(ApiBaseService apiService) {
        // An empty annotation array means the converter is looked up by the response type alone.
        return apiService.getRetrofitInstance()
                .responseBodyConverter(ApiErrorResponse.class, new Annotation[0]);
    }
}
