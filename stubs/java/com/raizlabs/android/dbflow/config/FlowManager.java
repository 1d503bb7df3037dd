// Stand-in for DBFlow 4.x (not served on Maven Central): FlowManager, which opens the one
// database given to init() and hands out its registered table adapters.
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public class FlowManager {

    private static DatabaseDefinition database;
    private static SQLiteOpenHelper helper;

    /**
     * Opens the database named by the definition; a new file gets every registered adapter's
     * table. Calling it again replaces the previous database.
     */
    public static synchronized void init(Context context, final DatabaseDefinition definition) {
        if (helper != null) {
            helper.close();
        }
        database = definition;
        helper = new SQLiteOpenHelper(context, definition.getDatabaseName(), null, definition.getDatabaseVersion()) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (ModelAdapter<?> adapter : definition.modelAdapters.values()) {
                    db.execSQL(adapter.getCreationQuery());
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // The creation queries use IF NOT EXISTS, so only tables added since are made.
                onCreate(db);
            }
        };
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> ModelAdapter<T> getModelAdapter(Class<T> modelClass) {
        ModelAdapter<?> adapter = database == null ? null : database.modelAdapters.get(modelClass);
        if (adapter == null) {
            throw new RuntimeException("Model object: " + modelClass.getName() + " is not registered with a Database.");
        }
        return (ModelAdapter<T>) adapter;
    }

    public static synchronized DatabaseWrapper getWritableDatabase() {
        if (helper == null) {
            throw new IllegalStateException("FlowManager.init() has not been called.");
        }
        return new DatabaseWrapper(helper.getWritableDatabase());
    }
}
