/* Stand-in for xUtils (com.lidroid.xutils, not served): a small reflection ORM over SQLite, with the members its callers use. */
package com.h.a.c.c;

import com.lidroid.xutils.db.sqlite.WhereBuilder;

/** Obfuscated name of WhereBuilder used by callers: a(column, op, value) = b. */
public class i_2 extends WhereBuilder {
    public static i_2 a(String column, String op, Object value) {
        i_2 where = new i_2();
        where.append(null, column, op, value);
        return where;
    }
}
