/*
 * Key-value settings kept in Android SharedPreferences. Editor wraps one named preference file,
 * writes each change with apply and returns itself so calls can chain. The static helpers reach
 * the default "splite" file through the context saved by the most recent get call. get must
 * therefore have run at least once before uid, put, getString or getBoolean is used statically.
 * The signed-in user is just the string stored under KEY_UID, and any object can be kept as Gson
 * JSON text and read back by class.
 */
package abs.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.Map;

/**
 * Key-value settings on SharedPreferences. The static members use the default store of the context
 * last passed to get().
 */
public class Splite {

    private static final String NAME = "splite";
    private static final String KEY_UID = "key:uid";

    /**
     * Overwritten by every get call with the application context; self builds the default store
     * from it.
     */
    private static Context sContext;

    private Splite() {}

    public static Editor get(Context context) {
        return get(context, NAME);
    }

    public static Editor get(Context context, String name) {
        // The application context is kept instead of the one passed in, so this static field does
        // not hold on to an activity.
        sContext = context.getApplicationContext();
        return new Editor(sContext.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    /**
     * Makes a new Editor on each call. This stays cheap because Android hands back the same
     * SharedPreferences object for a given name.
     */
    private static Editor self() {
        return get(sContext);
    }

    public static String uid() {
        return self().getString(KEY_UID);
    }

    public static Editor uid(String uid) {
        return self().put(KEY_UID, uid);
    }

    /**
     * Signed in when a user id is stored.
     */
    public static boolean isSign() {
        // TextUtils.isEmpty treats null and "" alike, so a missing key and an empty stored uid
        // both count as signed out.
        return !TextUtils.isEmpty(uid());
    }

    public static Editor put(String key, String value) {
        return self().put(key, value);
    }

    public static Editor put(String key, boolean value) {
        return self().put(key, value);
    }

    public static String getString(String key, String defaultValue) {
        return self().getString(key, defaultValue);
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return self().getBoolean(key, defaultValue);
    }

    public static class Editor {

        private final SharedPreferences sp;

        Editor(SharedPreferences sp) {
            this.sp = sp;
        }

        /**
         * Stores the value as JSON; getTObj reads it back.
         */
        public <T> Editor put(String key, T value) {
            // A boxed argument such as an Integer or Boolean resolves to this overload, not the
            // int or boolean one. It is therefore stored as JSON text and must be read back with
            // getTObj or getString.
            return put(key, new Gson().toJson(value));
        }

        public <T> T getTObj(String key, Class<T> clazz) {
            // An absent key yields a null string, and Gson turns a null string into a null result
            // instead of throwing.
            return new Gson().fromJson(getString(key), clazz);
        }

        public Editor put(String key, String value) {
            // apply updates the in-memory copy at once and writes to disk in the background, so a
            // read right after sees the new value.
            sp.edit().putString(key, value).apply();
            return this;
        }

        public String getString(String key) {
            return getString(key, null);
        }

        public String getString(String key, String defaultValue) {
            return sp.getString(key, defaultValue);
        }

        public Editor put(String key, int value) {
            sp.edit().putInt(key, value).apply();
            return this;
        }

        public int getInt(String key) {
            // A missing key reads as 0 (0f for getFloat). A key stored under a different type
            // makes SharedPreferences throw ClassCastException.
            return getInt(key, 0);
        }

        public int getInt(String key, int defaultValue) {
            return sp.getInt(key, defaultValue);
        }

        public Editor put(String key, long value) {
            sp.edit().putLong(key, value).apply();
            return this;
        }

        public long getLong(String key, long defaultValue) {
            return sp.getLong(key, defaultValue);
        }

        public Editor put(String key, float value) {
            sp.edit().putFloat(key, value).apply();
            return this;
        }

        public float getFloat(String key) {
            return getFloat(key, 0f);
        }

        public float getFloat(String key, float defaultValue) {
            return sp.getFloat(key, defaultValue);
        }

        public Editor put(String key, boolean value) {
            sp.edit().putBoolean(key, value).apply();
            return this;
        }

        public boolean getBoolean(String key, boolean defaultValue) {
            return sp.getBoolean(key, defaultValue);
        }

        public Map<String, ?> getAll() {
            return sp.getAll();
        }

        public boolean contains(String key) {
            return sp.contains(key);
        }

        public Editor remove(String key) {
            // Removing a key that is absent does nothing.
            sp.edit().remove(key).apply();
            return this;
        }

        public Editor clear() {
            // Clears every key of this named file, not just the keys this class wrote.
            sp.edit().clear().apply();
            return this;
        }
    }
}
