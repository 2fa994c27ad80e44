/*
 * Maps a model class to a SQLite table named after its simple class name, keeping one Table per
 * class. On first use, init reflects the declared fields, skipping @Ignore ones, CREATOR and names
 * containing '$'. If no table of that name exists it runs one CREATE statement; otherwise it runs
 * ALTER TABLE for each field the stored schema lacks. The @Id field becomes idColumn, and columns
 * holds the rest, which Execute uses to fill objects from cursors.
 */
package abs.data.sql;

import abs.data.Sqlite;

import android.database.Cursor;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Table {
    /**
     * Keyed by fully qualified class name and filled lazily by get, so each class's schema check
     * and DDL run only on its first get in the process.
     */
    private static final HashMap<String,Table> sTable = new HashMap<>();

    private String name;
    private Class clazz;
    private Column idColumn;
    private List<Column> columns;

    public static Table get(Class clazz){
        if(clazz == null)
            throw new RuntimeException("clazz 不能为空");
        Table table = sTable.get(clazz.getName());
        if(table == null){
            table = new Table(clazz);
            sTable.put(clazz.getName(),table);
        }
        return table;
    }

    public Class getTClass(){
        return clazz;
    }
    public String getName() {
        return name;
    }

    public List<Column> getColumns() {
        return columns;
    }

    public Column getIdColumn() {
        return idColumn;
    }

    private Table(Class clazz){
        this.clazz = clazz;
        init();
    }

    private void init(){
        Field [] fields = clazz.getDeclaredFields();
        if(fields == null)
            throw new RuntimeException(clazz.getName() + " 出错:类中无属性");
        name = clazz.getSimpleName();
        columns = new ArrayList<>();
        // Null means sqlite_master has no table of this name, so fields are collected into a
        // CREATE statement. Otherwise each missing field is added with ALTER TABLE and nothing is
        // created.
        List<String> dbColumn = getDbColumns();
        StringBuffer sql = new StringBuffer();
        for(Field field : fields){
            if(field.getAnnotation(Ignore.class) != null || "CREATOR".equals(field.getName()) || field.getName().contains("$"))
                continue;
            Column column = new Column(field,Type.get(field.getType().getName()));
            if(dbColumn != null){
                if(!isDbContains(dbColumn,column)){
                    //alter add column
                    String addSql = "ALTER TABLE "+name + " ADD COLUMN " + column.field.getName() + " " + (column.type.equals(Type.OTHER)?"text":column.type);
                    Sqlite.exeSql(addSql);
                }
            }else{
                try {
                    sql.append(column.field.getName()).append(" ").append(column.type.equals(Type.OTHER)?"text":column.type);
                }catch (Exception e){
                    e.printStackTrace();
                    throw new RuntimeException(column.field.getName() + " type is not support");
                }
            }
            Id id = field.getAnnotation(Id.class);
            boolean auto = false;
            // Only one @Id field is allowed. PRIMARY KEY and AUTOINCREMENT are written only when
            // creating, but the second-@Id check and the integer-type check throw even for an
            // existing table.
            if(id != null){
                if(dbColumn == null)
                    sql.append(" ").append("PRIMARY KEY");
                if(idColumn != null)
                    throw new RuntimeException(clazz.getName() + " 出错:在类中只能对一个属性 注解@Id");
                auto = true;
                if(id.value()){
                    if(isAutoType(field.getType())) {
                        if(dbColumn == null)
                            sql.append(" ").append("AUTOINCREMENT");
                    } else
                        throw new RuntimeException(clazz.getName() + " 出错:主键自增长 类型只能为int,Integer,long,Long 中一种类型");
                }
                idColumn = column;
            }
            // auto is true for any @Id field, auto-increment or not, so the id never enters
            // columns and Execute.list leaves it unset on the objects it reads.
            if(!auto){
                columns.add(column);
            }
            if(dbColumn == null)
                sql.append(",");
        }
        // Empty when the table already exists. Otherwise the trailing comma is removed before
        // wrapping: a text,b text, becomes CREATE TABLE IF NOT EXISTS User(a text,b text).
        if(!TextUtils.isEmpty(sql)){
            sql.deleteCharAt(sql.length()-1);
            sql.insert(0,"CREATE TABLE IF NOT EXISTS "+name+"(").append(") ");
            Sqlite.exeSql(sql.toString());
        }
    }

    /**
     * Parses the stored CREATE statement: the text between the first '(' and the first ')' is
     * split on commas and the first word of each piece is kept, so (id integer PRIMARY KEY,name
     * text) gives id and name.
     */
    private List<String> getDbColumns(){
        List<String> list = null;
        Cursor cursor = Sqlite.select("select sql from sqlite_master where type ='table' and  name ='"+name+"'");
        if(cursor != null && cursor.moveToFirst()){
            list = new ArrayList<>();
            String scheme = cursor.getString(0);
            int start = scheme.indexOf("(");
            int end = scheme.indexOf(")");
            String [] cs = scheme.substring(start+1,end).split(",");
            for(String tmp : cs){
                String [] ks = tmp.trim().split(" ");
                list.add(ks[0]);
            }
        }
        if(cursor != null)
            cursor.close();
        return list;
    }

    private boolean isDbContains(List<String> dbColumns, Column column) {
        boolean contains = false;
        for(String c : dbColumns){
            if(c.equals(column.field.getName())) {
                // The matched name is removed so no later field matches it, and the loop breaks
                // straight after the removal.
                dbColumns.remove(c);
                contains = true;
                break;
            }
        }
        return contains;
    }

    private boolean isAutoType(Class clazz){
        return (clazz == int.class || clazz == Integer.class || clazz == long.class || clazz == Long.class);
    }

}
