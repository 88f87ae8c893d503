/* Stand-in for xUtils (com.lidroid.xutils, not served): a small reflection ORM over SQLite, with the members its callers use. */
package com.h.a.c.c;

import com.lidroid.xutils.db.sqlite.Selector;

/** Obfuscated name of Selector used by callers: a(Class) = from, a(where) = where. */
public class f_2 extends Selector {
    private f_2(Class<?> type) {
        super(type);
    }

    public static f_2 a(Class<?> type) {
        return new f_2(type);
    }

    public f_2 a(i_2 where) {
        where(where);
        return this;
    }
}
