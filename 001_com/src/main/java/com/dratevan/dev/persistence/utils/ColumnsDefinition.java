package com.dratevan.dev.persistence.utils;

/**
 * One column of a {@link SQLiteTable}: its name, an optional constraint and its SQLite type.
 */
public class ColumnsDefinition {

    public enum Constraint {
        UNIQUE("UNIQUE");

        private final String sql;

        Constraint(String sql) {
            this.sql = sql;
        }

        @Override
        public String toString() {
            return sql;
        }
    }

    public enum DataType {
        INTEGER, TEXT
    }

    private final String columnName;
    private final Constraint constraint;
    private final DataType dataType;

    public ColumnsDefinition(String columnName, Constraint constraint, DataType dataType) {
        this.columnName = columnName;
        this.constraint = constraint;
        this.dataType = dataType;
    }

    public String getColumnName() {
        return columnName;
    }

    public Constraint getConstraint() {
        return constraint;
    }

    public DataType getDataType() {
        return dataType;
    }
}
