/*
 * Generic reply wrapper. status starts at -1 and message starts empty until they are filled, and
 * data holds the typed payload.
 */
package com.zalsalia.fireworksconvergence.tv.export.model;

public class ApiResponse<T> {

    public int status = -1;
    public String message = "";
    public T data;//返回数据

    public String order_id;//订单id

    public String getMessage() {
        return message;
    }
}
