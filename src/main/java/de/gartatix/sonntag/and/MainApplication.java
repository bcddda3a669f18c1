/*
 * Sets the static application instance in onCreate and builds the Dagger object graph from
 * ApplicationModule, which activities and fragments reach through getApplication(). Lifecycle
 * callbacks keep a weak reference to the activity most recently created or resumed, cleared when
 * that activity is destroyed.
 */
package de.gartatix.sonntag.and;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import de.gartatix.sonntag.and.utils.Version;

import java.lang.ref.WeakReference;

import dagger.ObjectGraph;

/**
 * Builds the object graph at start and keeps track of the activity in front.
 */
public class MainApplication extends Application {
    public static final Version VIEWER_VERSION = new Version(1, 0);

    /**
     * Set in onCreate. getApplication and getAppContext both return it, and both return null
     * before then.
     */
    private static MainApplication _application;
    /**
     * Volatile, so a read on any thread sees the latest reference. It is weak, so this static
     * field does not keep an activity from being garbage-collected.
     */
    private static volatile WeakReference<Activity> _currentActivity = new WeakReference<Activity>(null);

    private ObjectGraph _applicationGraph;

    public static MainApplication getApplication() {
        return _application;
    }

    public static MainApplication getAppContext() {
        return _application;
    }

    public static Activity getCurrentActivity() {
        return _currentActivity.get();
    }

    public ObjectGraph getApplicationGraph() {
        return _applicationGraph;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        _application = this;
        _applicationGraph = ObjectGraph.create(new ApplicationModule(this));
        // Fills the static injections that the module declares, once the graph exists.
        _applicationGraph.injectStatics();

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Both creation and resume record the activity; start, pause and stop leave the
                // record as it is.
                _currentActivity = new WeakReference<Activity>(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                _currentActivity = new WeakReference<Activity>(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // The record is cleared only when the destroyed activity is the one recorded. For
                // example, if A starts B, B resumes, and then A is destroyed, the record stays on
                // B.
                if (_currentActivity.get() == activity) {
                    _currentActivity = new WeakReference<Activity>(null);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /**
     * Closes the database helper that the graph took from OpenHelperManager.
     */
    @Override
    public void onTerminate() {
        // Releases the helper before the base class finishes terminating.
        OpenHelperManager.releaseHelper();
        super.onTerminate();
    }
}
