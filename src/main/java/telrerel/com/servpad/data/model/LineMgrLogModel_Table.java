/*
 * Maps LineMgrLogModel objects to rows of the LINE_MGR_LOG SQLite table for DBFlow, which has
 * sixteen TEXT columns keyed by timestamp. The static Property fields name the columns for
 * queries, and the statement strings give the insert, update, delete and create SQL. The bind and
 * load methods copy model fields to and from statements and cursors in one shared column order.
 * Several column names differ from their field names: Op is stored in op, Work_id in work_id and
 * lineStatus_Start in line_status_start. Updates, deletes and existence checks find rows only by
 * timestamp, so two entries that share a timestamp cannot both be kept.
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

public final class LineMgrLogModel_Table extends ModelAdapter<LineMgrLogModel> {

  /**
   * The primary key column; every WHERE clause this adapter builds compares against it.
   */
  public static final Property<String> timestamp = new Property<String>(LineMgrLogModel.class, "timestamp");

  public static final Property<String> move_in = new Property<String>(LineMgrLogModel.class, "move_in");

  public static final Property<String> line_id = new Property<String>(LineMgrLogModel.class, "line_id");

  public static final Property<String> staff_id = new Property<String>(LineMgrLogModel.class, "staff_id");

  /**
   * Column op holds the model field Op; the field's capital letter is not part of the column name.
   */
  public static final Property<String> op = new Property<String>(LineMgrLogModel.class, "op");

  public static final Property<String> work_id = new Property<String>(LineMgrLogModel.class, "work_id");

  public static final Property<String> line_status = new Property<String>(LineMgrLogModel.class, "line_status");

  public static final Property<String> line_status_start = new Property<String>(LineMgrLogModel.class, "line_status_start");

  public static final Property<String> line_status_end = new Property<String>(LineMgrLogModel.class, "line_status_end");

  public static final Property<String> invalid_id = new Property<String>(LineMgrLogModel.class, "invalid_id");

  public static final Property<String> invalid_text = new Property<String>(LineMgrLogModel.class, "invalid_text");

  public static final Property<String> sync_time = new Property<String>(LineMgrLogModel.class, "sync_time");

  public static final Property<String> create_by = new Property<String>(LineMgrLogModel.class, "create_by");

  public static final Property<String> create_time = new Property<String>(LineMgrLogModel.class, "create_time");

  public static final Property<String> modify_by = new Property<String>(LineMgrLogModel.class, "modify_by");

  public static final Property<String> modify_time = new Property<String>(LineMgrLogModel.class, "modify_time");

  /**
   * The order matches the INSERT column list and the binding positions 1 to 16 used below, so
   * adding a column means changing all of them together.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{timestamp,move_in,line_id,staff_id,op,work_id,line_status,line_status_start,line_status_end,invalid_id,invalid_text,sync_time,create_by,create_time,modify_by,modify_time};

  public LineMgrLogModel_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<LineMgrLogModel> getModelClass() {
    return LineMgrLogModel.class;
  }

  @Override
  public final String getTableName() {
    return "`LINE_MGR_LOG`";
  }

  @Override
  public final LineMgrLogModel newInstance() {
    return new LineMgrLogModel();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Bare names are backtick-quoted before matching, so "line_id" and "`line_id`" return the same
    // property. Only the snake_case column names match, so a field name such as "lineId" throws
    // IllegalArgumentException.
    String name = QueryBuilder.quoteIfNeeded(columnName);
    switch (name) {
      case "`timestamp`": {
        return timestamp;
      }
      case "`move_in`": {
        return move_in;
      }
      case "`line_id`": {
        return line_id;
      }
      case "`staff_id`": {
        return staff_id;
      }
      case "`op`": {
        return op;
      }
      case "`work_id`": {
        return work_id;
      }
      case "`line_status`": {
        return line_status;
      }
      case "`line_status_start`": {
        return line_status_start;
      }
      case "`line_status_end`": {
        return line_status_end;
      }
      case "`invalid_id`": {
        return invalid_id;
      }
      case "`invalid_text`": {
        return invalid_text;
      }
      case "`sync_time`": {
        return sync_time;
      }
      case "`create_by`": {
        return create_by;
      }
      case "`create_time`": {
        return create_time;
      }
      case "`modify_by`": {
        return modify_by;
      }
      case "`modify_time`": {
        return modify_time;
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
  public final void bindToInsertValues(ContentValues values, LineMgrLogModel model) {


    // Each value is put as is, so a null field becomes SQL NULL. staffId is written as "" unless
    // it was set, because the model starts it empty.
    values.put("`timestamp`", model.timestamp != null ? model.timestamp : null );

    values.put("`move_in`", model.moveIn != null ? model.moveIn : null );

    values.put("`line_id`", model.lineId != null ? model.lineId : null );

    values.put("`staff_id`", model.staffId != null ? model.staffId : null );

    values.put("`op`", model.Op != null ? model.Op : null );

    values.put("`work_id`", model.Work_id != null ? model.Work_id : null );

    values.put("`line_status`", model.lineStatus != null ? model.lineStatus : null );

    values.put("`line_status_start`", model.lineStatus_Start != null ? model.lineStatus_Start : null );

    values.put("`line_status_end`", model.lineStatus_End != null ? model.lineStatus_End : null );

    values.put("`invalid_id`", model.invalidId != null ? model.invalidId : null );

    values.put("`invalid_text`", model.invalidText != null ? model.invalidText : null );

    values.put("`sync_time`", model.syncTime != null ? model.syncTime : null );

    values.put("`create_by`", model.create_by != null ? model.create_by : null );

    values.put("`create_time`", model.create_time != null ? model.create_time : null );

    values.put("`modify_by`", model.modify_by != null ? model.modify_by : null );

    values.put("`modify_time`", model.modify_time != null ? model.modify_time : null );
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, LineMgrLogModel model, int start) {

    // start shifts every position so these sixteen values can follow parameters the caller has
    // already bound. With start 0 they fill placeholders 1 to 16 of getCompiledStatementQuery.
    statement.bindStringOrNull(1 + start, model.timestamp);

    statement.bindStringOrNull(2 + start, model.moveIn);

    statement.bindStringOrNull(3 + start, model.lineId);

    statement.bindStringOrNull(4 + start, model.staffId);

    statement.bindStringOrNull(5 + start, model.Op);

    statement.bindStringOrNull(6 + start, model.Work_id);

    statement.bindStringOrNull(7 + start, model.lineStatus);

    statement.bindStringOrNull(8 + start, model.lineStatus_Start);

    statement.bindStringOrNull(9 + start, model.lineStatus_End);

    statement.bindStringOrNull(10 + start, model.invalidId);

    statement.bindStringOrNull(11 + start, model.invalidText);

    statement.bindStringOrNull(12 + start, model.syncTime);

    statement.bindStringOrNull(13 + start, model.create_by);

    statement.bindStringOrNull(14 + start, model.create_time);

    statement.bindStringOrNull(15 + start, model.modify_by);

    statement.bindStringOrNull(16 + start, model.modify_time);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, LineMgrLogModel model) {

    // Placeholders 1 to 16 fill the SET list in the same order as the insert, including timestamp
    // itself.
    statement.bindStringOrNull(1, model.timestamp);

    statement.bindStringOrNull(2, model.moveIn);

    statement.bindStringOrNull(3, model.lineId);

    statement.bindStringOrNull(4, model.staffId);

    statement.bindStringOrNull(5, model.Op);

    statement.bindStringOrNull(6, model.Work_id);

    statement.bindStringOrNull(7, model.lineStatus);

    statement.bindStringOrNull(8, model.lineStatus_Start);

    statement.bindStringOrNull(9, model.lineStatus_End);

    statement.bindStringOrNull(10, model.invalidId);

    statement.bindStringOrNull(11, model.invalidText);

    statement.bindStringOrNull(12, model.syncTime);

    statement.bindStringOrNull(13, model.create_by);

    statement.bindStringOrNull(14, model.create_time);

    statement.bindStringOrNull(15, model.modify_by);

    statement.bindStringOrNull(16, model.modify_time);

    // Placeholder 17 is the WHERE value, taken from the current timestamp, so the update targets
    // the row keyed by that value. Changing timestamp in memory before updating sends the changes
    // to a different row, or to none.
    statement.bindStringOrNull(17, model.timestamp);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, LineMgrLogModel model) {

    // The delete query's only placeholder is the key, so only the row whose timestamp equals the
    // model's is removed.
    statement.bindStringOrNull(1, model.timestamp);
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `LINE_MGR_LOG`(`timestamp`,`move_in`,`line_id`,`staff_id`,`op`,`work_id`,`line_status`,`line_status_start`,`line_status_end`,`invalid_id`,`invalid_text`,`sync_time`,`create_by`,`create_time`,`modify_by`,`modify_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `LINE_MGR_LOG` SET `timestamp`=?,`move_in`=?,`line_id`=?,`staff_id`=?,`op`=?,`work_id`=?,`line_status`=?,`line_status_start`=?,`line_status_end`=?,`invalid_id`=?,`invalid_text`=?,`sync_time`=?,`create_by`=?,`create_time`=?,`modify_by`=?,`modify_time`=? WHERE `timestamp`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `LINE_MGR_LOG` WHERE `timestamp`=?";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS lets creation run again without error. Because timestamp is the primary key,
    // SQLite rejects an INSERT of a second entry with an equal timestamp.
    return "CREATE TABLE IF NOT EXISTS `LINE_MGR_LOG`(`timestamp` TEXT, `move_in` TEXT, `line_id` TEXT, `staff_id` TEXT, `op` TEXT, `work_id` TEXT, `line_status` TEXT, `line_status_start` TEXT, `line_status_end` TEXT, `invalid_id` TEXT, `invalid_text` TEXT, `sync_time` TEXT, `create_by` TEXT, `create_time` TEXT, `modify_by` TEXT, `modify_time` TEXT, PRIMARY KEY(`timestamp`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, LineMgrLogModel model) {
    // Columns are read by name, so the cursor's column order does not matter. A missing or NULL
    // column yields the cursor's default rather than a stored string.
    model.timestamp = cursor.getStringOrDefault("timestamp");

    model.moveIn = cursor.getStringOrDefault("move_in");

    model.lineId = cursor.getStringOrDefault("line_id");

    // A NULL staff_id replaces the model's "" starting value with the cursor's default.
    model.staffId = cursor.getStringOrDefault("staff_id");

    model.Op = cursor.getStringOrDefault("op");

    model.Work_id = cursor.getStringOrDefault("work_id");

    model.lineStatus = cursor.getStringOrDefault("line_status");

    model.lineStatus_Start = cursor.getStringOrDefault("line_status_start");

    model.lineStatus_End = cursor.getStringOrDefault("line_status_end");

    model.invalidId = cursor.getStringOrDefault("invalid_id");

    model.invalidText = cursor.getStringOrDefault("invalid_text");

    model.syncTime = cursor.getStringOrDefault("sync_time");

    model.create_by = cursor.getStringOrDefault("create_by");

    model.create_time = cursor.getStringOrDefault("create_time");

    model.modify_by = cursor.getStringOrDefault("modify_by");

    model.modify_time = cursor.getStringOrDefault("modify_time");
  }

  @Override
  public final boolean exists(LineMgrLogModel model, DatabaseWrapper wrapper) {
    // Runs a COUNT filtered by the timestamp clause; the result is true when at least one row has
    // this model's timestamp.
    return SQLite.selectCountOf()
    .from(LineMgrLogModel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(LineMgrLogModel model) {
    OperatorGroup clause = OperatorGroup.clause();
    // A single equality on timestamp. Since the column is the primary key, the clause matches at
    // most one row.
    clause.and(timestamp.eq(model.timestamp));
    return clause;
  }
}
