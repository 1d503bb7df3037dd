/*
 * Maps InvalidModel objects to rows of the INVALID SQLite table for the DBFlow library. Every
 * column is TEXT, and invalid_id is the primary key. The static Property fields name the columns
 * for queries, and the statement strings give the SQL. The bind and load methods copy the eight
 * model fields to and from statements and cursors in one fixed column order. The insert, update
 * and delete statements all depend on that order matching their placeholder positions, and update
 * and delete find rows only by invalid_id.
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

public final class InvalidModel_Table extends ModelAdapter<InvalidModel> {

  /**
   * Typed column handle for building queries; invalid_id is the primary key and the only column
   * this adapter puts in WHERE clauses.
   */
  public static final Property<String> invalid_id = new Property<String>(InvalidModel.class, "invalid_id");

  public static final Property<String> invalid_name = new Property<String>(InvalidModel.class, "invalid_name");

  public static final Property<String> invalid_class = new Property<String>(InvalidModel.class, "invalid_class");

  public static final Property<String> invalid_type = new Property<String>(InvalidModel.class, "invalid_type");

  public static final Property<String> process_code = new Property<String>(InvalidModel.class, "process_code");

  public static final Property<String> is_open = new Property<String>(InvalidModel.class, "is_open");

  public static final Property<String> remark = new Property<String>(InvalidModel.class, "remark");

  public static final Property<String> sync_time = new Property<String>(InvalidModel.class, "sync_time");

  /**
   * The order here matches the INSERT column list and the insert binding positions.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{invalid_id,invalid_name,invalid_class,invalid_type,process_code,is_open,remark,sync_time};

  public InvalidModel_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<InvalidModel> getModelClass() {
    return InvalidModel.class;
  }

  @Override
  public final String getTableName() {
    return "`INVALID`";
  }

  @Override
  public final InvalidModel newInstance() {
    return new InvalidModel();
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded wraps a bare name in backticks, so "remark" and "`remark`" reach the same case
    // below. Any other name, including a column of another table, throws IllegalArgumentException.
    String name = QueryBuilder.quoteIfNeeded(columnName);
    switch (name) {
      case "`invalid_id`": {
        return invalid_id;
      }
      case "`invalid_name`": {
        return invalid_name;
      }
      case "`invalid_class`": {
        return invalid_class;
      }
      case "`invalid_type`": {
        return invalid_type;
      }
      case "`process_code`": {
        return process_code;
      }
      case "`is_open`": {
        return is_open;
      }
      case "`remark`": {
        return remark;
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
  public final void bindToInsertValues(ContentValues values, InvalidModel model) {


    // Each put passes the field through unchanged, so a null field is written as SQL NULL. The
    // keys are the backtick-quoted column names.
    values.put("`invalid_id`", model.invalidId != null ? model.invalidId : null );

    values.put("`invalid_name`", model.invalidName != null ? model.invalidName : null );

    values.put("`invalid_class`", model.invalidClass != null ? model.invalidClass : null );

    values.put("`invalid_type`", model.invalidType != null ? model.invalidType : null );

    values.put("`process_code`", model.processCode != null ? model.processCode : null );

    values.put("`is_open`", model.isOpen != null ? model.isOpen : null );

    values.put("`remark`", model.remark != null ? model.remark : null );

    values.put("`sync_time`", model.syncTime != null ? model.syncTime : null );
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, InvalidModel model, int start) {

    // Every position is offset by start so these eight values can follow parameters the caller has
    // already bound. With start 0 they fill placeholders 1 to 8 of the INSERT from
    // getCompiledStatementQuery.
    statement.bindStringOrNull(1 + start, model.invalidId);

    statement.bindStringOrNull(2 + start, model.invalidName);

    statement.bindStringOrNull(3 + start, model.invalidClass);

    statement.bindStringOrNull(4 + start, model.invalidType);

    statement.bindStringOrNull(5 + start, model.processCode);

    statement.bindStringOrNull(6 + start, model.isOpen);

    statement.bindStringOrNull(7 + start, model.remark);

    statement.bindStringOrNull(8 + start, model.syncTime);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, InvalidModel model) {

    // Placeholders 1 to 8 fill the SET list of getUpdateStatementQuery, in the same column order
    // as the insert.
    statement.bindStringOrNull(1, model.invalidId);

    statement.bindStringOrNull(2, model.invalidName);

    statement.bindStringOrNull(3, model.invalidClass);

    statement.bindStringOrNull(4, model.invalidType);

    statement.bindStringOrNull(5, model.processCode);

    statement.bindStringOrNull(6, model.isOpen);

    statement.bindStringOrNull(7, model.remark);

    statement.bindStringOrNull(8, model.syncTime);

    // Placeholder 9 is the WHERE value, taken from the model's current invalidId, so the update
    // targets the row keyed by that id. If the id was changed in memory, the row with the old id
    // is not the one updated.
    statement.bindStringOrNull(9, model.invalidId);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, InvalidModel model) {

    // The delete query's only placeholder is the primary key, so exactly the row with this
    // invalidId is removed.
    statement.bindStringOrNull(1, model.invalidId);
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `INVALID`(`invalid_id`,`invalid_name`,`invalid_class`,`invalid_type`,`process_code`,`is_open`,`remark`,`sync_time`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `INVALID` SET `invalid_id`=?,`invalid_name`=?,`invalid_class`=?,`invalid_type`=?,`process_code`=?,`is_open`=?,`remark`=?,`sync_time`=? WHERE `invalid_id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `INVALID` WHERE `invalid_id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS lets this run without error when the table already exists. Because invalid_id
    // is the primary key, SQLite rejects a plain INSERT of a second row with an equal invalid_id.
    return "CREATE TABLE IF NOT EXISTS `INVALID`(`invalid_id` TEXT, `invalid_name` TEXT, `invalid_class` TEXT, `invalid_type` TEXT, `process_code` TEXT, `is_open` TEXT, `remark` TEXT, `sync_time` TEXT, PRIMARY KEY(`invalid_id`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, InvalidModel model) {
    // Columns are read by name, so loading does not depend on the cursor's column order. A column
    // that is absent or NULL yields the cursor's default rather than a stored string.
    model.invalidId = cursor.getStringOrDefault("invalid_id");

    model.invalidName = cursor.getStringOrDefault("invalid_name");

    model.invalidClass = cursor.getStringOrDefault("invalid_class");

    model.invalidType = cursor.getStringOrDefault("invalid_type");

    model.processCode = cursor.getStringOrDefault("process_code");

    model.isOpen = cursor.getStringOrDefault("is_open");

    model.remark = cursor.getStringOrDefault("remark");

    model.syncTime = cursor.getStringOrDefault("sync_time");
  }

  @Override
  public final boolean exists(InvalidModel model, DatabaseWrapper wrapper) {
    // Counts the rows matching the primary key clause; hasData is true when at least one row has
    // this model's invalidId.
    return SQLite.selectCountOf()
    .from(InvalidModel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(InvalidModel model) {
    OperatorGroup clause = OperatorGroup.clause();
    // A single equality on invalid_id. Since that column is the whole primary key, the clause
    // matches at most one row.
    clause.and(invalid_id.eq(model.invalidId));
    return clause;
  }
}
