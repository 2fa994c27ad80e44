/*
 * Result contract: success carries the data, failure an int code and a message.
 */
package abs.data.ask;

/**
 * 业务回调接口
 */
public interface Callback<T> {
    void success(T t);
    void failure(int code, String msg);

}
