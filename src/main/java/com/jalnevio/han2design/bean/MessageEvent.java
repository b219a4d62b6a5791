package com.jalnevio.han2design.bean;

/**
 * EventBus payload: a single message string, e.g. "LOGIN_SUCCESS" or a type code.
 */
public class MessageEvent {
    public String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
