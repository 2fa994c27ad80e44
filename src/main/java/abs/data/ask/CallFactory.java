/*
 * Adapts Retrofit service methods that return this package's Call type. get claims only such
 * return types and hands Retrofit an adapter that wraps each retrofit2.Call in an AskCall. AskCall
 * sorts every reply into failure or success, in the order HTTP status, then null body, then the
 * body's own code. It posts both outcomes through one main-thread Handler and drops them if the
 * call has been cancelled by then.
 */
package abs.data.ask;

import abs.data.Ibs;

import android.os.Handler;
import android.os.Looper;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.CallAdapter;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Lets the Retrofit interfaces return abs.data.ask.Call: the request runs off the main thread and
 * the result comes back on it, to success when code() is 0, else to failure.
 */
public class CallFactory extends CallAdapter.Factory {

    private static final Handler sMain = new Handler(Looper.getMainLooper());

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Returning null tells Retrofit this factory does not handle the type, so Retrofit asks
        // the next registered adapter factory.
        if (getRawType(returnType) != Call.class)
            return null;
        if (!(returnType instanceof ParameterizedType))
            throw new IllegalStateException("Call must be Call<Foo>");
        // For Call<Result> this is Result, the type Retrofit's converter parses the body into. It
        // must implement Ibs because AskCall reads code() and msg() from it.
        final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
        return new CallAdapter<Ibs, Call<Ibs>>() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public Call<Ibs> adapt(retrofit2.Call<Ibs> call) {
                return new AskCall<>(call);
            }
        };
    }

    static class AskCall<T extends Ibs> implements Call<T> {

        private final retrofit2.Call<T> call;

        AskCall(retrofit2.Call<T> call) {
            this.call = call;
        }

        @Override
        public void enqueue(final Callback<T> callback) {
            call.enqueue(new retrofit2.Callback<T>() {
                @Override
                public void onResponse(retrofit2.Call<T> c, Response<T> response) {
                    T body = response.body();
                    // The HTTP status is checked first, so an error reply reports the HTTP code
                    // and message even if a body was parsed. For example, HTTP 200 with body code
                    // 3 and msg "x" ends in failure(3, "x"), and only body code 0 reaches success.
                    if (!response.isSuccessful())
                        failure(callback, response.code(), response.message());
                    else if (body == null)
                        failure(callback, response.code(), "empty response");
                    else if (body.code() != 0)
                        failure(callback, body.code(), body.msg());
                    else
                        deliver(new Runnable() {
                            @Override
                            public void run() {
                                callback.success(body);
                            }
                        });
                }

                @Override
                public void onFailure(retrofit2.Call<T> c, Throwable t) {
                    // Transport errors carry code -1, with the exception's message, or its
                    // toString when the message is null.
                    failure(callback, -1, t.getMessage() != null ? t.getMessage() : t.toString());
                }
            });
        }

        private void failure(final Callback<T> callback, final int code, final String msg) {
            deliver(new Runnable() {
                @Override
                public void run() {
                    callback.failure(code, msg);
                }
            });
        }

        /**
         * Nothing is delivered once the call is cancelled.
         */
        private void deliver(final Runnable runnable) {
            // Cancellation is checked when the posted runnable runs, so a cancel made after the
            // reply arrived but before delivery still stops the callback.
            sMain.post(new Runnable() {
                @Override
                public void run() {
                    if (!call.isCanceled())
                        runnable.run();
                }
            });
        }

        @Override
        public void cancel() {
            call.cancel();
        }

        @Override
        public Call<T> clone() {
            // A retrofit2.Call can be executed only once, so the clone wraps a fresh copy of the
            // request for a retry.
            return new AskCall<>(call.clone());
        }
    }
}
