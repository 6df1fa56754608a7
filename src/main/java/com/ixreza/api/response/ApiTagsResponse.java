package com.ixreza.api.response;

import com.ixreza.api.model.ApiTag;

/**
 * Ответ от Api с пагинированным массивом из таблицы тегов.
 */
public class ApiTagsResponse extends ApiPaginatedListResponse<ApiTag> { }
