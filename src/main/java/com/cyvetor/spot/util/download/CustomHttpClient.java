/*
 * Runs OkHttp requests synchronously on one shared client and keeps each Call keyed by its URL so
 * it can be cancelled from elsewhere. A newer request to the same URL replaces the older entry.
 */
package com.cyvetor.spot.util.download;

import java.util.concurrent.ConcurrentHashMap;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CustomHttpClient {
    private static final OkHttpClient OK_HTTP_CLIENT = new OkHttpClient();
    private static Map<String, Call> callMap = new ConcurrentHashMap<>();

    private static Call newCall(Request request) {
        Call call = OK_HTTP_CLIENT.newCall(request);
        callMap.put(request.url().toString(), call);
        return call;
    }

    /**
     * 同步获取返回内容
     */
    public static Response execute(Request request) throws IOException {
        Call call = newCall(request);
        return call.execute();
    }

    /**
     * Unknown URLs are ignored; entries are never removed, so a finished call may still be looked
     * up.
     */
    public static void cancel(String url) {
        if (callMap.containsKey(url))
            callMap.get(url).cancel();
    }
}
