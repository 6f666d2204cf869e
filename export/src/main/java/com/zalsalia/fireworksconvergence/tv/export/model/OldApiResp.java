/*
 * Adds success and order-id accessors. isSuccess is true only when status is 1, so the default of
 * -1 counts as a failure.
 */
package com.zalsalia.fireworksconvergence.tv.export.model;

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
