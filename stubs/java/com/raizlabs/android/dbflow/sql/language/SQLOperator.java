// Stand-in for DBFlow 4.x (not served on Maven Central): SQLOperator, one condition or
// assignment of a query. Values go into args and appear in the SQL as "?".
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface SQLOperator {

    void appendConditionToQuery(StringBuilder query, List<Object> args);
}
