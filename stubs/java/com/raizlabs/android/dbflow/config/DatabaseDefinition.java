// Stand-in for DBFlow 4.x (not served on Maven Central): DatabaseDefinition, the app's database
// class names itself and its version and registers its table adapters here.
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class DatabaseDefinition {

    final Map<Class<?>, ModelAdapter<?>> modelAdapters = new LinkedHashMap<>();

    public abstract String getDatabaseName();

    public abstract int getDatabaseVersion();

    protected void addModelAdapter(ModelAdapter<?> adapter) {
        modelAdapters.put(adapter.getModelClass(), adapter);
    }
}
