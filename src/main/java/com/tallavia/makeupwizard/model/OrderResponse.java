package com.tallavia.makeupwizard.model;

import com.google.b.a.c_2;

/**
 * Carries only the Message text of a reply.
 */
public class OrderResponse {
    @c_2(a = "Message")
    private String mMessage;

    public String getMessage() {
        return mMessage;
    }
}
