/* Stand-in for xUtils (com.lidroid.xutils, not served) and afinal (net.tsz.afinal): the table mapping both stand-in ORMs share. */
package com.lidroid.xutils.db.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Maps a class to a table: every non-static, non-transient field of a storable type (numbers, boolean, String, Date,
 * byte[]) is a column named like the field; the field "id" or "_id" is the key (autoincrement when it is numeric).
 * Values always go in as bound arguments.
 */
public final class SqlTable {
    public final Class<?> type;
    public final String name;
    private final Field id;
    private final List<Field> columns = new ArrayList<>();

    public SqlTable(Class<?> type, String name, Class<? extends Annotation> skip) {
        this.type = type;
        this.name = name;
        Field key = null;
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || (skip != null && f.isAnnotationPresent(skip))
                        || sqlType(f.getType()) == null) {
                    continue;
                }
                f.setAccessible(true);
                if (key == null && (f.getName().equals("id") || f.getName().equals("_id"))) {
                    key = f;
                } else {
                    columns.add(f);
                }
            }
        }
        id = key;
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class
                || t == Date.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        if (t == String.class || t == char.class || t == Character.class) {
            return "TEXT";
        }
        return t == byte[].class ? "BLOB" : null;
    }

    private boolean autoId() {
        return id != null && sqlType(id.getType()).equals("INTEGER");
    }

    public void create(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(name).append("\" (");
        if (id != null) {
            sql.append('"').append(id.getName()).append("\" ").append(sqlType(id.getType()))
                    .append(autoId() ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
        }
        for (Field f : columns) {
            if (sql.charAt(sql.length() - 1) != '(') {
                sql.append(", ");
            }
            sql.append('"').append(f.getName()).append("\" ").append(sqlType(f.getType()));
        }
        db.execSQL(sql.append(')').toString());
    }

    private ContentValues values(Object o, boolean withId) throws IllegalAccessException {
        ContentValues v = new ContentValues();
        List<Field> fields = new ArrayList<>(columns);
        if (withId && id != null) {
            fields.add(id);
        }
        for (Field f : fields) {
            Object value = f.get(o);
            String key = f.getName();
            if (value == null) {
                v.putNull(key);
            } else if (value instanceof Boolean) {
                v.put(key, (Boolean) value ? 1 : 0);
            } else if (value instanceof Date) {
                v.put(key, ((Date) value).getTime());
            } else if (value instanceof byte[]) {
                v.put(key, (byte[]) value);
            } else if (value instanceof Double || value instanceof Float) {
                v.put(key, ((Number) value).doubleValue());
            } else if (value instanceof Number) {
                v.put(key, ((Number) value).longValue());
            } else {
                v.put(key, value.toString());
            }
        }
        return v;
    }

    private Object idValue(Object o) throws IllegalAccessException {
        return id == null ? null : id.get(o);
    }

    /** Inserts the object and writes the new row id back into a numeric key that was 0. */
    public long insert(SQLiteDatabase db, Object o) throws IllegalAccessException {
        Object key = idValue(o);
        boolean newKey = autoId() && (key == null || ((Number) key).longValue() == 0);
        long row = db.insertOrThrow("\"" + name + "\"", null, values(o, !newKey));
        if (newKey) {
            setField(id, o, row);
        }
        return row;
    }

    public int update(SQLiteDatabase db, Object o, String where, String[] args) throws IllegalAccessException {
        if (where == null) {
            where = "\"" + id.getName() + "\" = ?";
            args = new String[]{String.valueOf(idValue(o))};
        }
        return db.update("\"" + name + "\"", values(o, false), where, args);
    }

    public int delete(SQLiteDatabase db, Object o) throws IllegalAccessException {
        return db.delete("\"" + name + "\"", "\"" + id.getName() + "\" = ?", new String[]{String.valueOf(idValue(o))});
    }

    public int delete(SQLiteDatabase db, String where, String[] args) {
        return db.delete("\"" + name + "\"", where, args);
    }

    public String idColumn() {
        return id == null ? "rowid" : id.getName();
    }

    public <T> List<T> query(SQLiteDatabase db, String where, String[] args, String orderBy, String limit) {
        List<T> result = new ArrayList<>();
        try (Cursor c = db.query("\"" + name + "\"", null, where, args, null, null, orderBy, limit)) {
            while (c.moveToNext()) {
                result.add(read(c));
            }
        }
        return result;
    }

    /** Rows of a whole SELECT statement the caller wrote. */
    public <T> List<T> rawQuery(SQLiteDatabase db, String sql, String[] args) {
        List<T> result = new ArrayList<>();
        try (Cursor c = db.rawQuery(sql, args)) {
            while (c.moveToNext()) {
                result.add(read(c));
            }
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private <T> T read(Cursor c) {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object o = constructor.newInstance();
            List<Field> fields = new ArrayList<>(columns);
            if (id != null) {
                fields.add(id);
            }
            for (Field f : fields) {
                int i = c.getColumnIndex(f.getName());
                if (i >= 0 && !c.isNull(i)) {
                    Class<?> t = f.getType();
                    if (t == String.class) {
                        f.set(o, c.getString(i));
                    } else if (t == byte[].class) {
                        f.set(o, c.getBlob(i));
                    } else if (t == char.class || t == Character.class) {
                        f.set(o, c.getString(i).charAt(0));
                    } else if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
                        setField(f, o, c.getDouble(i));
                    } else {
                        setField(f, o, c.getLong(i));
                    }
                }
            }
            return (T) o;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build " + type.getName(), e);
        }
    }

    private static void setField(Field f, Object o, Number n) throws IllegalAccessException {
        Class<?> t = f.getType();
        if (t == int.class || t == Integer.class) {
            f.set(o, n.intValue());
        } else if (t == long.class || t == Long.class) {
            f.set(o, n.longValue());
        } else if (t == short.class || t == Short.class) {
            f.set(o, n.shortValue());
        } else if (t == byte.class || t == Byte.class) {
            f.set(o, n.byteValue());
        } else if (t == boolean.class || t == Boolean.class) {
            f.set(o, n.longValue() != 0);
        } else if (t == Date.class) {
            f.set(o, new Date(n.longValue()));
        } else if (t == float.class || t == Float.class) {
            f.set(o, n.floatValue());
        } else if (t == double.class || t == Double.class) {
            f.set(o, n.doubleValue());
        }
    }
}
