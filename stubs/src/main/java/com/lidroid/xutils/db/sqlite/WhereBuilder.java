/* Stand-in for xUtils (com.lidroid.xutils, not served): a small reflection ORM over SQLite, with the members its callers use. */
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

/** A where clause with bound values: b(column, op, value), and(...), or(...). */
public class WhereBuilder {
    private final StringBuilder clause = new StringBuilder();
    final List<String> args = new ArrayList<>();

    protected WhereBuilder() {
    }

    public static WhereBuilder b(String column, String op, Object value) {
        return new WhereBuilder().append(null, column, op, value);
    }

    protected WhereBuilder append(String join, String column, String op, Object value) {
        if (clause.length() > 0) {
            clause.append(' ').append(join).append(' ');
        }
        clause.append('"').append(column).append("\" ");
        if (value == null) {
            clause.append("=".equals(op) ? "IS NULL" : "IS NOT NULL");
        } else {
            clause.append(op).append(" ?");
            args.add(value instanceof Boolean ? ((Boolean) value ? "1" : "0") : value.toString());
        }
        return this;
    }

    public WhereBuilder and(String column, String op, Object value) {
        return append("AND", column, op, value);
    }

    public WhereBuilder or(String column, String op, Object value) {
        return append("OR", column, op, value);
    }

    public String clause() {
        return clause.length() == 0 ? null : clause.toString();
    }

    public String[] args() {
        return args.toArray(new String[0]);
    }
}
