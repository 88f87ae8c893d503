/* Stand-in for xUtils (com.lidroid.xutils, not served): a small reflection ORM over SQLite, with the members its callers use. */
package com.lidroid.xutils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlTable;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** One app database; each class gets its table (named after the class, dots as underscores) on first use. */
public class DbUtils {
    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    private final SQLiteDatabase database;
    private final Map<Class<?>, SqlTable> tables = new HashMap<>();
    private boolean allowTransaction;
    private boolean debug;

    protected DbUtils(Context context, String dbName, int version, DbUpgradeListener listener) {
        database = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
        int old = database.getVersion();
        if (old != version) {
            if (old != 0 && listener != null) {
                listener.onUpgrade(this, old, version);
            }
            database.setVersion(version);
        }
    }

    public static DbUtils create(Context context, String dbName, int version, DbUpgradeListener listener) {
        return new DbUtils(context, dbName, version, listener);
    }

    public DbUtils configAllowTransaction(boolean allow) {
        allowTransaction = allow;
        return this;
    }

    public DbUtils configDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    private synchronized SqlTable table(Class<?> type) {
        SqlTable table = tables.get(type);
        if (table == null) {
            table = new SqlTable(type, type.getName().replace('.', '_'), Transient.class);
            table.create(database);
            tables.put(type, table);
        }
        return table;
    }

    public <T> T findFirst(Selector selector) throws DbException {
        try {
            WhereBuilder where = selector.getWhere();
            List<T> found = table(selector.getEntityType()).query(database, where == null ? null : where.clause(),
                    where == null ? null : where.args(), null, "1");
            return found.isEmpty() ? null : found.get(0);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public <T> List<T> findAll(Selector selector) throws DbException {
        try {
            WhereBuilder where = selector.getWhere();
            return table(selector.getEntityType()).query(database, where == null ? null : where.clause(),
                    where == null ? null : where.args(), null, null);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void delete(Class<?> type, WhereBuilder where) throws DbException {
        try {
            table(type).delete(database, where == null ? null : where.clause(), where == null ? null : where.args());
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void save(Object entity) throws DbException {
        try {
            table(entity.getClass()).insert(database, entity);
        } catch (RuntimeException | IllegalAccessException e) {
            throw new DbException(e);
        }
    }
}
