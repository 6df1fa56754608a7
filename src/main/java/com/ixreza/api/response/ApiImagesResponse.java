package com.ixreza.api.response;

import com.ixreza.api.model.ApiImage;

/**
 * Ответ от Api с пагинированным массивом из таблицы изображений.
 */
public class ApiImagesResponse extends ApiPaginatedListResponse<ApiImage> { }
