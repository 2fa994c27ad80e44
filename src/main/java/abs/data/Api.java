package abs.data;

import abs.data.ask.Ask;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one instance of each Ask subclass, made on first use.
 */
public class Api {

    private static final Map<Class, Ask> sAsks = new HashMap<>();

    private Api() {}

    public static synchronized <T extends Ask> T self(Class<T> clazz) {
        Ask ask = sAsks.get(clazz);
        if (ask == null) {
            try {
                ask = clazz.newInstance();
            } catch (Exception e) {
                throw new RuntimeException(clazz.getName() + " 出错:无法实例化", e);
            }
            sAsks.put(clazz, ask);
        }
        return (T) ask;
    }

    /**
     * The Retrofit interface of the Ask subclass.
     */
    public static Object ask(Class<? extends Ask> clazz) {
        return self(clazz).ask();
    }
}
