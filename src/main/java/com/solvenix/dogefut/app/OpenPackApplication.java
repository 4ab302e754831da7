/*
 * Installs MultiDex when the base context is attached and lazily builds one shared AppManager on
 * first request, using double-checked locking so concurrent callers get the same instance. On
 * configuration changes it reapplies the language saved by the state service. It also holds a
 * connect-on-start flag, true by default, that other code can read and change.
 */
package com.solvenix.dogefut.app;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;

public class OpenPackApplication extends Application {
    /**
     * Volatile is required for the double-checked locking below, so a thread that sees a non-null
     * value also sees the finished initialization.
     */
    private volatile AppManager appManager;
    private boolean connectOnStart = true;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {

        try {
            // Loads the AsyncTask class here on the main thread before anything else uses it; any
            // failure is ignored.
            Class.forName("android.os.AsyncTask");
        } catch (Throwable e) {
        }
        super.onCreate();
    }

    public AppManager getAppManager() {
        if (appManager == null) {
            synchronized (this) {
                if (appManager == null) {
                    // The manager is fully initialized before being published to the field, so
                    // other threads never get one that is half set up.
                    AppManager manager = new AppManager();
                    manager.initialize(getBaseContext());
                    appManager = manager;
                }
            }
        }
        return appManager;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // This may be the first call and so may build the AppManager here on the main thread.
        StateService stateService = getAppManager().getStateService();
        if (stateService != null) {
            String lang = stateService.getLanguage();
            if (lang != null) {
                stateService.setLocaleForApp(lang);
            }
        }

    }

    public boolean getConnectOnStart() {
        return connectOnStart;
    }

    public void setConnectOnStart(boolean connectOnStart) {
        this.connectOnStart = connectOnStart;
    }
}
