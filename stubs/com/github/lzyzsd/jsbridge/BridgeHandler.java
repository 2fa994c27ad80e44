/*
 * Stand-in for jsbridge (com.github.lzyzsd), which no registry serves: a handler that a page's
 * bridge call reaches by name, with the function that answers the page.
 */
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {

    void handler(String data, CallBackFunction function);
}
