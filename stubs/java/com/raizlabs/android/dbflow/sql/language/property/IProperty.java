// Stand-in for DBFlow 4.x (not served on Maven Central): IProperty, a column as it is written in SQL.
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {

    /** The quoted column name, e.g. "`move_in`". */
    String getQuery();
}
