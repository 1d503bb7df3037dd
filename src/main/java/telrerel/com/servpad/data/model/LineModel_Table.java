/*
 * Maps LineModel objects to and from rows of the LINE table through the DBFlow ModelAdapter
 * contract. The five static properties, the SQL strings and the bind and load methods all list the
 * columns in the same order: line_id, line_name, is_valid, qr_code, sync_time. That shared order
 * is what keeps placeholder positions aligned. line_id is the only primary key and is the value
 * used by update, delete, exists and the primary condition clause.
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

public final class LineModel_Table extends ModelAdapter<LineModel> {
  /**
   * Primary Key
   */
  public static final Property<String> line_id = new Property<String>(LineModel.class, "line_id");

  public static final Property<String> line_name = new Property<String>(LineModel.class, "line_name");

  public static final Property<String> is_valid = new Property<String>(LineModel.class, "is_valid");

  public static final Property<String> qr_code = new Property<String>(LineModel.class, "qr_code");

  public static final Property<String> sync_time = new Property<String>(LineModel.class, "sync_time");

  /**
   * This order is the order of the INSERT placeholders and of the positions bound in the insert
   * and update methods.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{line_id,line_name,is_valid,qr_code,sync_time};

  public LineModel_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<LineModel> getModelClass() {
    return LineModel.class;
  }

  @Override
  public final String getTableName() {
    return "`LINE`";
  }

  @Override
  public final LineModel newInstance() {
    return new LineModel();
  }

  @Override
  public final Property getProperty(String name) {
    // Quoting first lets both quoted and unquoted column names reach the backtick-quoted cases
    // below.
    final String columnName = QueryBuilder.quoteIfNeeded(name);
    switch (columnName) {
      case "`line_id`": {
        return line_id;
      }
      case "`line_name`": {
        return line_name;
      }
      case "`is_valid`": {
        return is_valid;
      }
      case "`qr_code`": {
        return qr_code;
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
  public final void bindToInsertValues(ContentValues contentValues, LineModel model) {
    // Keys carry backticks to match the quoted names used in the SQL, and null fields go in as SQL
    // NULL.
    contentValues.put("`line_id`", model.lineId != null ? model.lineId : null);
    contentValues.put("`line_name`", model.lineName != null ? model.lineName : null);
    contentValues.put("`is_valid`", model.isValid != null ? model.isValid : null);
    contentValues.put("`qr_code`", model.qrCode != null ? model.qrCode : null);
    contentValues.put("`sync_time`", model.syncTime != null ? model.syncTime : null);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, LineModel model,
      int start) {
    // Positions run from 1 + start for line_id to 5 + start for line_name through sync_time. The
    // offset lets a caller place these values after others already bound in the same statement.
    statement.bindStringOrNull(1 + start, model.lineId);
    statement.bindStringOrNull(2 + start, model.lineName);
    statement.bindStringOrNull(3 + start, model.isValid);
    statement.bindStringOrNull(4 + start, model.qrCode);
    statement.bindStringOrNull(5 + start, model.syncTime);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, LineModel model) {
    // Positions 1 to 5 fill the SET list and position 6 the WHERE. Both line_id slots take lineId,
    // so the update targets the row whose key equals the model's current lineId.
    statement.bindStringOrNull(1, model.lineId);
    statement.bindStringOrNull(2, model.lineName);
    statement.bindStringOrNull(3, model.isValid);
    statement.bindStringOrNull(4, model.qrCode);
    statement.bindStringOrNull(5, model.syncTime);
    statement.bindStringOrNull(6, model.lineId);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, LineModel model) {
    // Binds lineId to the only placeholder of the DELETE query.
    statement.bindStringOrNull(1, model.lineId);
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `LINE`(`line_id`,`line_name`,`is_valid`,`qr_code`,`sync_time`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `LINE` SET `line_id`=?,`line_name`=?,`is_valid`=?,`qr_code`=?,`sync_time`=? WHERE `line_id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `LINE` WHERE `line_id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // Every column is TEXT, including is_valid and sync_time, so their values are stored and
    // compared as strings.
    return "CREATE TABLE IF NOT EXISTS `LINE`(`line_id` TEXT, `line_name` TEXT, `is_valid` TEXT, `qr_code` TEXT, `sync_time` TEXT, PRIMARY KEY(`line_id`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, LineModel model) {
    // Reads by column name, so a cursor from any query selecting these columns can fill the model.
    model.lineId = cursor.getStringOrDefault("line_id");
    model.lineName = cursor.getStringOrDefault("line_name");
    model.isValid = cursor.getStringOrDefault("is_valid");
    model.qrCode = cursor.getStringOrDefault("qr_code");
    model.syncTime = cursor.getStringOrDefault("sync_time");
  }

  @Override
  public final boolean exists(LineModel model, DatabaseWrapper wrapper) {
    // A count query filtered by line_id; true when a stored row already has this model's key.
    return SQLite.selectCountOf()
    .from(LineModel.class).where(getPrimaryConditionClause(model))
    .hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(LineModel model) {
    final OperatorGroup clause = OperatorGroup.clause();
    // Matches the single-column primary key declared in getCreationQuery.
    clause.and(line_id.eq(model.lineId));
    return clause;
  }
}
