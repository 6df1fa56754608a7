/*
 * Gson-mapped page of a list response: one batch of items under "items", the server's total count
 * under "count" and the response time, each with a plain getter and setter.
 */
package com.ixreza.api.response;

import com.google.gson.annotations.SerializedName;
import com.ixreza.api.model.ApiObject;

import java.util.Date;
import java.util.List;

/**
 *
 * Ответ о пагинированным массивом.
 *
 * @param <T>
 *      Класс истории, для которого получается пагинированный массив.
 */
public class ApiPaginatedListResponse<T extends ApiObject> extends ApiResponse {
    /**
     * Total across all pages, not the size of this batch; callers compare it with the items
     * gathered so far to decide whether to load more.
     */
    @SerializedName("count")
    private int mTotalCount;

    @SerializedName("response_time")
    private Date mResponseTime;

    @SerializedName("items")
    private List<T> mItems;

    public int getTotalCount() {
        return mTotalCount;
    }

    public void setTotalCount(int totalCount) {
        mTotalCount = totalCount;
    }

    public List<T> getItems() {
        return mItems;
    }

    public void setItems(List<T> items) {
        mItems = items;
    }

    public Date getResponseTime() {
        return mResponseTime;
    }

    public void setResponseTime(Date responseTime) {
        mResponseTime = responseTime;
    }
}
