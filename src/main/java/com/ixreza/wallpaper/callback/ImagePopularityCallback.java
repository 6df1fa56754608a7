package com.ixreza.wallpaper.callback;

import com.ixreza.api.callback.ApiSimpleCallback;

/**
 * Callback для ответов от сервера с увеличением счетчика для понравившегося/скачанного изображения.
 */
public class ImagePopularityCallback extends ApiSimpleCallback<Void> { }
