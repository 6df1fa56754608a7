/*
 * Zero-based page arithmetic. A page's offset is page × limit, and another page exists while the
 * next offset stays below the total count.
 */
package com.ixreza.wallpaper.util;

public class PaginationUtil {

    @SuppressWarnings("unused")
    private PaginationUtil() {
    }

    public static int getLastPageIndex(int collectionSize, int pageLimit) {
        // Integer division drops a partial trailing page. For example, 25 items with a limit of 10
        // give 2, so the last index is 1. A pageLimit of 0 throws ArithmeticException.
        int lastPageNumber = collectionSize / pageLimit;
        return lastPageNumber > 0 ? lastPageNumber - 1 : 0;
    }

    public static int getPageOffset(int page, int pageLimit) {
        return page * pageLimit;
    }

    public static boolean checkOffset(int offset, int totalCount) {
        // An offset is valid only below the total. For example, offset 20 with a total of 20
        // returns false.
        return offset <= totalCount - 1;
    }

    public static int getNextPageOffset(int offset, int pageLimit) {
        return offset + pageLimit;
    }

    public static boolean hasNextPage(int offset, int pageLimit, int totalCount) {
        return checkOffset(getNextPageOffset(offset, pageLimit), totalCount);
    }

}
