package telrerel.com.servpad;

import android.app.Application;

import com.beardedhen.androidbootstrap.TypefaceProvider;
import com.raizlabs.android.dbflow.config.FlowManager;

import telrerel.com.servpad.data.CoreManager;
import telrerel.com.servpad.data.model.ServPadDatabase;

/**
 * Opens the local database with every table adapter, loads the saved settings and registers the
 * icon fonts used by the bootstrap views.
 */
public class ServPadApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        FlowManager.init(this, new ServPadDatabase());
        CoreManager.init(this);
        TypefaceProvider.registerDefaultIconSets();
    }
}
