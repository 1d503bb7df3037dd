// Stand-in for DBFlow 4.x (not served on Maven Central): From, a SELECT or DELETE on one model's
// table; without where() it covers every row.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import java.util.ArrayList;
import java.util.List;

public class From<T> {

    private final Class<T> table;
    private final String statement;

    From(Class<T> table, String statement) {
        this.table = table;
        this.statement = statement;
    }

    public Where<T> where(SQLOperator... conditions) {
        String head = statement + " FROM " + FlowManager.getModelAdapter(table).getTableName();
        return new Where<>(table, head, new ArrayList<Object>(), conditions);
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        return where().orderBy(property, ascending);
    }

    public Where<T> limit(int count) {
        return where().limit(count);
    }

    public List<T> queryList() {
        return where().queryList();
    }

    public T querySingle() {
        return where().querySingle();
    }

    public void execute() {
        where().execute();
    }
}
