package com.ixreza.wallpaper.callback;

/**
 * Callback для работы с обновлением переданного счетчика в счетчиках изображений.
 */
public interface CategoriesCounterCallbacks {
    /**
     * Декрементирование счетчика изображений для переданной категории.
     *
     * @param categoryId
     *      Идентификатор категории, для которой нужно декрементировать счетчик.
     */
    void decrementCategoryCounter(int categoryId);
}
