/*
 * Stand-in for jsbridge (com.github.lzyzsd), which no registry serves: the answer of a handler,
 * handed back to the page that called it.
 */
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {

    void onCallBack(String data);
}
