package com.cyvetor.spot.data;

import abs.data.Ibs;

/**
 * A server result with a list: {"code": 0, "msg": "...", "data": {"list": [...], "total": n, ...}}.
 * data() is the list; data holds it with the counts that some lists carry beside it.
 */
public class Abl<T> implements Ibs<T> {
    public int code;
    public String msg;
    public Data<T> data;

    @Override
    public T data() {
        return data == null ? null : data.list;
    }

    @Override
    public String msg() {
        return msg;
    }

    @Override
    public int code() {
        return code;
    }

    public static class Data<T> {
        public T list;
        /** All rows, over every page. */
        public int total;
        /** The spot list's version. */
        public String version;
        /** Unread messages. */
        public int msgCount;
        /** Bonuses not taken, taken and expired. */
        public int bonun1;
        public int bonun2;
        public int bonun3;
        /** The store of a store's goods list. */
        public String shopName;
        public String shopHeadImg;
        public String shopSmy;
        public String shopContact;
        public String shopAddr;
    }
}
