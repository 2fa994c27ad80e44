package com.cyvetor.spot.data;

import abs.data.Ibs;

/**
 * A server result with one object: {"code": 0, "msg": "...", "data": {...}}. Code 0 is success.
 */
public class Abs<T> implements Ibs<T> {
    public int code;
    public String msg;
    public T data;

    @Override
    public T data() {
        return data;
    }

    @Override
    public String msg() {
        return msg;
    }

    @Override
    public int code() {
        return code;
    }
}
