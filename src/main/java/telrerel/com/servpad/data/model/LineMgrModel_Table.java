/*
 * Maps LineMgrModel objects to and from rows of the LINE_MGR SQLite table through the DBFlow
 * ModelAdapter contract. The static properties name the nine TEXT columns, the query getters
 * supply the SQL, and the bind and load methods move field values into statements or out of
 * cursors. Every SQL string and every bind method lists the columns in the same order, so
 * placeholder positions line up. Adding or moving a column therefore means changing the property
 * array, all queries and all bind and load methods together. move_in is the sole primary key and
 * drives update, delete, exists and the primary condition clause.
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

public final class LineMgrModel_Table extends ModelAdapter<LineMgrModel> {
  /**
   * Primary Key
   */
  public static final Property<String> move_in = new Property<String>(LineMgrModel.class, "move_in");

  public static final Property<String> line_id = new Property<String>(LineMgrModel.class, "line_id");

  public static final Property<String> staff_id = new Property<String>(LineMgrModel.class, "staff_id");

  public static final Property<String> work_id = new Property<String>(LineMgrModel.class, "work_id");

  public static final Property<String> invalid_id = new Property<String>(LineMgrModel.class, "invalid_id");

  public static final Property<String> invalid_text = new Property<String>(LineMgrModel.class, "invalid_text");

  public static final Property<String> op = new Property<String>(LineMgrModel.class, "op");

  public static final Property<String> line_status = new Property<String>(LineMgrModel.class, "line_status");

  public static final Property<String> line_update_time = new Property<String>(LineMgrModel.class, "line_update_time");

  /**
   * Order matches the column list of the INSERT and CREATE statements and the 1-based positions
   * used by the bind methods.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{move_in,line_id,staff_id,work_id,invalid_id,invalid_text,op,line_status,line_update_time};

  public LineMgrModel_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<LineMgrModel> getModelClass() {
    return LineMgrModel.class;
  }

  @Override
  public final String getTableName() {
    return "`LINE_MGR`";
  }

  @Override
  public final LineMgrModel newInstance() {
    return new LineMgrModel();
  }

  @Override
  public final Property getProperty(String name) {
    // The name is normalised to its backtick-quoted form before matching, which is why every case
    // label carries backticks.
    final String columnName = QueryBuilder.quoteIfNeeded(name);
    switch (columnName) {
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
      case "`invalid_id`": {
        return invalid_id;
      }
      case "`invalid_text`": {
        return invalid_text;
      }
      case "`op`": {
        return op;
      }
      case "`line_status`": {
        return line_status;
      }
      case "`line_update_time`": {
        return line_update_time;
      }
      // Any name that is not one of the nine columns ends here, including a column belonging to
      // another table.
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues contentValues, LineMgrModel model) {
    // Keys are the quoted column names, and a null field is put as SQL NULL rather than left out
    // of the values.
    contentValues.put("`move_in`", model.moveIn != null ? model.moveIn : null);
    contentValues.put("`line_id`", model.lineId != null ? model.lineId : null);
    contentValues.put("`staff_id`", model.staffId != null ? model.staffId : null);
    contentValues.put("`work_id`", model.Work_id != null ? model.Work_id : null);
    contentValues.put("`invalid_id`", model.invalidId != null ? model.invalidId : null);
    contentValues.put("`invalid_text`", model.invalidText != null ? model.invalidText : null);
    contentValues.put("`op`", model.Op != null ? model.Op : null);
    contentValues.put("`line_status`", model.lineStatus != null ? model.lineStatus : null);
    contentValues.put("`line_update_time`", model.updateTime != null ? model.updateTime : null);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, LineMgrModel model,
      int start) {
    // With start 0 these positions fill the nine placeholders of getCompiledStatementQuery in
    // order, running from move_in at 1 to line_update_time at 9.
    statement.bindStringOrNull(1 + start, model.moveIn);
    statement.bindStringOrNull(2 + start, model.lineId);
    statement.bindStringOrNull(3 + start, model.staffId);
    statement.bindStringOrNull(4 + start, model.Work_id);
    statement.bindStringOrNull(5 + start, model.invalidId);
    statement.bindStringOrNull(6 + start, model.invalidText);
    statement.bindStringOrNull(7 + start, model.Op);
    statement.bindStringOrNull(8 + start, model.lineStatus);
    statement.bindStringOrNull(9 + start, model.updateTime);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, LineMgrModel model) {
    // Positions 1 to 9 fill the SET list and position 10 fills the WHERE. Both move_in slots take
    // moveIn, so the row is located by the model's current key. For example, moveIn "A" gives SET
    // move_in='A', … WHERE move_in='A'.
    statement.bindStringOrNull(1, model.moveIn );
    statement.bindStringOrNull(2, model.lineId);
    statement.bindStringOrNull(3, model.staffId);
    statement.bindStringOrNull(4, model.Work_id);
    statement.bindStringOrNull(5, model.invalidId);
    statement.bindStringOrNull(6, model.invalidText);
    statement.bindStringOrNull(7, model.Op);
    statement.bindStringOrNull(8, model.lineStatus);
    statement.bindStringOrNull(9, model.updateTime);
    statement.bindStringOrNull(10, model.moveIn);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, LineMgrModel model) {
    // Fills the single placeholder of getDeleteStatementQuery with the primary key.
    statement.bindStringOrNull(1, model.moveIn);
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `LINE_MGR`(`move_in`,`line_id`,`staff_id`,`work_id`,`invalid_id`,`invalid_text`,`op`,`line_status`,`line_update_time`) VALUES (?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `LINE_MGR` SET `move_in`=?,`line_id`=?,`staff_id`=?,`work_id`=?,`invalid_id`=?,`invalid_text`=?,`op`=?,`line_status`=?,`line_update_time`=? WHERE `move_in`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `LINE_MGR` WHERE `move_in`=?";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS leaves an already created table untouched, so columns added here later do not
    // appear in an existing database without a separate migration.
    return "CREATE TABLE IF NOT EXISTS `LINE_MGR`(`move_in` TEXT, `line_id` TEXT, `staff_id` TEXT, `work_id` TEXT, `invalid_id` TEXT, `invalid_text` TEXT, `op` TEXT, `line_status` TEXT, `line_update_time` TEXT, PRIMARY KEY(`move_in`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, LineMgrModel model) {
    // Each value is read by column name, so the column order of the cursor's query does not
    // matter.
    model.moveIn = cursor.getStringOrDefault("move_in" );
    model.lineId = cursor.getStringOrDefault("line_id");
    model.staffId = cursor.getStringOrDefault("staff_id");
    model.Work_id = cursor.getStringOrDefault("work_id");
    model.invalidId = cursor.getStringOrDefault("invalid_id");
    model.invalidText = cursor.getStringOrDefault("invalid_text");
    model.Op = cursor.getStringOrDefault("op");
    model.lineStatus = cursor.getStringOrDefault("line_status");
    model.updateTime = cursor.getStringOrDefault("line_update_time");
  }

  @Override
  public final boolean exists(LineMgrModel model, DatabaseWrapper wrapper) {
    // Counts rows matching the primary key clause and reports true when at least one row with this
    // move_in is stored.
    return SQLite.selectCountOf()
    .from(LineMgrModel.class).where(getPrimaryConditionClause(model))
    .hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(LineMgrModel model) {
    // Builds the WHERE condition from move_in alone, matching the table's single-column primary
    // key.
    final OperatorGroup clause = OperatorGroup.clause();
    clause.and(move_in.eq(model.moveIn));
    return clause;
  }
}
