/* Stand-in for xUtils (com.lidroid.xutils, not served): a small reflection ORM over SQLite, with the members its callers use. */
package com.h.a.d;

/** Obfuscated name of DbException used by callers (DbException extends it, so catch (b_2) catches both). */
public class b_2 extends Exception {
    public b_2(Throwable cause) {
        super(cause);
    }
}
