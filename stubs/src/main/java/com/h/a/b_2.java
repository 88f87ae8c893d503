/* Stand-in for xUtils (com.lidroid.xutils, not served): a small reflection ORM over SQLite, with the members its callers use. */
package com.h.a;

import android.content.Context;

import com.h.a.c.c.f_2;
import com.h.a.c.c.i_2;
import com.lidroid.xutils.DbUtils;

/**
 * Obfuscated name of DbUtils used by callers: a(ctx, name, version, listener) create, a(bool) configAllowTransaction,
 * b(bool) configDebug, a(selector) findFirst, a(class, where) delete, c(entity) save; b_3 is DbUpgradeListener.
 */
public class b_2 extends DbUtils {
    public interface b_3 {
        void a(b_2 db, int oldVersion, int newVersion);
    }

    private b_2(Context context, String dbName, int version, b_3 listener) {
        super(context, dbName, version, listener == null ? null : (db, oldVersion, newVersion) -> listener.a((b_2) db, oldVersion, newVersion));
    }

    public static b_2 a(Context context, String dbName, int version, b_3 listener) {
        return new b_2(context, dbName, version, listener);
    }

    public b_2 a(boolean allowTransaction) {
        configAllowTransaction(allowTransaction);
        return this;
    }

    public b_2 b(boolean debug) {
        configDebug(debug);
        return this;
    }

    public <T> T a(f_2 selector) throws com.h.a.d.b_2 {
        return findFirst(selector);
    }

    public void a(Class<?> type, i_2 where) throws com.h.a.d.b_2 {
        delete(type, where);
    }

    public void c(Object entity) throws com.h.a.d.b_2 {
        save(entity);
    }
}
