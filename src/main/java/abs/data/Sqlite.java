package abs.data;

import abs.data.sql.Column;
import abs.data.sql.Table;
import abs.data.sql.Type;
import abs.data.sql.select.Observer;
import abs.data.sql.select.Select;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's one database. Each class is a table (see Table); observers registered on a class are
 * told, on the main thread, of each insert, update and delete of its table.
 */
public class Sqlite {

    private static final String NAME = "abs.db";

    private static SQLiteOpenHelper sHelper;
    /** Cursors handed out by select(String) that no close() has matched yet. */
    private static int sOpen;
    private static final Map<Observer, Class> sObservers = new LinkedHashMap<>();
    private static final Handler sMain = new Handler(Looper.getMainLooper());

    private Sqlite() {}

    /**
     * Called once from the Application.
     */
    public static synchronized void init(Context context) {
        if (sHelper != null)
            return;
        sHelper = new SQLiteOpenHelper(context.getApplicationContext(), NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Tables are made by Table on first use.
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    private static SQLiteDatabase db() {
        return sHelper.getWritableDatabase();
    }

    public static <T> Select<T> select(Class<T> clazz) {
        return new Select<>(clazz);
    }

    public static synchronized Cursor select(String sql, String... args) {
        Cursor cursor = db().rawQuery(sql, args);
        sOpen++;
        return cursor;
    }

    /**
     * Closes the database once every cursor from select(String) has been matched by a close.
     */
    public static synchronized void close() {
        if (sOpen > 0 && --sOpen == 0)
            sHelper.close();
    }

    public static synchronized void exeSql(String sql) {
        db().execSQL(sql);
    }

    public static void insert(Object obj) {
        insert(obj, null);
    }

    /**
     * Stores obj, one row or a List of rows of one class. A non-null where first deletes the rows
     * it matches (all rows when it is empty), so the stored rows replace them.
     */
    public static void insert(Object obj, String where, String... args) {
        List list = obj instanceof List ? (List) obj : Collections.singletonList(obj);
        if (list.isEmpty() || list.get(0) == null)
            return;
        Class clazz = list.get(0).getClass();
        synchronized (Sqlite.class) {
            Table table = Table.get(clazz);
            SQLiteDatabase db = db();
            db.beginTransaction();
            try {
                if (where != null)
                    db.delete(table.getName(), TextUtils.isEmpty(where) ? null : where, args);
                for (Object item : list)
                    db.insert(table.getName(), null, values(table, item));
                db.setTransactionSuccessful();
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            } finally {
                db.endTransaction();
            }
        }
        notify(clazz);
    }

    private static ContentValues values(Table table, Object obj) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Column column : table.getColumns()) {
            String name = column.field.getName();
            Object value = column.field.get(obj);
            if (value == null)
                values.putNull(name);
            else if (Type.OTHER.equals(column.type))
                values.put(name, new Gson().toJson(value));
            else if (value instanceof byte[])
                values.put(name, (byte[]) value);
            else
                values.put(name, String.valueOf(value));
        }
        return values;
    }

    public static void update(Class clazz, String set) {
        update(clazz, set, null);
    }

    /**
     * Runs "UPDATE table SET set [WHERE where]", with args bound to its "?" marks.
     */
    public static void update(Class clazz, String set, String where, Object... args) {
        synchronized (Sqlite.class) {
            Table table = Table.get(clazz);
            db().execSQL("UPDATE " + table.getName() + " SET " + set
                    + (TextUtils.isEmpty(where) ? "" : " WHERE " + where), args);
        }
        notify(clazz);
    }

    public static void delete(Class clazz) {
        delete(clazz, null);
    }

    /**
     * Deletes the rows that where matches, all rows when it is empty.
     */
    public static void delete(Class clazz, String where, String... args) {
        synchronized (Sqlite.class) {
            Table table = Table.get(clazz);
            db().delete(table.getName(), TextUtils.isEmpty(where) ? null : where, args);
        }
        notify(clazz);
    }

    /**
     * Registers observer on clazz's table and tells it once right away, for its first load.
     */
    public static void addObserver(Observer observer, Class clazz) {
        synchronized (sObservers) {
            sObservers.put(observer, clazz);
        }
        post(observer, clazz);
    }

    public static void removeObserver(Observer observer) {
        synchronized (sObservers) {
            sObservers.remove(observer);
        }
    }

    private static void notify(Class clazz) {
        List<Observer> observers = new ArrayList<>();
        synchronized (sObservers) {
            for (Map.Entry<Observer, Class> entry : sObservers.entrySet())
                if (entry.getValue().getName().equals(clazz.getName()))
                    observers.add(entry.getKey());
        }
        for (Observer observer : observers)
            post(observer, clazz);
    }

    private static void post(final Observer observer, final Class clazz) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            observer.onChange(clazz);
        } else {
            sMain.post(new Runnable() {
                @Override
                public void run() {
                    observer.onChange(clazz);
                }
            });
        }
    }
}
