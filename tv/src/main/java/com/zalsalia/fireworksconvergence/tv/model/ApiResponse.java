/*
 * Generic reply envelope: status starts at -1 and message empty until filled in.
 */
package com.zalsalia.fireworksconvergence.tv.model;

public class ApiResponse<T> {
    public int status=-1;
    public String message="";
    public String order_id;
    public T data;

    public String getMessage() {
        return message;
    }
}
