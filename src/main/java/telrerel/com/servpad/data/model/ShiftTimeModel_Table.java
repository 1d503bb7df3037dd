/*
 * Maps ShiftTimeModel objects to rows of the SHIFT_TIME table for DBFlow, with three TEXT columns
 * and start_time alone as the primary key. DBFlow builds the table from getCreationQuery. It then
 * uses the matched query and binder pairs to insert, and to update and delete by that key, and
 * uses loadFromCursor to fill models from query results. The bind methods fill placeholders by
 * position, so each must stay in step with its SQL string and with ALL_COLUMN_PROPERTIES.
 */
package telrerel.com.servpad.data.model;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class ShiftTimeModel_Table extends ModelAdapter<ShiftTimeModel> {

  /**
   * Typed column handles for queries; the string is the database column name, for example
   * start_time, not the field startTime.
   */
  public static final Property<String> start_time = new Property<String>(ShiftTimeModel.class, "start_time");

  public static final Property<String> end_time = new Property<String>(ShiftTimeModel.class, "end_time");

  public static final Property<String> sync_time = new Property<String>(ShiftTimeModel.class, "sync_time");

  /**
   * Same column order as the INSERT and SET lists.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{start_time,end_time,sync_time};

  public ShiftTimeModel_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<ShiftTimeModel> getModelClass() {
    return ShiftTimeModel.class;
  }

  @Override
  public final String getTableName() {
    return "`SHIFT_TIME`";
  }

  @Override
  public final ShiftTimeModel newInstance() {
    return new ShiftTimeModel();
  }

  @Override
  public final Property getProperty(String columnName) {
    // A bare name is quoted with backticks first, so "end_time" and "`end_time`" both match;
    // unknown names throw IllegalArgumentException.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`start_time`": {
        return start_time;
      }
      case "`end_time`": {
        return end_time;
      }
      case "`sync_time`": {
        return sync_time;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, ShiftTimeModel model) {
    // A null field is written as SQL NULL under the backtick-quoted column key.
    values.put("`start_time`", model.startTime != null ? model.startTime : null);
    values.put("`end_time`", model.endTime != null ? model.endTime : null);
    values.put("`sync_time`", model.syncTime != null ? model.syncTime : null);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, ShiftTimeModel model,
      int start) {
    // With start 0 these fill the three ? of getCompiledStatementQuery in column order; start
    // shifts them past earlier bound parameters.
    statement.bindStringOrNull(1 + start, model.startTime);
    statement.bindStringOrNull(2 + start, model.endTime);
    statement.bindStringOrNull(3 + start, model.syncTime);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, ShiftTimeModel model) {
    // Indices 1 to 3 fill the SET list, and 4 fills WHERE start_time from the model's current
    // startTime, so the row changed is the one keyed by that value.
    statement.bindStringOrNull(1, model.startTime);
    statement.bindStringOrNull(2, model.endTime);
    statement.bindStringOrNull(3, model.syncTime);
    statement.bindStringOrNull(4, model.startTime);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, ShiftTimeModel model) {
    // Only the key is bound, matching the single ? in getDeleteStatementQuery.
    statement.bindStringOrNull(1, model.startTime);
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `SHIFT_TIME`(`start_time`,`end_time`,`sync_time`) VALUES (?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `SHIFT_TIME` SET `start_time`=?,`end_time`=?,`sync_time`=? WHERE `start_time`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `SHIFT_TIME` WHERE `start_time`=?";
  }

  @Override
  public final String getCreationQuery() {
    // Because start_time is the key, two shifts with the same non-null start time cannot both be
    // inserted; the second plain INSERT fails with a constraint error.
    return "CREATE TABLE IF NOT EXISTS `SHIFT_TIME`(`start_time` TEXT, `end_time` TEXT, `sync_time` TEXT, PRIMARY KEY(`start_time`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, ShiftTimeModel model) {
    // Columns are read by name; a column that is NULL or absent from the cursor leaves its field
    // null.
    model.startTime = cursor.getStringOrDefault("start_time");
    model.endTime = cursor.getStringOrDefault("end_time");
    model.syncTime = cursor.getStringOrDefault("sync_time");
  }

  @Override
  public final boolean exists(ShiftTimeModel model, DatabaseWrapper wrapper) {
    // True when a COUNT of rows with this start_time is above zero.
    return SQLite.selectCountOf()
    .from(ShiftTimeModel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(ShiftTimeModel model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(start_time.eq(model.startTime));
    return clause;
  }
}
