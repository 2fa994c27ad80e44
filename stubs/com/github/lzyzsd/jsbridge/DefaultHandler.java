/*
 * Stand-in for jsbridge (com.github.lzyzsd), which no registry serves: the handler of calls that
 * name no registered handler; it answers the page with an empty string.
 */
package com.github.lzyzsd.jsbridge;

public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("");
        }
    }
}
