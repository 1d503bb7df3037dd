/*
 * Maps StaffModel objects to the STAFF table for DBFlow: four TEXT columns, with staff_id as the
 * primary key. DBFlow creates the table from getCreationQuery and writes through the insert,
 * update and delete queries, whose placeholders the bind methods fill by position. It reads rows
 * back with loadFromCursor. exists and getPrimaryConditionClause find a row by staff_id alone, so
 * the other columns, qr_code included, play no part in matching.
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

public final class StaffModel_Table extends ModelAdapter<StaffModel> {

  /**
   * Typed column handles for queries; each string is the database column name, for example
   * staff_id rather than the field staffId.
   */
  public static final Property<String> staff_id = new Property<String>(StaffModel.class, "staff_id");

  public static final Property<String> staff_name = new Property<String>(StaffModel.class, "staff_name");

  public static final Property<String> qr_code = new Property<String>(StaffModel.class, "qr_code");

  public static final Property<String> sync_time = new Property<String>(StaffModel.class, "sync_time");

  /**
   * Same order as the columns in the INSERT and SET lists.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{staff_id,staff_name,qr_code,sync_time};

  public StaffModel_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<StaffModel> getModelClass() {
    return StaffModel.class;
  }

  @Override
  public final String getTableName() {
    return "`STAFF`";
  }

  @Override
  public final StaffModel newInstance() {
    return new StaffModel();
  }

  @Override
  public final Property getProperty(String columnName) {
    // A bare name is wrapped in backticks unless already quoted, so "qr_code" and "`qr_code`" both
    // match; any other name throws IllegalArgumentException.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`staff_id`": {
        return staff_id;
      }
      case "`staff_name`": {
        return staff_name;
      }
      case "`qr_code`": {
        return qr_code;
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
  public final void bindToInsertValues(ContentValues values, StaffModel model) {
    // A null field is stored as SQL NULL under the quoted column key.
    values.put("`staff_id`", model.staffId != null ? model.staffId : null);
    values.put("`staff_name`", model.staffName != null ? model.staffName : null);
    values.put("`qr_code`", model.qrCode != null ? model.qrCode : null);
    values.put("`sync_time`", model.syncTime != null ? model.syncTime : null);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, StaffModel model, int start) {
    // With start 0 the four fields fill the four ? of getCompiledStatementQuery in column order;
    // start shifts them past parameters bound earlier.
    statement.bindStringOrNull(1 + start, model.staffId);
    statement.bindStringOrNull(2 + start, model.staffName);
    statement.bindStringOrNull(3 + start, model.qrCode);
    statement.bindStringOrNull(4 + start, model.syncTime);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, StaffModel model) {
    // Indices 1 to 4 fill the SET list, and 5 fills WHERE staff_id from the model's current
    // staffId, so the row changed is the one with that id.
    statement.bindStringOrNull(1, model.staffId);
    statement.bindStringOrNull(2, model.staffName);
    statement.bindStringOrNull(3, model.qrCode);
    statement.bindStringOrNull(4, model.syncTime);
    statement.bindStringOrNull(5, model.staffId);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, StaffModel model) {
    // Only staff_id is bound, matching the single ? in getDeleteStatementQuery.
    statement.bindStringOrNull(1, model.staffId);
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `STAFF`(`staff_id`,`staff_name`,`qr_code`,`sync_time`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `STAFF` SET `staff_id`=?,`staff_name`=?,`qr_code`=?,`sync_time`=? WHERE `staff_id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `STAFF` WHERE `staff_id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // A second plain INSERT with an existing non-null staff_id fails on the key. qr_code has no
    // uniqueness constraint, so two rows may share one code.
    return "CREATE TABLE IF NOT EXISTS `STAFF`(`staff_id` TEXT, `staff_name` TEXT, `qr_code` TEXT, `sync_time` TEXT, PRIMARY KEY(`staff_id`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, StaffModel model) {
    // Columns are read by name; a column that is NULL or missing from the cursor leaves its field
    // null.
    model.staffId = cursor.getStringOrDefault("staff_id");
    model.staffName = cursor.getStringOrDefault("staff_name");
    model.qrCode = cursor.getStringOrDefault("qr_code");
    model.syncTime = cursor.getStringOrDefault("sync_time");
  }

  @Override
  public final boolean exists(StaffModel model, DatabaseWrapper wrapper) {
    // True when a COUNT of rows with this staff_id is above zero.
    return SQLite.selectCountOf()
    .from(StaffModel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(StaffModel model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(staff_id.eq(model.staffId));
    return clause;
  }
}
