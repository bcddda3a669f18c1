package de.gartatix.sonntag.and.utils.concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The app's pool for work that must stay off the UI thread.
 */
@Singleton
public class BackgroundExecutor implements Executor {
    private final ExecutorService _pool = Executors.newFixedThreadPool(4, ThreadUtils.getNamedThreadFactory("BackgroundExecutor"));

    @Inject
    public BackgroundExecutor() {
    }

    @Override
    public void execute(Runnable command) {
        _pool.execute(command);
    }
}
