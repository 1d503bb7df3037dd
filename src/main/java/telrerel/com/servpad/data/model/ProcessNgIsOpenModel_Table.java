/*
 * Maps ProcessNgIsOpenModel objects to and from rows of the PROCESS_NG_IS_OPEN table through the
 * DBFlow ModelAdapter contract. The key is composite: a row is identified by process_code and
 * ng_code together, so the same process_code may appear with many ng_code values. Update, delete,
 * exists and the primary condition clause all bind both key columns, always in that order. The
 * four columns keep one shared order across the property array, the SQL strings and the bind and
 * load methods.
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

public final class ProcessNgIsOpenModel_Table extends ModelAdapter<ProcessNgIsOpenModel> {
  /**
   * Primary Key
   */
  public static final Property<String> process_code = new Property<String>(ProcessNgIsOpenModel.class, "process_code");

  /**
   * Primary Key
   */
  public static final Property<String> ng_code = new Property<String>(ProcessNgIsOpenModel.class, "ng_code");

  public static final Property<String> is_open = new Property<String>(ProcessNgIsOpenModel.class, "is_open");

  public static final Property<String> sync_time = new Property<String>(ProcessNgIsOpenModel.class, "sync_time");

  /**
   * Order here is the column order of every SQL string and of the bind positions below, with the
   * two key columns first.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{process_code,ng_code,is_open,sync_time};

  public ProcessNgIsOpenModel_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<ProcessNgIsOpenModel> getModelClass() {
    return ProcessNgIsOpenModel.class;
  }

  @Override
  public final String getTableName() {
    return "`PROCESS_NG_IS_OPEN`";
  }

  @Override
  public final ProcessNgIsOpenModel newInstance() {
    return new ProcessNgIsOpenModel();
  }

  @Override
  public final Property getProperty(String name) {
    // Column names are quoted before matching so callers may pass them with or without backticks.
    final String columnName = QueryBuilder.quoteIfNeeded(name);
    switch (columnName) {
      case "`process_code`": {
        return process_code;
      }
      case "`ng_code`": {
        return ng_code;
      }
      case "`is_open`": {
        return is_open;
      }
      case "`sync_time`": {
        return sync_time;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues contentValues, ProcessNgIsOpenModel model) {
    // A null field is put as SQL NULL under its quoted column key rather than skipped.
    contentValues.put("`process_code`", model.processCode != null ? model.processCode : null);
    contentValues.put("`ng_code`", model.ngCode != null ? model.ngCode : null);
    contentValues.put("`is_open`", model.isOpen != null ? model.isOpen : null);
    contentValues.put("`sync_time`", model.syncTime != null ? model.syncTime : null);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, ProcessNgIsOpenModel model,
      int start) {
    // With start 0 these fill the four INSERT placeholders; a nonzero start shifts all four
    // positions by the same amount.
    statement.bindStringOrNull(1 + start, model.processCode);
    statement.bindStringOrNull(2 + start, model.ngCode);
    statement.bindStringOrNull(3 + start, model.isOpen);
    statement.bindStringOrNull(4 + start, model.syncTime);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, ProcessNgIsOpenModel model) {
    // Positions 1 to 4 fill the SET list and positions 5 and 6 the two-part WHERE. For example,
    // processCode "P1" and ngCode "N1" update only the row keyed ("P1","N1"), leaving ("P1","N2")
    // alone.
    statement.bindStringOrNull(1, model.processCode);
    statement.bindStringOrNull(2, model.ngCode);
    statement.bindStringOrNull(3, model.isOpen);
    statement.bindStringOrNull(4, model.syncTime);
    statement.bindStringOrNull(5, model.processCode);
    statement.bindStringOrNull(6, model.ngCode);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, ProcessNgIsOpenModel model) {
    // The two placeholders follow the WHERE order of the delete query: process_code then ng_code,
    // so swapping these would match the wrong pair.
    statement.bindStringOrNull(1, model.processCode);
    statement.bindStringOrNull(2, model.ngCode);
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `PROCESS_NG_IS_OPEN`(`process_code`,`ng_code`,`is_open`,`sync_time`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `PROCESS_NG_IS_OPEN` SET `process_code`=?,`ng_code`=?,`is_open`=?,`sync_time`=? WHERE `process_code`=? AND `ng_code`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `PROCESS_NG_IS_OPEN` WHERE `process_code`=? AND `ng_code`=?";
  }

  @Override
  public final String getCreationQuery() {
    // PRIMARY KEY over both columns lets ("P1","N1") and ("P1","N2") exist side by side, while a
    // second ("P1","N1") conflicts.
    return "CREATE TABLE IF NOT EXISTS `PROCESS_NG_IS_OPEN`(`process_code` TEXT, `ng_code` TEXT, `is_open` TEXT, `sync_time` TEXT, PRIMARY KEY(`process_code`, `ng_code`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, ProcessNgIsOpenModel model) {
    // Each column is read by name, so the cursor's column order does not affect the result.
    model.processCode = cursor.getStringOrDefault("process_code");
    model.ngCode = cursor.getStringOrDefault("ng_code");
    model.isOpen = cursor.getStringOrDefault("is_open");
    model.syncTime = cursor.getStringOrDefault("sync_time");
  }

  @Override
  public final boolean exists(ProcessNgIsOpenModel model, DatabaseWrapper wrapper) {
    // True when a row with both the same processCode and the same ngCode is stored; a match on
    // only one of them does not count.
    return SQLite.selectCountOf()
    .from(ProcessNgIsOpenModel.class).where(getPrimaryConditionClause(model))
    .hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(ProcessNgIsOpenModel model) {
    // Both equality tests are joined with AND, matching the composite primary key.
    final OperatorGroup clause = OperatorGroup.clause();
    clause.and(process_code.eq(model.processCode));
    clause.and(ng_code.eq(model.ngCode));
    return clause;
  }
}
