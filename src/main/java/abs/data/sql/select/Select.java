/*
 * Fluent builder for a query on one class's table. Each clause passes its part to the Execute
 * setters and returns this same object, and build returns it typed as Execute.
 */
package abs.data.sql.select;

/**
 * The query that Sqlite.select(Class) starts: each clause returns the same query.
 */
public class Select<T> extends Execute<T> {

    public Select(Class<T> clazz) {
        setClazz(clazz);
    }

    public Select<T> where(String where, String... args) {
        setWhere(where, args);
        return this;
    }

    public Select<T> group(String group) {
        setGroup(group);
        return this;
    }

    public Select<T> having(String having, String... args) {
        setHaving(having, args);
        return this;
    }

    public Select<T> order(String order) {
        setOrder(order);
        return this;
    }

    public Select<T> limit(int limit) {
        // The limit is stored as text, so limit(20) sets "20".
        setLimit(String.valueOf(limit));
        return this;
    }

    public Execute<T> build() {
        return this;
    }
}
