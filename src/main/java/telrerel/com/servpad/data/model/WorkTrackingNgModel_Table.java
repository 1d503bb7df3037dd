/*
 * Maps WorkTrackingNgModel objects to rows of the SQLite table WORK_TRACKING_NG as a DBFlow
 * ModelAdapter. Each column is described by a static Property, and the table's identity is a
 * composite key of seven text columns. The SQL strings and the bind methods share one column
 * order: the seven key columns first, then ng_quantity and the audit and sync columns. Insert
 * binds all 13 values, update binds those 13 plus the 7 key values for its WHERE, and delete binds
 * only the 7 keys. Reads fill a model by column name, and exists builds its lookup from the same
 * key clause.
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

public final class WorkTrackingNgModel_Table extends ModelAdapter<WorkTrackingNgModel> {

  /**
   * Primary Key
   */
  public static final Property<String> move_in = new Property<>(WorkTrackingNgModel.class, "move_in");

  /**
   * Primary Key
   */
  public static final Property<String> line_id = new Property<>(WorkTrackingNgModel.class, "line_id");

  /**
   * Primary Key
   */
  public static final Property<String> staff_id = new Property<>(WorkTrackingNgModel.class, "staff_id");

  /**
   * Primary Key
   */
  public static final Property<String> work_id = new Property<>(WorkTrackingNgModel.class, "work_id");

  /**
   * Primary Key
   */
  public static final Property<String> op = new Property<>(WorkTrackingNgModel.class, "op");

  /**
   * Primary Key
   */
  public static final Property<String> process_code = new Property<>(WorkTrackingNgModel.class, "process_code");

  /**
   * Primary Key
   */
  public static final Property<String> ng_code = new Property<>(WorkTrackingNgModel.class, "ng_code");

  /**
   * ng_quantity is the only integer column; it is written with bindLong and read back with
   * getIntOrDefault, while every other column is text.
   */
  public static final Property<Integer> ng_quantity = new Property<>(WorkTrackingNgModel.class, "ng_quantity");

  public static final Property<String> create_by = new Property<>(WorkTrackingNgModel.class, "create_by");

  public static final Property<String> create_time = new Property<>(WorkTrackingNgModel.class, "create_time");

  public static final Property<String> modify_by = new Property<>(WorkTrackingNgModel.class, "modify_by");

  public static final Property<String> modify_time = new Property<>(WorkTrackingNgModel.class, "modify_time");

  public static final Property<String> sync_time = new Property<>(WorkTrackingNgModel.class, "sync_time");

  /**
   * The order here follows the column list of the insert query and the positions used in
   * bindToInsertStatement. getAllColumnProperties hands out this shared array itself, so a caller
   * that writes into it changes it for every caller.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{move_in,line_id,staff_id,work_id,op,process_code,ng_code,ng_quantity,create_by,create_time,modify_by,modify_time,sync_time};

  /**
   * The database definition passed in goes straight to ModelAdapter, which ties this adapter to
   * that database.
   */
  public WorkTrackingNgModel_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<WorkTrackingNgModel> getModelClass() {
    return WorkTrackingNgModel.class;
  }

  @Override
  public final String getTableName() {
    // The backticked name is the same one written into every SQL string below, so a rename must
    // touch all of them.
    return "`WORK_TRACKING_NG`";
  }

  @Override
  public final WorkTrackingNgModel newInstance() {
    return new WorkTrackingNgModel();
  }

  @Override
  public final Property getProperty(String s) {
    // Quoting first lets a bare name such as op and a quoted `op` both reach the same case,
    // because every case label is in backticks.
    final String name = QueryBuilder.quoteIfNeeded(s);
    switch (name) {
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
      case "`ng_code`": {
        return ng_code;
      }
      case "`ng_quantity`": {
        return ng_quantity;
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
      default:
        // Any name that is not one of the thirteen columns ends here, so a column from another
        // table fails at once instead of returning null.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, WorkTrackingNgModel model) {
    // Keys are stored in backticked form to match the quoted column names; a null field is written
    // as a null value for that column.
    values.put("`move_in`", model.moveIn != null ? model.moveIn : null);
    values.put("`line_id`", model.lineId != null ? model.lineId : null);
    values.put("`staff_id`", model.staffId != null ? model.staffId : null);
    values.put("`work_id`", model.workId != null ? model.workId : null);
    values.put("`op`", model.op != null ? model.op : null);
    values.put("`process_code`", model.processCode != null ? model.processCode : null);
    values.put("`ng_code`", model.ngCode != null ? model.ngCode : null);
    values.put("`ng_quantity`", model.ngQuantity);
    values.put("`create_by`", model.createBy != null ? model.createBy : null);
    values.put("`create_time`", model.createTime != null ? model.createTime : null);
    values.put("`modify_by`", model.modifyBy != null ? model.modifyBy : null);
    values.put("`modify_time`", model.modifyTime != null ? model.modifyTime : null);
    values.put("`sync_time`", model.syncTime != null ? model.syncTime : null);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, WorkTrackingNgModel model, int start) {
    // The start offset shifts every index so these values can follow parameters already bound;
    // with start 0, moveIn goes to index 1 and syncTime to index 13, matching the 13 placeholders
    // of the insert query.
    statement.bindStringOrNull(1 + start, model.moveIn);
    statement.bindStringOrNull(2 + start, model.lineId);
    statement.bindStringOrNull(3 + start, model.staffId);
    statement.bindStringOrNull(4 + start, model.workId);
    statement.bindStringOrNull(5 + start, model.op);
    statement.bindStringOrNull(6 + start, model.processCode);
    statement.bindStringOrNull(7 + start, model.ngCode);
    statement.bindLong(8 + start, model.ngQuantity);
    statement.bindStringOrNull(9 + start, model.createBy);
    statement.bindStringOrNull(10 + start, model.createTime);
    statement.bindStringOrNull(11 + start, model.modifyBy);
    statement.bindStringOrNull(12 + start, model.modifyTime);
    statement.bindStringOrNull(13 + start, model.syncTime);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, WorkTrackingNgModel model) {
    // Indexes 1 to 13 fill the SET list, and indexes 14 to 20 fill the WHERE with the same key
    // fields taken from the model. The row updated is therefore the one whose key equals the
    // model's current key values; changing a key field on a loaded model makes the update look for
    // the new key, not the old row.
    statement.bindStringOrNull(1, model.moveIn);
    statement.bindStringOrNull(2, model.lineId);
    statement.bindStringOrNull(3, model.staffId);
    statement.bindStringOrNull(4, model.workId);
    statement.bindStringOrNull(5, model.op);
    statement.bindStringOrNull(6, model.processCode);
    statement.bindStringOrNull(7, model.ngCode);
    statement.bindLong(8, model.ngQuantity);
    statement.bindStringOrNull(9, model.createBy);
    statement.bindStringOrNull(10, model.createTime);
    statement.bindStringOrNull(11, model.modifyBy);
    statement.bindStringOrNull(12, model.modifyTime);
    statement.bindStringOrNull(13, model.syncTime);
    // If any key field is null it is bound as NULL, and `col`=NULL is never true in SQL, so such
    // an update changes no rows.
    statement.bindStringOrNull(14, model.moveIn);
    statement.bindStringOrNull(15, model.lineId);
    statement.bindStringOrNull(16, model.staffId);
    statement.bindStringOrNull(17, model.workId);
    statement.bindStringOrNull(18, model.op);
    statement.bindStringOrNull(19, model.processCode);
    statement.bindStringOrNull(20, model.ngCode);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement,
      WorkTrackingNgModel model) {
    // The seven values follow the WHERE order of the delete query: move_in, line_id, staff_id,
    // work_id, op, process_code, ng_code.
    statement.bindStringOrNull(1, model.moveIn);
    statement.bindStringOrNull(2, model.lineId);
    statement.bindStringOrNull(3, model.staffId);
    statement.bindStringOrNull(4, model.workId);
    statement.bindStringOrNull(5, model.op);
    statement.bindStringOrNull(6, model.processCode);
    statement.bindStringOrNull(7, model.ngCode);
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `WORK_TRACKING_NG`(`move_in`,`line_id`,`staff_id`,`work_id`,`op`,`process_code`,`ng_code`,`ng_quantity`,`create_by`,`create_time`,`modify_by`,`modify_time`,`sync_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Thirteen SET placeholders followed by seven WHERE placeholders give the 20 positions that
    // bindToUpdateStatement fills.
    return "UPDATE `WORK_TRACKING_NG` SET `move_in`=?,`line_id`=?,`staff_id`=?,`work_id`=?,`op`=?,`process_code`=?,`ng_code`=?,`ng_quantity`=?,`create_by`=?,`create_time`=?,`modify_by`=?,`modify_time`=?,`sync_time`=? WHERE `move_in`=? AND `line_id`=? AND `staff_id`=? AND `work_id`=? AND `op`=? AND `process_code`=? AND `ng_code`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `WORK_TRACKING_NG` WHERE `move_in`=? AND `line_id`=? AND `staff_id`=? AND `work_id`=? AND `op`=? AND `process_code`=? AND `ng_code`=?";
  }

  @Override
  public final String getCreationQuery() {
    // The primary key spans all seven key columns, so two records differ whenever any one of those
    // values differs. No column carries a NOT NULL constraint.
    return "CREATE TABLE IF NOT EXISTS `WORK_TRACKING_NG`(`move_in` TEXT, `line_id` TEXT, `staff_id` TEXT, `work_id` TEXT, `op` TEXT, `process_code` TEXT, `ng_code` TEXT, `ng_quantity` INTEGER, `create_by` TEXT, `create_time` TEXT, `modify_by` TEXT, `modify_time` TEXT, `sync_time` TEXT, PRIMARY KEY(`move_in`, `line_id`, `staff_id`, `work_id`, `op`, `process_code`, `ng_code`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, WorkTrackingNgModel model) {
    // Columns are looked up by name, so the cursor's column order does not matter; a missing or
    // null column leaves the field at the cursor's default value.
    model.moveIn = cursor.getStringOrDefault("move_in");
    model.lineId = cursor.getStringOrDefault("line_id");
    model.staffId = cursor.getStringOrDefault("staff_id");
    model.workId = cursor.getStringOrDefault("work_id");
    model.op = cursor.getStringOrDefault("op");
    model.processCode = cursor.getStringOrDefault("process_code");
    model.ngCode = cursor.getStringOrDefault("ng_code");
    model.ngQuantity = cursor.getIntOrDefault("ng_quantity");
    model.createBy = cursor.getStringOrDefault("create_by");
    model.createTime = cursor.getStringOrDefault("create_time");
    model.modifyBy = cursor.getStringOrDefault("modify_by");
    model.modifyTime = cursor.getStringOrDefault("modify_time");
    model.syncTime = cursor.getStringOrDefault("sync_time");
  }

  @Override
  public final boolean exists(WorkTrackingNgModel model, DatabaseWrapper wrapper) {
    // The count query uses the same key clause that getPrimaryConditionClause builds, so exists
    // agrees with the key matching used by update and delete.
    return SQLite.selectCountOf()
    .from(WorkTrackingNgModel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(WorkTrackingNgModel model) {
    // Each of the seven key columns is compared for equality with the model's field, and the
    // comparisons are joined with AND in the key order. A row must match all seven values.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(move_in.eq(model.moveIn));
    clause.and(line_id.eq(model.lineId));
    clause.and(staff_id.eq(model.staffId));
    clause.and(work_id.eq(model.workId));
    clause.and(op.eq(model.op));
    clause.and(process_code.eq(model.processCode));
    clause.and(ng_code.eq(model.ngCode));
    return clause;
  }
}
