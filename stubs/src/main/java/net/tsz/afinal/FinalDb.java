/* Stand-in for afinal (net.tsz.afinal, not served): a reflection ORM over SQLite and a file download helper, with the members its callers use. */
package net.tsz.afinal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.SqlTable;

import net.tsz.afinal.annotation.sqlite.Table;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One SQLite database; a class's table is named by its @Table annotation (else the class name with dots as underscores)
 * and created on first use. Where and order-by fragments are the callers' SQL. a(sql) runs a statement.
 */
public class FinalDb {
    public static class DaoConfig {
        private Context context;
        private String dbName = "afinal.db";
        private int dbVersion = 1;

        public void setContext(Context context) {
            this.context = context;
        }

        public void setDbName(String dbName) {
            this.dbName = dbName;
        }

        public void setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
        }
    }

    /** A row of a raw query, by column name. */
    public static class DbModel {
        private final Map<String, String> values = new HashMap<>();

        public String getString(String column) {
            return values.get(column);
        }
    }

    private final SQLiteDatabase db;
    private final Map<Class<?>, SqlTable> tables = new HashMap<>();

    private FinalDb(SQLiteDatabase db) {
        this.db = db;
    }

    public static FinalDb create(DaoConfig config) {
        SQLiteDatabase db = config.context.openOrCreateDatabase(config.dbName, Context.MODE_PRIVATE, null);
        if (db.getVersion() != config.dbVersion) {
            db.setVersion(config.dbVersion);
        }
        return new FinalDb(db);
    }

    public static FinalDb create(Context context, String targetDirectory, String dbName) {
        File dir = new File(targetDirectory);
        dir.mkdirs();
        return new FinalDb(SQLiteDatabase.openOrCreateDatabase(new File(dir, dbName), null));
    }

    /** Runs one statement; a failing statement throws. */
    public void a(String sql) {
        db.execSQL(sql);
    }

    private synchronized SqlTable table(Class<?> type) {
        SqlTable table = tables.get(type);
        if (table == null) {
            Table named = type.getAnnotation(Table.class);
            table = new SqlTable(type, named != null ? named.name() : type.getName().replace('.', '_'), null);
            table.create(db);
            tables.put(type, table);
        }
        return table;
    }

    public void save(Object entity) {
        try {
            table(entity.getClass()).insert(db, entity);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public void update(Object entity) {
        update(entity, null);
    }

    public void update(Object entity, String where) {
        try {
            table(entity.getClass()).update(db, entity, where, null);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public void delete(Object entity) {
        try {
            table(entity.getClass()).delete(db, entity);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Deletes the rows of type's table matching where; an empty where deletes them all. */
    public void deleteByWhere(Class<?> type, String where) {
        SqlTable table = table(type);
        db.execSQL("DELETE FROM \"" + table.name + "\"" + (where == null || where.isEmpty() ? "" : " WHERE " + where));
    }

    public <T> List<T> findAll(Class<T> type) {
        SqlTable table = table(type);
        return table.rawQuery(db, "SELECT * FROM \"" + table.name + "\"", null);
    }

    public <T> List<T> findAll(Class<T> type, String orderBy) {
        SqlTable table = table(type);
        return table.rawQuery(db, "SELECT * FROM \"" + table.name + "\" ORDER BY " + orderBy, null);
    }

    public <T> List<T> findAllByWhere(Class<T> type, String where) {
        SqlTable table = table(type);
        return table.rawQuery(db, "SELECT * FROM \"" + table.name + "\" WHERE " + where, null);
    }

    public <T> T findById(Object id, Class<T> type) {
        SqlTable table = table(type);
        List<T> found = table.rawQuery(db, "SELECT * FROM \"" + table.name + "\" WHERE \"" + table.idColumn() + "\" = ?",
                new String[]{String.valueOf(id)});
        return found.isEmpty() ? null : found.get(0);
    }

    /** Runs the statement through a query and returns its first row, if any. */
    public DbModel findDbModelBySQL(String sql) {
        try (Cursor c = db.rawQuery(sql, null)) {
            if (!c.moveToFirst()) {
                return null;
            }
            DbModel model = new DbModel();
            for (int i = 0; i < c.getColumnCount(); i++) {
                model.values.put(c.getColumnName(i), c.getType(i) == Cursor.FIELD_TYPE_BLOB ? null : c.getString(i));
            }
            return model;
        }
    }
}
