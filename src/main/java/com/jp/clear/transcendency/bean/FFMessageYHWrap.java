/*
 * Immutable holder of one message string, created only through the static getInstance factory.
 */
package com.jp.clear.transcendency.bean;

public class FFMessageYHWrap {

    public final String message;

    public static FFMessageYHWrap getInstance(String msg) {
        return new FFMessageYHWrap(msg);
    }
    private FFMessageYHWrap(String msg) {
        message = msg;
    }
}
