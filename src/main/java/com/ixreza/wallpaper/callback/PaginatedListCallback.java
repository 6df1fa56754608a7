package com.ixreza.wallpaper.callback;

import android.support.annotation.Nullable;

import com.ixreza.api.callback.ApiCallback;
import com.ixreza.api.model.ApiHttpStatus;
import com.ixreza.api.model.ApiObject;
import com.ixreza.api.response.ApiPaginatedListResponse;
import com.ixreza.wallpaper.repository.BaseRepository;
import com.ixreza.wallpaper.repository.callback.TransactionCallback;
import com.ixreza.wallpaper.util.DataFetcherUtil;

import io.realm.RealmObject;
import io.realm.RealmResults;

import java.util.Date;
import java.util.List;

import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Callback для ответов от сервера с пагинированным массивом.
 *
 * @param <T>
 *              Класс API-истории, для которого получается пагинированный массив.
 * @param <E>
 *              Класс репозитория, для которого получается пагинированный массив.
 * @param <K>
 *              Класс класса, унаследованного от ApiPaginatedListResponse<ApiObject>
 */
public abstract class PaginatedListCallback<T extends ApiObject, E extends RealmObject,
        K extends ApiPaginatedListResponse<T>>
        extends ApiCallback<K> implements DataFetcherUtil.PaginatedListFetchCallbacks<E> {
    /**
     * Status of the latest response. It is set first in onSuccess, so every later onFetchSuccess
     * reports that response's status.
     */
    private ApiHttpStatus mHttpStatus;
    /**
     * When true, a response only refreshes the stored counter, and the list is read back from the
     * database.
     */
    private boolean mIsOnlyCount;

    public PaginatedListCallback() { }

    public PaginatedListCallback(boolean isOnlyCount) {
        mIsOnlyCount = isOnlyCount;
    }

    @Override
    public void onError(Call<K> call, Throwable t) {
        onFetchError(t);
    }

    /**
     * There are three outcomes. In count-only mode, or when the stored size equals the new total,
     * only the counter is saved and the list is reread. Otherwise the page is saved. On the first
     * page, a stored counter that is non-zero and differs from the new total clears the old feed
     * first. Example: with a stored counter of 40, a new total of 45 and offset 0, the feed is
     * cleared and then saved. The same at offset 20 saves without clearing and adds to the current
     * feed.
     */
    @Override
    public void onSuccess(Call<K> call, Response<K> response) {
        mHttpStatus = new ApiHttpStatus(response);

        if (!isValid()) {
            onFetchError(null);
        } else {
            // Получение ответа от сервера.
            K paginatedList = response.body();

            // Проверка ответа сервера.
            if (paginatedList == null) {
                onFetchError(null);
            } else {
                // Получение метаданных полученных данных.
                // Это значения моделей с учетом фильтров, которые размещались в моделях API-запросов.
                int totalCount = paginatedList.getTotalCount();

                // Если значение параметра isOnlyCount равен <b>true</b>, тогда просто обновляем метаданные счетчика.
                // Или если значение параметра isOnlyCount равен <b>false</b>, тогда первым делом проверяем счетчик,
                // и если он равняется количеству сохраненных в БД элементов,
                // тогда берем данные из БД и создаем список из этих данных.
                if (!mIsOnlyCount && getStoredItems().size() != totalCount) {
                    int offset = getOffset(call.request());
                    // Zero means no counter is stored yet for this feed, so nothing is cleared.
                    int storedTotalCount = getStoredTotalCount();

                    // Проверка значения отступа и счетчика в БД, чтобы узнать, если в БД подборка
                    // с таким же значением счетчика, который получили из ответа.
                    // Инчае просто сохраняем данные из ответа в БД и возвращаем пользователю значения из БД.
                    if (offset == 0 && storedTotalCount != 0 && storedTotalCount != totalCount) {
                        // Очищение старых данных в БД.
                        clearData(new TransactionCallback() {
                            // Saving starts only after the clear transaction succeeds, so the
                            // clear cannot remove the new page.
                            @Override
                            public void onSuccess() {
                                // Сохраняем данные из ответа в БД и возвращаем пользователю значения из БД.
                                saveAndReturnData(paginatedList);
                            }

                            @Override
                            public void onError(Throwable error) {
                                onFetchError(error);
                            }
                        });
                    } else {
                        // Сохраняем данные из ответа в БД и возвращаем пользователю значения из БД.
                        saveAndReturnData(paginatedList);
                    }
                } else {
                    // Сохранение счетчика.
                    saveTotalCount(totalCount, new TransactionCallback() {
                        // findCount and responseTime stay null here, so the full stored list size
                        // is reported as the found count.
                        @Override
                        public void onSuccess() {
                            // Получение данных для конкретного класса модели в репозитории.
                            getItems(totalCount);
                        }

                        @Override
                        public void onError(Throwable error) {
                            onFetchError(error);
                        }
                    });
                }
            }
        }
    }

    /**
     * Установка значения поля mIsOnlyCount в <b>true</b>, когда только нужно получить метаданные счетчика
     * для типизированного массива данных.
     *
     * @param isOnlyCount
     *      Нужно ли получить только метаданные.
     */
    public void setOnlyCount(boolean isOnlyCount) {
        mIsOnlyCount = isOnlyCount;
    }

    /**
     * Получение списка данных для конкретного класса.
     *
     * @param totalCount
     *      Значение счетчика распределенных по подборкам моделей в ленте для конкретного класса
     *      (история изображений, история категорий, список любимых изображений, список скачанных
     *      изображений и прочее, см. enum FeedType).
     * @param findCount
     *      Количество найденных данных в БД из полученного спсика из актуального ответа от сервера
     * @param responseTime
     *      Время ответа от сервера о требуемых данных.
     */
    public void getItems(int totalCount, @Nullable Integer findCount, @Nullable Date responseTime) {
        // Получение списка данных для конкретного класса.
        RealmResults<E> items = getStoredItems();

        // Проверка списка данных на валидность.
        if (!BaseRepository.isValidList(items)) {
            // An invalid stored list is reported as a failure without a throwable.
            onFetchError(null);
        } else {
            // Отправка в метод, обрабатывающий полученные данные.
            onFetchSuccess(items, responseTime, findCount == null ? items.size() : findCount,
                    totalCount, mHttpStatus);
        }
    }

    /**
     * Получение списка данных для конкретного класса.
     *
     * @param totalCount
     *      Значение счетчика распределенных по подборкам моделей в ленте для конкретного класса
     *      (история изображений, история категорий, список любимых изображений, список скачанных
     *      изображений и прочее, см. enum FeedType).
     */
    public void getItems(int totalCount) {
        // With no found count given, the three-argument overload uses the stored list size
        // instead.
        getItems(totalCount, null, null);
    }

    /**
     * Сохраняем данные из ответа от сервера в БД и возвращаем пользователю значения из БД.
     *
     * @param paginatedList
     *      Ответ от сервера с массивом.
     */
    private void saveAndReturnData(ApiPaginatedListResponse<T> paginatedList) {
        int totalCount = paginatedList.getTotalCount();
        // This response's time is passed through to onFetchSuccess.
        Date responseTime = paginatedList.getResponseTime();
        List<T> items = paginatedList.getItems();
        // Size of this page only. It is reported alongside the stored list, which may also contain
        // earlier pages.
        int findCount = items.size();

        // The database is read only after the save transaction succeeds. A failure goes to
        // onFetchError instead.
        saveData(items, totalCount, new TransactionCallback() {
            @Override
            public void onSuccess() {
                // Получение данных для конкретного класса модели в репозитории.
                getItems(totalCount, findCount, responseTime);
            }

            @Override
            public void onError(Throwable error) {
                onFetchError(error);
            }
        });
    }

    /**
     * Получение отступа из запроса.
     *
     * @param request
     *      Запрос от клиента к серверу.
     * @return Отступ.
     */
    private int getOffset(Request request) {
        // The request must carry an "offset" query parameter. A missing or non-numeric value makes
        // parseInt throw NumberFormatException.
        String offsetString = request.url().queryParameter("offset");
        return Integer.parseInt(offsetString);
    }

    /**
     * Получение сохраненного счетчика сохраненных данных в конкретном классе.
     *
     * @return Сохраненный счетчик.
     */
    public abstract int getStoredTotalCount();

    /**
     * Получение сохраненного списка данных из конкретного класса.
     * <p>
     * Значение списка можно получить из бд.
     *
     * @return Массив из БД.
     */
    protected abstract RealmResults<E> getStoredItems();

    /**
     * Сохранение метаданных счетчика.
     *
     * @param totalCount
     *      Значение метаданных.
     * @param repositoryCallback
     *      Интерфейс обратного вызова для сохранения счетчика в репозитории.
     */
    protected abstract void saveTotalCount(final int totalCount, final TransactionCallback repositoryCallback);

    /**
     * Сохранение данных из ответа от сервера в БД.
     * <p>
     * Значение данных можно сохранять в бд.
     *
     * @param items - Данные для таблиц репозитория.
     * @param totalCount - Значение счетчика записей для конкретного API-объекта.
     * @param repositoryCallback - Здесь указываются методы, которые выполнятся в после добавления данных в репозиторий.
     */
    protected abstract void saveData(List<T> items, int totalCount, TransactionCallback repositoryCallback);

    /**
     * Очищение данных из конкретного класса.
     *
     * @param repositoryCallback
     *      Интерфейс обратного вызова для очистки данных в репозитории.
     */
    protected abstract void clearData(TransactionCallback repositoryCallback);
}
