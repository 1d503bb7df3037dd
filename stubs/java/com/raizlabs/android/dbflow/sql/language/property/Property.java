// Stand-in for DBFlow 4.x (not served on Maven Central): Property, one column of a model's table
// and the conditions made on it. A value is bound as "?"; a null value is written as NULL, so
// "= NULL" matches no row and "SET `col` = NULL" clears the column.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;

import java.util.List;

public class Property<T> implements IProperty {

    private final String columnName;

    public Property(Class<?> table, String columnName) {
        this.columnName = columnName;
    }

    @Override
    public String getQuery() {
        return QueryBuilder.quoteIfNeeded(columnName);
    }

    public SQLOperator eq(T value) {
        return compare(" = ", value);
    }

    public SQLOperator is(T value) {
        return compare(" = ", value);
    }

    public SQLOperator lessThan(T value) {
        return compare(" < ", value);
    }

    public SQLOperator isNull() {
        return test(" IS NULL");
    }

    public SQLOperator isNotNull() {
        return test(" IS NOT NULL");
    }

    private SQLOperator compare(final String operation, final T value) {
        return new SQLOperator() {
            @Override
            public void appendConditionToQuery(StringBuilder query, List<Object> args) {
                query.append(getQuery()).append(operation);
                if (value == null) {
                    query.append("NULL");
                } else {
                    query.append('?');
                    args.add(value);
                }
            }
        };
    }

    private SQLOperator test(final String operation) {
        return new SQLOperator() {
            @Override
            public void appendConditionToQuery(StringBuilder query, List<Object> args) {
                query.append(getQuery()).append(operation);
            }
        };
    }
}
