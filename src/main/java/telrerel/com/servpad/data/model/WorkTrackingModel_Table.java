/*
 * Maps WorkTrackingModel objects to and from rows of the WORK_TRACKING SQLite table through
 * DBFlow's ModelAdapter. The fourteen columns keep one fixed order in ALL_COLUMN_PROPERTIES, the
 * insert and update SQL, the bind methods and loadFromCursor, and that order must stay the same
 * everywhere. A row is identified by five values together: move_in, line_id, staff_id, work_id and
 * op. Every key-based operation here matches on all five of them, namely the update and delete
 * WHERE clauses, getPrimaryConditionClause and exists.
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

public final class WorkTrackingModel_Table extends ModelAdapter<WorkTrackingModel> {


  public static final Property<String> move_in = new Property<String>(WorkTrackingModel.class, "move_in");

  public static final Property<String> line_id = new Property<String>(WorkTrackingModel.class, "line_id");

  public static final Property<String> staff_id = new Property<String>(WorkTrackingModel.class, "staff_id");

  public static final Property<String> work_id = new Property<String>(WorkTrackingModel.class, "work_id");

  public static final Property<String> op = new Property<String>(WorkTrackingModel.class, "op");

  public static final Property<String> process_code = new Property<String>(WorkTrackingModel.class, "process_code");

  public static final Property<String> shift_day = new Property<String>(WorkTrackingModel.class, "shift_day");

  public static final Property<String> move_out = new Property<String>(WorkTrackingModel.class, "move_out");

  public static final Property<Integer> output = new Property<Integer>(WorkTrackingModel.class, "output");

  public static final Property<String> create_by = new Property<String>(WorkTrackingModel.class, "create_by");

  public static final Property<String> create_time = new Property<String>(WorkTrackingModel.class, "create_time");

  public static final Property<String> modify_by = new Property<String>(WorkTrackingModel.class, "modify_by");

  public static final Property<String> modify_time = new Property<String>(WorkTrackingModel.class, "modify_time");

  public static final Property<String> sync_time = new Property<String>(WorkTrackingModel.class, "sync_time");

  /**
   * Column order here matches getCreationQuery and getCompiledStatementQuery. Only output is an
   * Integer column; the rest are text.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{move_in,line_id,staff_id,work_id,op,process_code,shift_day,move_out,output,create_by,create_time,modify_by,modify_time,sync_time};

  public WorkTrackingModel_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<WorkTrackingModel> getModelClass() {
    return WorkTrackingModel.class;
  }

  @Override
  public final String getTableName() {
    return "`WORK_TRACKING`";
  }

  @Override
  public final WorkTrackingModel newInstance() {
    return new WorkTrackingModel();
  }

  @Override
  public final Property getProperty(String name) {
    // A bare name such as shift_day is backticked by quoteIfNeeded before matching, and an already
    // quoted name matches the same case. Names outside the fourteen columns throw
    // IllegalArgumentException.
    String sanitizedColumn = QueryBuilder.quoteIfNeeded(name);
    switch(sanitizedColumn) {
      case "`move_in`": {
        return move_in;
      }
      case "`line_id`": {
        return line_id;
      }
      case "`staff_id`": {
        return staff_id;
      }
      case "`work_id`": {
        return work_id;
      }
      case "`op`": {
        return op;
      }
      case "`process_code`": {
        return process_code;
      }
      case "`shift_day`": {
        return shift_day;
      }
      case "`move_out`": {
        return move_out;
      }
      case "`output`": {
        return output;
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
  public final void bindToInsertValues(ContentValues contentValues, WorkTrackingModel model) {
    // Only output is a primitive, so it is always written as a number. Every other column receives
    // the field's String, which may be null.
    contentValues.put("`move_in`", model.moveIn != null ? model.moveIn : null);
    contentValues.put("`line_id`", model.lineId != null ? model.lineId : null);
    contentValues.put("`staff_id`", model.staffId != null ? model.staffId : null);
    contentValues.put("`work_id`", model.workId != null ? model.workId : null);
    contentValues.put("`op`", model.op != null ? model.op : null);
    contentValues.put("`process_code`", model.processCode != null ? model.processCode : null);
    contentValues.put("`shift_day`", model.shiftDay != null ? model.shiftDay : null);
    contentValues.put("`move_out`", model.moveOut != null ? model.moveOut : null);
    contentValues.put("`output`", model.output);
    contentValues.put("`create_by`", model.createBy != null ? model.createBy : null);
    contentValues.put("`create_time`", model.createTime != null ? model.createTime : null);
    contentValues.put("`modify_by`", model.modifyBy != null ? model.modifyBy : null);
    contentValues.put("`modify_time`", model.modifyTime != null ? model.modifyTime : null);
    contentValues.put("`sync_time`", model.syncTime != null ? model.syncTime : null);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement databaseStatement, WorkTrackingModel model, int start) {
    // Each column binds at its 1-based position plus start. For start 0, moveIn fills placeholder
    // 1 and syncTime fills placeholder 14, the same order as the insert SQL's column list.
    databaseStatement.bindStringOrNull(1 + start, model.moveIn);
    databaseStatement.bindStringOrNull(2 + start, model.lineId);
    databaseStatement.bindStringOrNull(3 + start, model.staffId);
    databaseStatement.bindStringOrNull(4 + start, model.workId);
    databaseStatement.bindStringOrNull(5 + start, model.op);
    databaseStatement.bindStringOrNull(6 + start, model.processCode);
    databaseStatement.bindStringOrNull(7 + start, model.shiftDay);
    databaseStatement.bindStringOrNull(8 + start, model.moveOut);
    // output is an int widened to long for bindLong, and a model whose output was never set binds
    // 0.
    databaseStatement.bindLong(9 + start, model.output);
    databaseStatement.bindStringOrNull(10 + start, model.createBy);
    databaseStatement.bindStringOrNull(11 + start, model.createTime);
    databaseStatement.bindStringOrNull(12 + start, model.modifyBy);
    databaseStatement.bindStringOrNull(13 + start, model.modifyTime);
    databaseStatement.bindStringOrNull(14 + start, model.syncTime);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement databaseStatement, WorkTrackingModel model) {
    // Placeholders 1 to 14 fill the SET list in column order, and 15 to 19 fill the WHERE clause
    // with the five key fields. Both halves come from the same model, so the SET values for the
    // key columns only rewrite what the WHERE already matched. A model whose key fields were
    // edited matches the row with the new key, if any, rather than its old row.
    databaseStatement.bindStringOrNull(1, model.moveIn);
    databaseStatement.bindStringOrNull(2, model.lineId);
    databaseStatement.bindStringOrNull(3, model.staffId);
    databaseStatement.bindStringOrNull(4, model.workId);
    databaseStatement.bindStringOrNull(5, model.op);
    databaseStatement.bindStringOrNull(6, model.processCode);
    databaseStatement.bindStringOrNull(7, model.shiftDay);
    databaseStatement.bindStringOrNull(8, model.moveOut);
    databaseStatement.bindLong(9, model.output);
    databaseStatement.bindStringOrNull(10, model.createBy);
    databaseStatement.bindStringOrNull(11, model.createTime);
    databaseStatement.bindStringOrNull(12, model.modifyBy);
    databaseStatement.bindStringOrNull(13, model.modifyTime);
    databaseStatement.bindStringOrNull(14, model.syncTime);
    databaseStatement.bindStringOrNull(15, model.moveIn);
    databaseStatement.bindStringOrNull(16, model.lineId);
    databaseStatement.bindStringOrNull(17, model.staffId);
    databaseStatement.bindStringOrNull(18, model.workId);
    databaseStatement.bindStringOrNull(19, model.op);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement databaseStatement, WorkTrackingModel model) {
    // Bound in the order of getDeleteStatementQuery's WHERE clause: moveIn, lineId, staffId,
    // workId, then op.
    databaseStatement.bindStringOrNull(1, model.moveIn);
    databaseStatement.bindStringOrNull(2, model.lineId);
    databaseStatement.bindStringOrNull(3, model.staffId);
    databaseStatement.bindStringOrNull(4, model.workId);
    databaseStatement.bindStringOrNull(5, model.op);
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `WORK_TRACKING`(`move_in`,`line_id`,`staff_id`,`work_id`,`op`,`process_code`,`shift_day`,`move_out`,`output`,`create_by`,`create_time`,`modify_by`,`modify_time`,`sync_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // There are nineteen placeholders in total: fourteen SET values followed by the five key
    // columns, which bindToUpdateStatement fills in that order.
    return "UPDATE `WORK_TRACKING` SET `move_in`=?,`line_id`=?,`staff_id`=?,`work_id`=?,`op`=?,`process_code`=?,`shift_day`=?,`move_out`=?,`output`=?,`create_by`=?,`create_time`=?,`modify_by`=?,`modify_time`=?,`sync_time`=? WHERE `move_in`=? AND `line_id`=? AND `staff_id`=? AND `work_id`=? AND `op`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `WORK_TRACKING` WHERE `move_in`=? AND `line_id`=? AND `staff_id`=? AND `work_id`=? AND `op`=?";
  }

  @Override
  public final String getCreationQuery() {
    // The five-column PRIMARY KEY lets rows share any four key values. For example, the same line,
    // staff, work and op with two different move_in strings form two rows. The other nine columns,
    // such as move_out and output, are outside the key, so an update can change them without
    // changing which row it addresses.
    return "CREATE TABLE IF NOT EXISTS `WORK_TRACKING`(`move_in` TEXT, `line_id` TEXT, `staff_id` TEXT, `work_id` TEXT, `op` TEXT, `process_code` TEXT, `shift_day` TEXT, `move_out` TEXT, `output` INTEGER, `create_by` TEXT, `create_time` TEXT, `modify_by` TEXT, `modify_time` TEXT, `sync_time` TEXT, PRIMARY KEY(`move_in`, `line_id`, `staff_id`, `work_id`, `op`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, WorkTrackingModel model) {
    // Each column is looked up by name. A missing or NULL column gives null for String fields and
    // 0 for output.
    model.moveIn = cursor.getStringOrDefault("move_in");
    model.lineId = cursor.getStringOrDefault("line_id");
    model.staffId = cursor.getStringOrDefault("staff_id");
    model.workId = cursor.getStringOrDefault("work_id");
    model.op = cursor.getStringOrDefault("op");
    model.processCode = cursor.getStringOrDefault("process_code");
    model.shiftDay = cursor.getStringOrDefault("shift_day");
    model.moveOut = cursor.getStringOrDefault("move_out");
    model.output = cursor.getIntOrDefault("output");
    model.createBy = cursor.getStringOrDefault("create_by");
    model.createTime = cursor.getStringOrDefault("create_time");
    model.modifyBy = cursor.getStringOrDefault("modify_by");
    model.modifyTime = cursor.getStringOrDefault("modify_time");
    model.syncTime = cursor.getStringOrDefault("sync_time");
  }

  @Override
  public final boolean exists(WorkTrackingModel model, DatabaseWrapper wrapper) {
    // Uses the five-value match from getPrimaryConditionClause to count rows and reports whether
    // at least one row has that key.
    return SQLite.selectCountOf()
    .from(WorkTrackingModel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(WorkTrackingModel model) {
    // The five equality tests are ANDed in key order and all must match. A model that differs from
    // a stored row in any key field is therefore treated as a different row.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(move_in.eq(model.moveIn));
    clause.and(line_id.eq(model.lineId));
    clause.and(staff_id.eq(model.staffId));
    clause.and(work_id.eq(model.workId));
    clause.and(op.eq(model.op));
    return clause;
  }
}
