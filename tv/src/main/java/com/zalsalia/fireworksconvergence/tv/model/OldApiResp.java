/*
 * Adds a success test (only status 1 passes) and an order id getter.
 */
package com.zalsalia.fireworksconvergence.tv.model;

public class OldApiResp<T> extends ApiResponse<T> {
    public boolean isSuccess() {
        return status == 1;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public String getOrderId() {
        return order_id;
    }
}
