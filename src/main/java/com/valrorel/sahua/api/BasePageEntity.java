package com.valrorel.sahua.api;

/**
 * Paging fields shared by the list responses.
 */
public class BasePageEntity {

    /**
     * Getters only; each field is 0 when the reply leaves it out.
     */
    private int pageNum;
    private int pageSize;
    private int total;

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotal() {
        return total;
    }
}
