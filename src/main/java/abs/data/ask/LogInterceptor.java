/*
 * Logs OkHttp traffic through LG at error level. With NONE the request passes straight through.
 * With BODY the method, URL, headers and request body are logged before sending, then the status,
 * URL and up to 1 MB of the response body.
 */
package abs.data.ask;

import abs.util.LG;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;

/**
 * Logs each request and its response through LG, with their bodies at Level.BODY.
 */
public class LogInterceptor implements Interceptor {

    public enum Level { NONE, BODY }

    private Level level = Level.NONE;

    public void setLevel(Level level) {
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (level == Level.NONE)
            return chain.proceed(request);
        StringBuilder sb = new StringBuilder("--> ").append(request.method()).append(' ').append(request.url())
                .append('\n').append(request.headers());
        if (request.body() != null) {
            // Multipart bodies are logged only by their size, and contentLength can be -1 when the
            // size is unknown. Copying them into the buffer is skipped.
            if (request.body().contentType() != null && "multipart".equals(request.body().contentType().type())) {
                sb.append("(multipart body, ").append(request.body().contentLength()).append(" bytes)");
            } else {
                Buffer buffer = new Buffer();
                request.body().writeTo(buffer);
                // The body is written into a separate buffer, and it is read as UTF-8 whatever its
                // content type is.
                sb.append(buffer.readUtf8());
            }
        }
        LG.e(sb);
        Response response = chain.proceed(request);
        // peekBody copies up to 1024*1024 bytes without consuming the response, so the caller
        // still reads the whole body.
        LG.e("<-- " + response.code() + ' ' + response.message() + ' ' + response.request().url()
                + '\n' + response.peekBody(1024 * 1024).string());
        return response;
    }
}
