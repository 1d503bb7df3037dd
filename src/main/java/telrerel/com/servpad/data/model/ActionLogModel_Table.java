/*
 * Maps ActionLogModel objects to and from the ACTION_LOG table through DBFlow. The static Property
 * objects name each column for queries, and the bind methods copy the five fields into the insert,
 * update and delete statements in a fixed placeholder order. loadFromCursor reads a row back into
 * a model. The SQL strings and the bind methods must agree. Insert and update bind all five
 * columns in declaration order, and update and delete then bind the four key columns in their
 * WHERE clauses. exists and getPrimaryConditionClause use those same four key columns.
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

/**
 * Adapter between ActionLogModel and `ACTION_LOG`. All columns are TEXT. The key is timestamp,
 * action, param and result together: timestamps only have seconds, so logs written in the same
 * second stay apart by what they say, and comment is left out so that re-saving a loaded row with
 * a new comment (DbUtil.updateActionLog) updates that row.
 */
public final class ActionLogModel_Table extends ModelAdapter<ActionLogModel> {

  public static final Property<String> timestamp = new Property<String>(ActionLogModel.class, "timestamp");

  public static final Property<String> action = new Property<String>(ActionLogModel.class, "action");

  public static final Property<String> param = new Property<String>(ActionLogModel.class, "param");

  public static final Property<String> result = new Property<String>(ActionLogModel.class, "result");

  public static final Property<String> comment = new Property<String>(ActionLogModel.class, "comment");

  /**
   * Same order as the columns in the creation and insert queries; getAllColumnProperties hands out
   * this one array.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{timestamp,action,param,result,comment};

  public ActionLogModel_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<ActionLogModel> getModelClass() {
    return ActionLogModel.class;
  }

  @Override
  public final String getTableName() {
    return "`ACTION_LOG`";
  }

  @Override
  public final ActionLogModel newInstance() {
    return new ActionLogModel();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Names are compared in backticked form, so the bare "timestamp" and the backticked
    // "`timestamp`" both reach the same case. A column of any other table falls to the default and
    // throws.
    String name = QueryBuilder.quoteIfNeeded(columnName);
    switch (name) {
      case "`timestamp`": {
        return timestamp;
      }
      case "`action`": {
        return action;
      }
      case "`param`": {
        return param;
      }
      case "`result`": {
        return result;
      }
      case "`comment`": {
        return comment;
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
  public final void bindToInsertValues(ContentValues values, ActionLogModel model) {
    // ContentValues keys carry the same backticks as the queries; a null field is put as null and
    // stored as NULL.
    values.put("`timestamp`", model.timestamp != null ? model.timestamp : null );

    values.put("`action`", model.action != null ? model.action : null );

    values.put("`param`", model.param != null ? model.param : null );

    values.put("`result`", model.result != null ? model.result : null );

    values.put("`comment`", model.comment != null ? model.comment : null );
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, ActionLogModel model, int start) {
    // start shifts the placeholders, so with start 0 the fields fill ?1 to ?5 of
    // getCompiledStatementQuery in column order.
    statement.bindStringOrNull(1 + start, model.timestamp);

    statement.bindStringOrNull(2 + start, model.action);

    statement.bindStringOrNull(3 + start, model.param);

    statement.bindStringOrNull(4 + start, model.result);

    statement.bindStringOrNull(5 + start, model.comment);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, ActionLogModel model) {
    // ?1 to ?5 are the SET list and include the key columns. The WHERE is bound from the same
    // model, so a model that only changed its comment rewrites the row it was loaded from.
    statement.bindStringOrNull(1, model.timestamp);

    statement.bindStringOrNull(2, model.action);

    statement.bindStringOrNull(3, model.param);

    statement.bindStringOrNull(4, model.result);

    statement.bindStringOrNull(5, model.comment);

    // Placeholders 6 to 9 are the key in the WHERE clause.
    statement.bindStringOrNull(6, model.timestamp);

    statement.bindStringOrNull(7, model.action);

    statement.bindStringOrNull(8, model.param);

    statement.bindStringOrNull(9, model.result);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, ActionLogModel model) {
    // Only the four key columns are bound, so a row is deleted whatever its comment holds.
    statement.bindStringOrNull(1, model.timestamp);

    statement.bindStringOrNull(2, model.action);

    statement.bindStringOrNull(3, model.param);

    statement.bindStringOrNull(4, model.result);
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `ACTION_LOG`(`timestamp`,`action`,`param`,`result`,`comment`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `ACTION_LOG` SET `timestamp`=?,`action`=?,`param`=?,`result`=?,`comment`=? WHERE `timestamp`=? AND `action`=? AND `param`=? AND `result`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `ACTION_LOG` WHERE `timestamp`=? AND `action`=? AND `param`=? AND `result`=?";
  }

  @Override
  public final String getCreationQuery() {
    // With the four-column key, a second insert of the same timestamp, action, param and result
    // breaks the constraint, even if the comment differs.
    return "CREATE TABLE IF NOT EXISTS `ACTION_LOG`(`timestamp` TEXT, `action` TEXT, `param` TEXT, `result` TEXT, `comment` TEXT, PRIMARY KEY(`timestamp`, `action`, `param`, `result`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, ActionLogModel model) {
    // Columns are read by name, so the column order of a SELECT does not matter here.
    model.timestamp = cursor.getStringOrDefault("timestamp");

    model.action = cursor.getStringOrDefault("action");

    model.param = cursor.getStringOrDefault("param");

    model.result = cursor.getStringOrDefault("result");

    model.comment = cursor.getStringOrDefault("comment");
  }

  @Override
  public final boolean exists(ActionLogModel model, DatabaseWrapper wrapper) {
    // Counts the rows that match the key clause; hasData is true when at least one does.
    return SQLite.selectCountOf()
    .from(ActionLogModel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(ActionLogModel model) {
    // ANDs the same four key columns that the update and delete WHERE clauses use, so exists
    // checks the very row a save would write.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(timestamp.eq(model.timestamp));
    clause.and(action.eq(model.action));
    clause.and(param.eq(model.param));
    clause.and(result.eq(model.result));
    return clause;
  }
}
