/*
 * Runs a SELECT on a model class's table and turns each cursor row into a new instance by
 * reflection over Table's columns. The statement is either raw SQL with args from the public
 * constructor, or built by buildSql from the package-private setters. buildSql caches its text in
 * sql, so clause settings made after the first build are not applied. list, get and count run
 * synchronously. exe registers this object as an Sqlite observer, and onChange reruns list on an
 * AsyncTask and hands the rows to the callback.
 */
package abs.data.sql.select;

import abs.data.Sqlite;
import abs.data.sql.Column;
import abs.data.sql.Table;
import abs.data.sql.Type;

import android.database.Cursor;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Execute<T> implements Observer {
    /**
     * Model class: its simple name is the FROM table, and newInstance creates each row object, so
     * it needs an accessible no-argument constructor.
     */
    private Class<T> clazz;

    private String [] columns;
    /**
     * Starts empty, so buildSql adds WHERE only after setWhere supplies a clause.
     */
    private String where = "";
    private String [] wArgs;
    private String group;
    private String having;
    private String [] hArgs;
    private String order;
    private String limit;

    /**
     * Holds either the raw statement from the public constructor or buildSql's cached result; once
     * non-empty, later builder settings are not applied.
     */
    private String sql;
    /**
     * Bind values for the raw statement; buildArgs replaces them with the where and having values
     * whenever any exist.
     */
    private String [] args;
    private Callback<List<T>> callback;

    /**
     * Package-private; such instances get their class and clauses through the setters below.
     */
    Execute(){}

    /***
     * exe sql
     * @param sql
     */
    public Execute(Class clazz, String sql, String... args){
        this.clazz = clazz;
        this.sql = sql;
        this.args = args;
    }

    public String getWhere(){
        return where;
    }

    public String [] getWhereArgs(){
        return wArgs;
    }

    /**
     * Reacts only to the identical Class object. list runs in doInBackground off the main thread
     * and the rows reach callback in onPostExecute on it, so exe must have set callback first.
     */
    @Override
    public void onChange(Class clazz){
        if(this.clazz == clazz){
            new AsyncTask<Void,Void,List<T>>(){
                @Override
                protected List<T> doInBackground(Void... params) {
                    return list();
                }

                @Override
                protected void onPostExecute(List<T> ts) {
                    super.onPostExecute(ts);
                    callback.data(ts);
                }
            }.execute();
        }
    }

    /**
     * Does not query by itself: rows reach callback only through onChange.
     */
    public void exe(Callback<List<T>> callback){
        this.callback = callback;
        Sqlite.addObserver(this,clazz);
    }

    /**
     * Table.get runs first, so the table exists and has a column for every field before the query.
     * A null cursor gives an empty list. An exception while mapping is printed and the rows built
     * so far are returned. Once a cursor exists, it is closed and Sqlite.close is called in every
     * case.
     */
    public List<T> list(){
        List<T> list = new ArrayList<>();
        Table table = Table.get(clazz);
        Cursor cursor = Sqlite.select(buildSql(), buildArgs());
        if(cursor == null) return list;
        try {
            List<Column> columns = table.getColumns();
            // For an empty cursor moveToFirst fails and isAfterLast is true, so the loop body
            // never runs.
            cursor.moveToFirst();
            while(!cursor.isAfterLast()){
                //实例化类
                T t = clazz.newInstance();
                for(Column column : columns){
                    // getColumnIndex returns -1 when the result lacks this field, for example when
                    // setColumns leaves it out. Reading index -1 throws and ends mapping through
                    // the catch.
                    int index = cursor.getColumnIndex(column.field.getName());
                    //OTHER类型按JSON转换，List,LinkedList,ArrayList类型
                    //需按ArrayList<>对象转换
                    if(column.type.equals(Type.OTHER)){
                        if ("java.util.List".equals(column.field.getType().getName()) || "java.util.ArrayList".equals(column.field.getType().getName()) || "java.util.LinkedList".equals(column.field.getType().getName())){
                            // The element type comes from the field's declared type argument.
                            // String and the five boxed number types get a typed TypeToken, so
                            // Gson does not turn numbers into its default Double.
                            ParameterizedType pt = (ParameterizedType) column.field.getGenericType();
                            //得到泛型里的class类型对象
                            Class<?> genericClazz = (Class<?>)pt.getActualTypeArguments()[0];
                             if (String.class.getName().equals(genericClazz.getName())) {
                                  java.lang.reflect.Type type = new TypeToken<ArrayList<String>>() {
                                  }.getType();
                                  ArrayList<String> stringList = new Gson().fromJson(cursor.getString(index), type);
                                  column.field.set(t, stringList);
                              } else if (Integer.class.getName().equals(genericClazz.getName())) {
                                  java.lang.reflect.Type type = new TypeToken<ArrayList<Integer>>() {
                                  }.getType();
                                  ArrayList<Integer> stringList = new Gson().fromJson(cursor.getString(index), type);
                                  column.field.set(t, stringList);
                              } else if (Long.class.getName().equals(genericClazz.getName())) {
                                  java.lang.reflect.Type type = new TypeToken<ArrayList<Long>>() {
                                  }.getType();
                                  ArrayList<Long> stringList = new Gson().fromJson(cursor.getString(index), type);
                                  column.field.set(t, stringList);
                              } else if (Short.class.getName().equals(genericClazz.getName())) {
                                  java.lang.reflect.Type type = new TypeToken<ArrayList<Short>>() {
                                  }.getType();
                                  ArrayList<Short> stringList = new Gson().fromJson(cursor.getString(index), type);
                                  column.field.set(t, stringList);
                              } else if (Float.class.getName().equals(genericClazz.getName())) {
                                  java.lang.reflect.Type type = new TypeToken<ArrayList<Float>>() {
                                  }.getType();
                                  ArrayList<Float> stringList = new Gson().fromJson(cursor.getString(index), type);
                                  column.field.set(t, stringList);
                              } else if (Double.class.getName().equals(genericClazz.getName())) {
                                  java.lang.reflect.Type type = new TypeToken<ArrayList<Double>>() {
                                  }.getType();
                                  ArrayList<Double> stringList = new Gson().fromJson(cursor.getString(index), type);
                                  column.field.set(t, stringList);
                              } else {
                                  // Any other element type is parsed as a list of JsonObject and
                                  // each item is converted to genericClazz: [{"a":1}] gives one
                                  // element. A NULL column or JSON null leaves the field
                                  // untouched.
                                  java.lang.reflect.Type type = new TypeToken<ArrayList<JsonObject>>() {
                                  }.getType();
                                  ArrayList<JsonObject> jsonStringList = new Gson().fromJson(cursor.getString(index), type);
                                  List listOfT = new ArrayList();
                                  if (jsonStringList != null) {
                                      for (JsonObject obj : jsonStringList) {
                                          listOfT.add(new Gson().fromJson(obj, genericClazz));
                                      }
                                      column.field.set(t, listOfT);
                                  }
                              }
                        } else {
                            // The column text is parsed as JSON into the field's declared type.
                            String val = cursor.getString(index);
                            column.field.set(t, new Gson().fromJson(val,column.field.getType()));
                        }
                    }else{
                        // Picks the cursor getter by the field's primitive or boxed type; a field
                        // type that matches none of the branches keeps its default value.
                        if (column.field.getType() != int.class && column.field.getType() != Integer.class) {
                            if (column.field.getType() != long.class && column.field.getType() != Long.class) {
                                if (column.field.getType() != short.class && column.field.getType() != Short.class) {
                                    if (column.field.getType() != float.class && column.field.getType() != Float.class) {
                                        if (column.field.getType() != double.class && column.field.getType() != Double.class) {
                                            if (column.field.getType() != String.class && column.field.getType() != String.class) {
                                                if (column.field.getType() != byte[].class && column.field.getType() != Byte[].class) {
                                                    if (column.field.getType() != boolean.class && column.field.getType() != Boolean.class) {
                                                        if (column.field.getType() != char.class && column.field.getType() != Character.class) {
                                                            // byte and Byte parse the column text with new Byte,
                                                            // so non-numeric text or text outside -128..127
                                                            // throws.
                                                            if (column.field.getType() == byte.class || column.field.getType() == Byte.class) {
                                                                column.field.set(t, new Byte(cursor.getString(index)));
                                                            }
                                                        } else {
                                                            // char takes the first character of the column text;
                                                            // empty text throws.
                                                            column.field.setChar(t, new Character(cursor.getString(index).charAt(0)));
                                                        }
                                                    } else {
                                                        // new Boolean(String) is true only for "true" in any
                                                        // letter case, so stored text such as 1 reads back
                                                        // as false.
                                                        column.field.set(t, new Boolean(cursor.getString(index)));
                                                    }
                                                } else {
                                                    column.field.set(t, cursor.getBlob(index));
                                                }
                                            } else {
                                                column.field.set(t, cursor.getString(index));
                                            }
                                        } else {
                                            column.field.set(t, cursor.getDouble(index));
                                        }
                                    } else {
                                        column.field.set(t, cursor.getFloat(index));
                                    }
                                } else {
                                    column.field.set(t, cursor.getShort(index));
                                }
                            } else {
                                column.field.set(t, cursor.getLong(index));
                            }
                        } else {
                            column.field.set(t, cursor.getInt(index));
                        }
                    }//type end
                }//columns end
                // The row is added before the cursor advances; a row that fails mid-mapping is not
                // added.
                list.add(t);
                cursor.moveToNext();
            }//cursor end
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            cursor.close();
            Sqlite.close();
        }
        return list;
    }

    /**
     * LIMIT 0 , 1 means offset 0 and one row; returns null when nothing matches. The limit takes
     * effect only if sql has not been built yet.
     */
    public T get(){
        this.limit = "0 , 1";
        List<T> list = list();
        return (list.size() > 0)?list.get(0):null;
    }

    /**
     * Selects count(*) under the alias size and reads it back by that name, with Table.get making
     * sure the table exists first. Any failure, a null cursor included, is printed and yields 0.
     */
    public int count(){
        int count = 0;
        this.columns = new String[1];
        this.columns[0] = "count(*) as size";
        Cursor cursor = null;
        try{
            Table.get(clazz);
            cursor = Sqlite.select(buildSql(), buildArgs());
            cursor.moveToFirst();
            count = cursor.getInt(cursor.getColumnIndex("size"));
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor != null) cursor.close();
            Sqlite.close();
        }
        return count;
    }

    /**
     * Example: columns a and b, where age > ? and order age DESC give SELECT a,b FROM User WHERE
     * age > ? ORDER BY age DESC. deleteCharAt drops either the space after * or the last column's
     * comma. Each clause is added only when non-empty, in SQL order, and the result is cached in
     * sql.
     */
    String buildSql(){
        if(TextUtils.isEmpty(sql)) {
            StringBuffer sqlBuffer = new StringBuffer("SELECT").append(" ");
            if (columns == null || columns.length == 0)
                sqlBuffer.append("*").append(" ");
            else {
                for (String column : this.columns)
                    sqlBuffer.append(column + ",");
            }
            sqlBuffer.deleteCharAt(sqlBuffer.length() - 1).append(" ")
                    .append("FROM").append(" ").append(clazz.getSimpleName()).append(" ");
            if (!TextUtils.isEmpty(where))
                sqlBuffer.append("WHERE").append(" ").append(where).append(" ");
            if (!TextUtils.isEmpty(group))
                sqlBuffer.append("GROUP BY").append(" ").append(group).append(" ");
            if (!TextUtils.isEmpty(having))
                sqlBuffer.append("HAVING").append(" ").append(having).append(" ");
            if (!TextUtils.isEmpty(order))
                sqlBuffer.append("ORDER BY").append(" ").append(order).append(" ");
            if (!TextUtils.isEmpty(limit))
                sqlBuffer.append("LIMIT").append(" ").append(limit).append(" ");
            this.sql = sqlBuffer.toString();
        }
        return sql;
    }

    /**
     * Where values come before having values, matching the placeholder order in the built
     * statement: where 18 and having 3 give [18, 3]. With none, the constructor args are returned,
     * which may be null.
     */
    String [] buildArgs(){
        String [] array;
        List<String> objects = new ArrayList<>();
        if(wArgs != null && wArgs.length > 0)
            objects.addAll(Arrays.asList(wArgs));
        if(hArgs != null && hArgs.length > 0)
            objects.addAll(Arrays.asList(hArgs));
        if(objects.size() == 0)
            array = this.args;
        else{
            array = objects.toArray(new String[objects.size()]);
            this.args = array;
        }
        return array;
    }

    Execute setClazz(Class clazz) {
        this.clazz = clazz;
        return this;
    }

    Execute<T> setColumns(String[] columns) {
        this.columns = columns;
        return this;
    }

    /**
     * The clause is inserted verbatim after WHERE; values passed as args bind to its ?
     * placeholders in order.
     */
    Execute<T> setWhere(String where, String... args) {
        this.where = where;
        this.wArgs = args;
        return this;
    }

    Execute<T> setGroup(String group) {
        this.group = group;
        return this;
    }

    Execute<T> setHaving(String having, String... args) {
        this.having = having;
        this.hArgs = args;
        return this;
    }

    Execute<T> setOrder(String order) {
        this.order = order;
        return this;
    }

    /**
     * Raw text after LIMIT, such as 0 , 1 as get uses for offset and count.
     */
    Execute<T> setLimit(String limit) {
        this.limit = limit;
        return this;
    }


}
