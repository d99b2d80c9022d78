/*
 * Gson target for a response whose "Message" key carries a single text message.
 */
package com.tallavia.makeupwizard.model;

import com.google.gson.annotations.SerializedName;

public class OrderResponse {
    @SerializedName("Message")
    private String mMessage;

    public String getMessage() {
        return mMessage;
    }
}
