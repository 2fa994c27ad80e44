/*
 * Builds a Retrofit service proxy, in the constructor, for the interface given as the subclass's
 * type argument, and ask() returns it. The constructor calls the overridable hooks for base URL,
 * timeout, extra converter, extra interceptor and sign interceptor. These overrides therefore run
 * before the subclass's own fields are initialized and must not rely on them.
 */
package abs.data.ask;

import abs.util.LG;
import abs.util.Util;

import java.io.File;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class Ask<T> {

    private T ask;

    /**
     * Reads the first actual type argument of the direct superclass. The runtime class must extend
     * Ask directly with a concrete interface type, or one of the casts here fails.
     */
    private Class getTClass(){
        Type type = getClass().getGenericSuperclass();
        ParameterizedType pty = (ParameterizedType) type;
        return (Class) pty.getActualTypeArguments()[0];
    }

    public T ask(){
        return ask;
    }

    public Ask() {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(bindUrl());
        builder.addCallAdapterFactory(new CallFactory());
        // Retrofit tries converter factories in the order they were added, so this one is asked
        // before Gson, which accepts every type.
        Converter.Factory factory = addFactory();
        if(factory != null){
            builder.addConverterFactory(factory);
        }
        builder.addConverterFactory(GsonConverterFactory.create());

        OkHttpClient.Builder okBuilder   = new OkHttpClient.Builder();
        // Connect and read get half the bound timeout and write gets the full value: the default
        // 60000 gives 30000 ms, 30000 ms and 60000 ms.
        int timeout = (bindTimeout()/2);
        int cacheSize = 10 * 1024 * 1024;
        File file = Util.cacheDir();
        Cache cache = new Cache(file, cacheSize);

        okBuilder.connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(timeout*2, TimeUnit.MILLISECONDS)
                .cache(cache);//设置缓存目录

        // OkHttp runs application interceptors in the order they were added: the extra interceptor
        // first, then signing, then logging (when enabled), which therefore sees the signed
        // request.
        Interceptor interceptor = bindOtherInterceptor();
        if(interceptor !=null)
            okBuilder.addInterceptor(interceptor);

        SignInterceptor signInterceptor = bindSignInterceptor();
        if(signInterceptor != null)
            okBuilder.addInterceptor(signInterceptor);

        if(LG.isLG()){
            LogInterceptor logging = new LogInterceptor();
            logging.setLevel(LogInterceptor.Level.BODY);
            okBuilder.addInterceptor(logging);
        }

        builder.client(okBuilder.build());
        Retrofit retrofit = builder.build();
        ask = retrofit.create((Class<T>)getTClass());
    }

    protected abstract String bindUrl();
    public int bindTimeout(){return 60000;}
    public Converter.Factory addFactory(){return null;}
    public Interceptor bindOtherInterceptor(){return null;}
    public SignInterceptor bindSignInterceptor(){return new SignInterceptor();}
}
