// Stand-in for DBFlow 4.x (not served on Maven Central): BaseModel, a row object that saves and
// deletes itself through its registered table adapter. It has no fields, so Gson output of a
// model holds only the model's own fields.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

public class BaseModel {

    /** Updates the row with this primary key when it exists, else inserts one. */
    public boolean save() {
        return adapter().save(this);
    }

    /** Deletes the row with this primary key; false when there was none. */
    public boolean delete() {
        return adapter().delete(this);
    }

    @SuppressWarnings("unchecked")
    private ModelAdapter<BaseModel> adapter() {
        return (ModelAdapter<BaseModel>) FlowManager.getModelAdapter(getClass());
    }
}
