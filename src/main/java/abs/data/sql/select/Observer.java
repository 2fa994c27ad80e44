package abs.data.sql.select;

/**
 * Told of each change of the table it is registered on with Sqlite.addObserver.
 */
public interface Observer {
    void onChange(Class clazz);
}
