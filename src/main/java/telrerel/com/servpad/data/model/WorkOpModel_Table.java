/*
 * Maps WorkOpModel objects to and from rows of the WORK_OP SQLite table for DBFlow's ModelAdapter.
 * The static Property fields name the nine columns. The same column order is repeated in
 * ALL_COLUMN_PROPERTIES, the insert and update SQL, the bind methods and loadFromCursor, so adding
 * or moving a column means changing all of them together. Rows are identified by the pair work_id
 * and op, and getPrimaryConditionClause, exists, the update WHERE clause and the delete statement
 * all match on those two values taken from the model.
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

public final class WorkOpModel_Table extends ModelAdapter<WorkOpModel> {


  public static final Property<String> work_id = new Property<String>(WorkOpModel.class, "work_id");

  public static final Property<String> product_name = new Property<String>(WorkOpModel.class, "product_name");

  public static final Property<Integer> input = new Property<Integer>(WorkOpModel.class, "input");

  public static final Property<Integer> status_id = new Property<Integer>(WorkOpModel.class, "status_id");

  public static final Property<String> op = new Property<String>(WorkOpModel.class, "op");

  public static final Property<String> process_code = new Property<String>(WorkOpModel.class, "process_code");

  public static final Property<String> process_name = new Property<String>(WorkOpModel.class, "process_name");

  public static final Property<String> qrcode = new Property<String>(WorkOpModel.class, "qrcode");

  public static final Property<String> sync_time = new Property<String>(WorkOpModel.class, "sync_time");

  /**
   * Order matches the column lists of getCreationQuery and getCompiledStatementQuery.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{work_id,product_name,input,status_id,op,process_code,process_name,qrcode,sync_time};

  public WorkOpModel_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<WorkOpModel> getModelClass() {
    return WorkOpModel.class;
  }

  @Override
  public final String getTableName() {
    return "`WORK_OP`";
  }

  @Override
  public final WorkOpModel newInstance() {
    return new WorkOpModel();
  }

  @Override
  public final Property getProperty(String name) {
    // quoteIfNeeded wraps a bare name in backticks, so both work_id and `work_id` reach the same
    // case below. Any name that is not one of the nine columns falls to the default and throws
    // IllegalArgumentException.
    String sanitizedColumn = QueryBuilder.quoteIfNeeded(name);
    switch(sanitizedColumn) {
      case "`work_id`": {
        return work_id;
      }
      case "`product_name`": {
        return product_name;
      }
      case "`input`": {
        return input;
      }
      case "`status_id`": {
        return status_id;
      }
      case "`op`": {
        return op;
      }
      case "`process_code`": {
        return process_code;
      }
      case "`process_name`": {
        return process_name;
      }
      case "`qrcode`": {
        return qrcode;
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
  public final void bindToInsertValues(ContentValues contentValues, WorkOpModel model) {
    // Keys carry the same backticks as the SQL. String fields go in as they are, including null,
    // while input and statusId are primitives and so always hold a number.
    contentValues.put("`work_id`", model.workId != null ? model.workId : null);
    contentValues.put("`product_name`", model.productName != null ? model.productName : null);
    contentValues.put("`input`", model.input);
    contentValues.put("`status_id`", model.statusId);
    contentValues.put("`op`", model.op != null ? model.op : null);
    contentValues.put("`process_code`", model.processCode != null ? model.processCode : null);
    contentValues.put("`process_name`", model.processName != null ? model.processName : null);
    contentValues.put("`qrcode`", model.qrcode != null ? model.qrcode : null);
    contentValues.put("`sync_time`", model.syncTime != null ? model.syncTime : null);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement databaseStatement, WorkOpModel model, int start) {
    // Positions are offset by start so the caller can place these nine values after earlier
    // placeholders. With start 0, workId binds to placeholder 1 and syncTime to 9, matching the
    // column order of the insert SQL.
    databaseStatement.bindStringOrNull(1 + start, model.workId);
    databaseStatement.bindStringOrNull(2 + start, model.productName);
    databaseStatement.bindLong(3 + start, model.input);
    databaseStatement.bindLong(4 + start, model.statusId);
    databaseStatement.bindStringOrNull(5 + start, model.op);
    databaseStatement.bindStringOrNull(6 + start, model.processCode);
    databaseStatement.bindStringOrNull(7 + start, model.processName);
    databaseStatement.bindStringOrNull(8 + start, model.qrcode);
    databaseStatement.bindStringOrNull(9 + start, model.syncTime);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement databaseStatement, WorkOpModel model) {
    // Placeholders 1 to 9 fill the SET list and 10 and 11 fill the WHERE clause. Both halves come
    // from the same model, so the update hits the row whose work_id and op already equal the
    // model's. Editing either key field on the model therefore targets a different row instead of
    // renaming the old one.
    databaseStatement.bindStringOrNull(1, model.workId);
    databaseStatement.bindStringOrNull(2, model.productName);
    databaseStatement.bindLong(3, model.input);
    databaseStatement.bindLong(4, model.statusId);
    databaseStatement.bindStringOrNull(5, model.op);
    databaseStatement.bindStringOrNull(6, model.processCode);
    databaseStatement.bindStringOrNull(7, model.processName);
    databaseStatement.bindStringOrNull(8, model.qrcode);
    databaseStatement.bindStringOrNull(9, model.syncTime);
    databaseStatement.bindStringOrNull(10, model.workId);
    databaseStatement.bindStringOrNull(11, model.op);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement databaseStatement, WorkOpModel model) {
    // Order must follow getDeleteStatementQuery: workId for the first placeholder, op for the
    // second.
    databaseStatement.bindStringOrNull(1, model.workId);
    databaseStatement.bindStringOrNull(2, model.op);
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `WORK_OP`(`work_id`,`product_name`,`input`,`status_id`,`op`,`process_code`,`process_name`,`qrcode`,`sync_time`) VALUES (?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `WORK_OP` SET `work_id`=?,`product_name`=?,`input`=?,`status_id`=?,`op`=?,`process_code`=?,`process_name`=?,`qrcode`=?,`sync_time`=? WHERE `work_id`=? AND `op`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `WORK_OP` WHERE `work_id`=? AND `op`=?";
  }

  @Override
  public final String getCreationQuery() {
    // The composite PRIMARY KEY lets rows share a work_id as long as op differs, e.g. (W1, 10) and
    // (W1, 20) are two rows. IF NOT EXISTS leaves an existing table as it is, so column changes
    // here do not reach a table that was already created.
    return "CREATE TABLE IF NOT EXISTS `WORK_OP`(`work_id` TEXT, `product_name` TEXT, `input` INTEGER, `status_id` INTEGER, `op` TEXT, `process_code` TEXT, `process_name` TEXT, `qrcode` TEXT, `sync_time` TEXT, PRIMARY KEY(`work_id`, `op`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, WorkOpModel model) {
    // Columns are read by name. When a column is absent from the cursor or NULL, String fields
    // become null and int fields become 0.
    model.workId = cursor.getStringOrDefault("work_id");
    model.productName = cursor.getStringOrDefault("product_name");
    model.input = cursor.getIntOrDefault("input");
    model.statusId = cursor.getIntOrDefault("status_id");
    model.op = cursor.getStringOrDefault("op");
    model.processCode = cursor.getStringOrDefault("process_code");
    model.processName = cursor.getStringOrDefault("process_name");
    model.qrcode = cursor.getStringOrDefault("qrcode");
    model.syncTime = cursor.getStringOrDefault("sync_time");
  }

  @Override
  public final boolean exists(WorkOpModel model, DatabaseWrapper wrapper) {
    // Counts rows that match the model's work_id and op, and reports whether at least one such row
    // is present.
    return SQLite.selectCountOf()
    .from(WorkOpModel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(WorkOpModel model) {
    // The two equality tests are joined with AND, so both key values from the model must match.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(work_id.eq(model.workId));
    clause.and(op.eq(model.op));
    return clause;
  }
}
