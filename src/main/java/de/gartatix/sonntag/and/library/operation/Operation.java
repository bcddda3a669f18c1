package de.gartatix.sonntag.and.library.operation;

import de.gartatix.sonntag.and.debug.log.DpsLog;
import de.gartatix.sonntag.and.debug.log.DpsLogCategory;
import de.gartatix.sonntag.and.signal.Signal;
import de.gartatix.sonntag.and.utils.ModificationKey;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A piece of work that runs once on an executor. It acts on its owner's content with the owner's
 * key, and tells the work-done signal when it ends, whether it succeeded, failed or was cancelled.
 *
 * @param <T> the progress type of the operation
 */
public abstract class Operation<T> {

    public static class DoubleStartException extends Exception {
        public DoubleStartException(String message) {
            super(message);
        }
    }

    protected ModificationKey _key;

    private final boolean _cancelable;
    private final AtomicBoolean _started = new AtomicBoolean(false);
    private volatile boolean _cancelled = false;
    private volatile boolean _done = false;
    private volatile Throwable _throwable = null;
    private final Signal<Operation<T>> _workDoneSignal = new Signal<Operation<T>>();

    protected Operation(boolean cancelable) {
        _cancelable = cancelable;
    }

    /**
     * Called once the injected members are set, before the operation is started.
     */
    public void postConstruct() {
    }

    /**
     * The operation acts with the key of this owner.
     */
    public void setOwner(Object owner) {
        _key = ModificationKey.forOwner(owner);
    }

    protected abstract void doWork() throws Throwable;

    public void start(Executor executor) throws DoubleStartException {
        if (!_started.compareAndSet(false, true)) {
            throw new DoubleStartException(getClass().getSimpleName() + " was already started");
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!_cancelled) {
                        doWork();
                    }
                } catch (Throwable t) {
                    DpsLog.e(DpsLogCategory.LIBRARY, t, "%s failed", Operation.this.getClass().getSimpleName());
                    _throwable = t;
                } finally {
                    _done = true;
                    _workDoneSignal.dispatch(Operation.this);
                }
            }
        });
    }

    /**
     * Asks a cancelable operation to stop; doWork checks isCancelled between its steps.
     */
    public void cancel() {
        if (_cancelable) {
            _cancelled = true;
        }
    }

    public boolean isCancelled() {
        return _cancelled;
    }

    public boolean isDone() {
        return _done;
    }

    public Throwable getThrowable() {
        return _throwable;
    }

    public Signal<Operation<T>> getWorkDoneSignal() {
        return _workDoneSignal;
    }
}
