/* Stand-in for xUtils (com.lidroid.xutils, not served): a small reflection ORM over SQLite, with the members its callers use. */
package com.lidroid.xutils.db.sqlite;

/** A query on one class's table: from(Class).where(...). */
public class Selector {
    final Class<?> type;
    WhereBuilder where;

    protected Selector(Class<?> type) {
        this.type = type;
    }

    public static Selector from(Class<?> type) {
        return new Selector(type);
    }

    public Selector where(WhereBuilder where) {
        this.where = where;
        return this;
    }

    public Selector where(String column, String op, Object value) {
        return where(WhereBuilder.b(column, op, value));
    }

    public Class<?> getEntityType() {
        return type;
    }

    public WhereBuilder getWhere() {
        return where;
    }
}
