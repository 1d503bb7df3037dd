/*
 * Maps ProcessNgModel objects to rows of the PROCESS_NG SQLite table for the DBFlow library, which
 * calls these adapter methods to create the table and to save, update, delete or load a model.
 * Each of the six TEXT columns pairs with one String field, and process_code together with ng_code
 * form the primary key that identifies a row. The SQL strings and bind methods are matched pairs
 * that fill ? placeholders by position. Adding, removing or reordering a column therefore means
 * changing the query, its binder, loadFromCursor and ALL_COLUMN_PROPERTIES together.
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

public final class ProcessNgModel_Table extends ModelAdapter<ProcessNgModel> {

  /**
   * Typed column handles for building DBFlow queries such as process_code.eq(code); the string is
   * the database column name, not the Java field name.
   */
  public static final Property<String> process_code = new Property<String>(ProcessNgModel.class, "process_code");

  public static final Property<String> process_name = new Property<String>(ProcessNgModel.class, "process_name");

  public static final Property<String> ng_code = new Property<String>(ProcessNgModel.class, "ng_code");

  public static final Property<String> ng_name = new Property<String>(ProcessNgModel.class, "ng_name");

  public static final Property<String> ng_type = new Property<String>(ProcessNgModel.class, "ng_type");

  public static final Property<String> sync_time = new Property<String>(ProcessNgModel.class, "sync_time");

  /**
   * Lists the columns in the same order as the INSERT and SET lists below.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{process_code,process_name,ng_code,ng_name,ng_type,sync_time};

  public ProcessNgModel_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<ProcessNgModel> getModelClass() {
    return ProcessNgModel.class;
  }

  @Override
  public final String getTableName() {
    return "`PROCESS_NG`";
  }

  @Override
  public final ProcessNgModel newInstance() {
    return new ProcessNgModel();
  }

  @Override
  public final Property getProperty(String columnName) {
    // A bare name is wrapped in backticks unless already quoted, so both "ng_code" and "`ng_code`"
    // reach the same case; any other name throws IllegalArgumentException.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`process_code`": {
        return process_code;
      }
      case "`process_name`": {
        return process_name;
      }
      case "`ng_code`": {
        return ng_code;
      }
      case "`ng_name`": {
        return ng_name;
      }
      case "`ng_type`": {
        return ng_type;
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
  public final void bindToInsertValues(ContentValues values, ProcessNgModel model) {
    // Keys carry backticks like the SQL strings, and a null field is stored as SQL NULL.
    values.put("`process_code`", model.processCode != null ? model.processCode : null);
    values.put("`process_name`", model.processName != null ? model.processName : null);
    values.put("`ng_code`", model.ngCode != null ? model.ngCode : null);
    values.put("`ng_name`", model.ngName != null ? model.ngName : null);
    values.put("`ng_type`", model.ngType != null ? model.ngType : null);
    values.put("`sync_time`", model.syncTime != null ? model.syncTime : null);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, ProcessNgModel model, int start) {
    // Placeholder indices are 1-based and shifted by start. With start 0 the six fields fill the
    // six ? of getCompiledStatementQuery in column order, and a larger start places them after
    // other bound parameters.
    statement.bindStringOrNull(1 + start, model.processCode);
    statement.bindStringOrNull(2 + start, model.processName);
    statement.bindStringOrNull(3 + start, model.ngCode);
    statement.bindStringOrNull(4 + start, model.ngName);
    statement.bindStringOrNull(5 + start, model.ngType);
    statement.bindStringOrNull(6 + start, model.syncTime);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, ProcessNgModel model) {
    // Indices 1 to 6 fill the SET list in column order, and 7 and 8 fill the WHERE key. The key
    // comes from the model's current values, so the row changed is the one whose process_code and
    // ng_code equal those values.
    statement.bindStringOrNull(1, model.processCode);
    statement.bindStringOrNull(2, model.processName);
    statement.bindStringOrNull(3, model.ngCode);
    statement.bindStringOrNull(4, model.ngName);
    statement.bindStringOrNull(5, model.ngType);
    statement.bindStringOrNull(6, model.syncTime);
    statement.bindStringOrNull(7, model.processCode);
    statement.bindStringOrNull(8, model.ngCode);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, ProcessNgModel model) {
    // Binds only the two key fields, in the order they appear in the WHERE clause of
    // getDeleteStatementQuery.
    statement.bindStringOrNull(1, model.processCode);
    statement.bindStringOrNull(2, model.ngCode);
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `PROCESS_NG`(`process_code`,`process_name`,`ng_code`,`ng_name`,`ng_type`,`sync_time`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `PROCESS_NG` SET `process_code`=?,`process_name`=?,`ng_code`=?,`ng_name`=?,`ng_type`=?,`sync_time`=? WHERE `process_code`=? AND `ng_code`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `PROCESS_NG` WHERE `process_code`=? AND `ng_code`=?";
  }

  @Override
  public final String getCreationQuery() {
    // The composite key lets the same ng_code appear under several process codes. The insert is a
    // plain INSERT with no conflict clause, so inserting a pair of non-null values already present
    // fails with a constraint error.
    return "CREATE TABLE IF NOT EXISTS `PROCESS_NG`(`process_code` TEXT, `process_name` TEXT, `ng_code` TEXT, `ng_name` TEXT, `ng_type` TEXT, `sync_time` TEXT, PRIMARY KEY(`process_code`, `ng_code`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, ProcessNgModel model) {
    // Columns are read by name rather than position, so the cursor's column order does not matter;
    // a column that is NULL or absent leaves its field null.
    model.processCode = cursor.getStringOrDefault("process_code");
    model.processName = cursor.getStringOrDefault("process_name");
    model.ngCode = cursor.getStringOrDefault("ng_code");
    model.ngName = cursor.getStringOrDefault("ng_name");
    model.ngType = cursor.getStringOrDefault("ng_type");
    model.syncTime = cursor.getStringOrDefault("sync_time");
  }

  @Override
  public final boolean exists(ProcessNgModel model, DatabaseWrapper wrapper) {
    // Counts the rows that match the key clause and reports true when that count is above zero.
    return SQLite.selectCountOf()
    .from(ProcessNgModel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(ProcessNgModel model) {
    // Builds process_code = value AND ng_code = value from the model's two key fields; exists
    // relies on this clause to find the row.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(process_code.eq(model.processCode));
    clause.and(ng_code.eq(model.ngCode));
    return clause;
  }
}
