/*
 * Declares an empty public class RMLoad, which has no fields, constructors or methods.
 */
package abs.widget.rm;

public class RMLoad {
}
