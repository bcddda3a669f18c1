/*
 * Registers one lifecycle callback with the application when it is constructed and forwards each
 * activity's pause and resume to a signal of its own; it receives the other lifecycle events and
 * ignores them. Listeners subscribe through the two getters and are handed the activity itself, so
 * code that depends on the foreground activity can follow it without each activity reporting on
 * its own.
 */
package de.gartatix.sonntag.and.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import de.gartatix.sonntag.and.signal.Signal;
import de.gartatix.sonntag.and.signal.SignalFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Tells listeners, with the activity, when an activity of the app pauses or resumes.
 */
@Singleton
public class ActivityLifecycleService {
    private final Signal<Activity> _activityPausedSignal;
    private final Signal<Activity> _activityResumedSignal;

    @Inject
    public ActivityLifecycleService(Application application, SignalFactory signalFactory) {
        // Created before the callback is registered, so the callback never finds a null signal.
        _activityPausedSignal = signalFactory.createSignal();
        _activityResumedSignal = signalFactory.createSignal();

        // Registered on the application, so it covers every activity of the app and not just one;
        // this class never unregisters it.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPaused(Activity activity) {
                _activityPausedSignal.dispatch(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                _activityResumedSignal.dispatch(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Fired on the UI thread with each activity that pauses.
     */
    public Signal<Activity> getActivityPausedSignal() {
        return _activityPausedSignal;
    }

    /**
     * Fired on the UI thread with each activity that resumes.
     */
    public Signal<Activity> getActivityResumedSignal() {
        return _activityResumedSignal;
    }
}
