package abs.data.sql.select;

/**
 * Receives the rows of a query.
 */
public interface Callback<T> {
    void data(T t);
}
