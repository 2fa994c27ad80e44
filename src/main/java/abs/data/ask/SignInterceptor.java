/*
 * OkHttp interceptor that copies each request and adds device-description, platform and
 * app-version headers plus a sign header. genSign builds the sign from genParam's
 * query-and-POST-body string, keyed by genKey's last URL path segment. If building these headers
 * throws, the exception is printed and the request still proceeds with whichever headers were
 * added before it.
 */
package abs.data.ask;

import abs.util.MD5;
import abs.util.Util;

import android.os.Build;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;

/**
 * generate sign  for interacting with server.
 */
public class SignInterceptor implements Interceptor{

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        Request.Builder copy = original.newBuilder()
                .method(original.method(),original.body());
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("Android").append(" ")
                    .append(android.os.Build.VERSION.RELEASE).append("; ")
                    .append(android.os.Build.MANUFACTURER).append("; ")
                    .append(android.os.Build.BRAND).append("; ")
                    .append(android.os.Build.MODEL).append("; ")
                    .append(android.os.Build.DISPLAY);
            copy.addHeader("X-Device-Name", sb.toString());
            copy.addHeader("system","Android");
            copy.addHeader("version", Util.version());
            // genKey takes the text after the last slash, cut at '?': both .../user/login?a=1 and
            // .../user/login yield login.
            String key = genKey(original.url().toString());
            copy.addHeader("sign", genSign(genParam(original),key));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Request newRequest = copy.build();
        return chain.proceed(newRequest);
    }

    protected String genKey(String url) {
        int li = url.indexOf("?");
        int si = 0;
        if(li == -1){
            li = url.length();
            si = url.lastIndexOf("/") + 1;
        }else{
            si = url.substring(0,li).lastIndexOf("/") + 1;
        }
        String key = url.substring(si,li);
        return key;
    }

    protected String genParam(Request request)throws IOException {
        StringBuffer params = new StringBuffer();
        int index = request.url().toString().indexOf("?");
        if(index != -1){
            params.append(request.url().toString().substring(index+1,request.url().toString().length()-1));
        }
        // Only POST bodies take part in the sign. The body text follows the query part and is
        // joined by '&' only when a query part exists.
        if ("POST".equals(request.method())){
            Request copy = request.newBuilder().build();
            if(params.length() > 0){
                params.append("&");
            }
            params.append(genBodyStr(copy));
        }
        return params.toString();
    }

    /**
     * The sign is MD5.md5 of the param string, then MD5.md5 of that digest concatenated with key:
     * param a=1 and key login give md5(md5(a=1) + login).
     */
    protected String genSign(String param , String key){
        String first = MD5.md5(param);
        String result = MD5.md5(first + key);
        return result;
    }

    /**
     * Writes the request body into an okio Buffer and reads it back as UTF-8 text.
     */
    private String genBodyStr(Request copy) throws IOException {
        Buffer buffer = new Buffer();
        copy.body().writeTo(buffer);
        return buffer.readUtf8();
    }

}
