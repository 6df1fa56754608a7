package com.ixreza.api.response;

import com.ixreza.api.model.ApiCategory;

/**
 *
 * Ответ от Api с пагинированным массивом из таблицы категорий.
 */
public class ApiCategoriesResponse extends ApiPaginatedListResponse<ApiCategory> { }
