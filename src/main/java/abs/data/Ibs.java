package abs.data;

import java.util.Collection;

/**
 * A server result: code 0 means success, msg tells why otherwise, data holds the payload.
 */
public interface Ibs<T> {
    T data();

    String msg();

    int code();

    /**
     * True when data is null or an empty collection.
     */
    default boolean empty() {
        T data = data();
        return data == null || (data instanceof Collection && ((Collection) data).isEmpty());
    }
}
