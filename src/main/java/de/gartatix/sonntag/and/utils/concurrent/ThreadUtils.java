package de.gartatix.sonntag.and.utils.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ThreadUtils {
    private final Handler _uiHandler = new Handler(Looper.getMainLooper());

    @Inject
    public ThreadUtils() {
    }

    public boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Runs the task at once when called on the UI thread, else posts it there.
     */
    public void runOnUiThread(Runnable task) {
        if (isMainThread()) {
            task.run();
        } else {
            _uiHandler.post(task);
        }
    }

    /**
     * Posts the task to the UI thread after the delay in milliseconds. With removeExisting, an
     * earlier post of the same task that has not run yet is dropped first.
     */
    public void postOnUiThread(Runnable task, long delayMillis, boolean removeExisting) {
        if (removeExisting) {
            _uiHandler.removeCallbacks(task);
        }
        _uiHandler.postDelayed(task, delayMillis);
    }

    /**
     * Daemon threads named "name-1", "name-2", ...
     */
    public static ThreadFactory getNamedThreadFactory(final String name) {
        final AtomicInteger count = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, name + "-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        };
    }
}
