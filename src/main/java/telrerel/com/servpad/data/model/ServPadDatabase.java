/*
 * Defines the local database, named ServPad at version 1, and registers twelve model adapters on
 * it. The adapters cover lines, staff, work orders and ops, shift times, defect codes, pause
 * reasons, line status with its log, work tracking with its defect rows, and the action log. Each
 * adapter receives this definition as its database.
 */
package telrerel.com.servpad.data.model;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;

/**
 * The local database: one adapter per table.
 */
public class ServPadDatabase extends DatabaseDefinition {

    public ServPadDatabase() {
        addModelAdapter(new LineModel_Table(this));
        addModelAdapter(new StaffModel_Table(this));
        addModelAdapter(new WorkOpModel_Table(this));
        addModelAdapter(new ShiftTimeModel_Table(this));
        addModelAdapter(new ProcessNgModel_Table(this));
        addModelAdapter(new ProcessNgIsOpenModel_Table(this));
        addModelAdapter(new InvalidModel_Table(this));
        addModelAdapter(new LineMgrModel_Table(this));
        addModelAdapter(new LineMgrLogModel_Table(this));
        addModelAdapter(new WorkTrackingModel_Table(this));
        addModelAdapter(new WorkTrackingNgModel_Table(this));
        addModelAdapter(new ActionLogModel_Table(this));
    }

    @Override
    public String getDatabaseName() {
        return "ServPad";
    }

    @Override
    public int getDatabaseVersion() {
        // A device that already holds the database compares against this number, so a change to
        // any adapter's table needs a higher value.
        return 1;
    }
}
