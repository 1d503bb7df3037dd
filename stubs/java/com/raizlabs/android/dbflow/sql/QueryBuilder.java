// Stand-in for DBFlow 4.x (dbflow-core, not served on Maven Central): QueryBuilder, only the
// column-name quoting the table adapters use.
package com.raizlabs.android.dbflow.sql;

public class QueryBuilder {

    /** "op" becomes "`op`"; a name already in backticks is returned as is. */
    public static String quoteIfNeeded(String name) {
        if (name == null || name.startsWith("`")) {
            return name;
        }
        return "`" + name + "`";
    }
}
