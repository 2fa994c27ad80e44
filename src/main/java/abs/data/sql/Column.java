package abs.data.sql;

import java.lang.reflect.Field;

/**
 * One mapped field and its SQLite type (a Type constant).
 */
public class Column {
    public final Field field;
    public final String type;

    public Column(Field field, String type) {
        field.setAccessible(true);
        this.field = field;
        this.type = type;
    }
}
