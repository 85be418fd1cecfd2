/*
 * Generic envelope that Gson fills for every reply: a status code, a message, the typed payload
 * and a count.
 */
package com.valrorel.sahua.api;

public class ResponseEntity<T> {
    private int res;
    private String  message;
    protected T data;
    private int  resCount;

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public String getMsg() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    void setData(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public int getResCount() {
        return resCount;
    }

    public void setResCount(int resCount) {
        this.resCount = resCount;
    }

    public boolean isSuccess()
    {
        // Success means exactly 1; a missing res field leaves the default 0 and reads as failure.
        return res == 1;
    }
}
