package abs.data.sql;

/**
 * SQLite column types by Java field type. Booleans and chars are stored as text, OTHER as JSON
 * text.
 */
public class Type {
    public static final String INTEGER = "INTEGER";
    public static final String REAL = "REAL";
    public static final String TEXT = "TEXT";
    public static final String BLOB = "BLOB";
    public static final String OTHER = "OTHER";

    private Type() {}

    /**
     * @param name the field type's class name, as Class.getName gives it
     */
    public static String get(String name) {
        switch (name) {
            case "int": case "java.lang.Integer":
            case "long": case "java.lang.Long":
            case "short": case "java.lang.Short":
            case "byte": case "java.lang.Byte":
                return INTEGER;
            case "float": case "java.lang.Float":
            case "double": case "java.lang.Double":
                return REAL;
            case "java.lang.String":
            case "boolean": case "java.lang.Boolean":
            case "char": case "java.lang.Character":
                return TEXT;
            case "[B":
                return BLOB;
            default:
                return OTHER;
        }
    }
}
