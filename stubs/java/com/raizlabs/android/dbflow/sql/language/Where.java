// Stand-in for DBFlow 4.x (not served on Maven Central): Where, the end of every query chain.
// It builds the SQL with "?" for each value and runs it on the database FlowManager opened.
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

/**
 * The SQL is built with "?" for each value and for the limit, and the values are passed beside it
 * in a separate list, whereas DBFlow writes values into the SQL text, so the arguments must stay
 * in the order of their "?" marks.
 */
public class Where<T> {

    private final Class<T> table;
    private final StringBuilder query;
    private final List<Object> args;
    private boolean hasCondition;
    private String orderBy = "";
    private int limit = -1;

    Where(Class<T> table, String head, List<Object> headArgs, SQLOperator[] conditions) {
        this.table = table;
        this.query = new StringBuilder(head);
        this.args = headArgs;
        for (SQLOperator condition : conditions) {
            and(condition);
        }
    }

    public Where<T> and(SQLOperator condition) {
        query.append(hasCondition ? " AND " : " WHERE ");
        hasCondition = true;
        condition.appendConditionToQuery(query, args);
        return this;
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        orderBy += (orderBy.isEmpty() ? " ORDER BY " : ", ") + property.getQuery() + (ascending ? " ASC" : " DESC");
        return this;
    }

    public Where<T> limit(int count) {
        limit = count;
        return this;
    }

    public List<T> queryList() {
        return load(false);
    }

    public T querySingle() {
        List<T> list = load(true);
        return list.isEmpty() ? null : list.get(0);
    }

    /** True when the first column of the first row is above 0 (the count of selectCountOf()). */
    public boolean hasData(DatabaseWrapper wrapper) {
        Cursor cursor = wrapper.rawQuery(getQuery(), stringArgs());
        try {
            return cursor.moveToFirst() && cursor.getLong(0) > 0;
        } finally {
            cursor.close();
        }
    }

    public void execute() {
        FlowManager.getWritableDatabase().execSQL(getQuery(), allArgs().toArray());
    }

    private List<T> load(boolean single) {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        List<T> list = new ArrayList<>();
        FlowCursor cursor = FlowCursor.from(FlowManager.getWritableDatabase().rawQuery(getQuery(), stringArgs()));
        try {
            while ((!single || list.isEmpty()) && cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                list.add(model);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private String getQuery() {
        return query + orderBy + (limit >= 0 ? " LIMIT ?" : "");
    }

    private List<Object> allArgs() {
        List<Object> all = new ArrayList<>(args);
        if (limit >= 0) {
            all.add(limit);
        }
        return all;
    }

    /** A query binds its values as strings; a column's type affinity still compares numbers as numbers. */
    private String[] stringArgs() {
        List<Object> all = allArgs();
        String[] strings = new String[all.size()];
        for (int i = 0; i < strings.length; i++) {
            strings[i] = String.valueOf(all.get(i));
        }
        return strings;
    }
}
