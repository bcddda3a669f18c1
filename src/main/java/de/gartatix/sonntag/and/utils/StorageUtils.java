package de.gartatix.sonntag.and.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import de.gartatix.sonntag.and.debug.log.DpsLog;
import de.gartatix.sonntag.and.debug.log.DpsLogCategory;
import de.gartatix.sonntag.and.signal.Signal;
import de.gartatix.sonntag.and.signal.SignalFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The storage volumes that folios live on, and news of volumes being mounted or taken away.
 */
@Singleton
public class StorageUtils {

    /** The app's own files folder. */
    public static final String INTERNAL_VOLUME_ID = "internal";

    private final Context _context;
    private final Signal<Void> _storageChangedSignal;

    @Inject
    public StorageUtils(Context context, SignalFactory signalFactory) {
        _context = context;
        _storageChangedSignal = signalFactory.createSignal();

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        filter.addDataScheme("file");
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                DpsLog.d(DpsLogCategory.FOLIO_VIEW, "Storage changed: %s %s", intent.getAction(), intent.getData());
                _storageChangedSignal.dispatch(null);
            }
        }, filter);
    }

    /**
     * The location of the volume with the id, or null when no such volume is known.
     */
    public StorageLocation getLocation(String volumeId) {
        return INTERNAL_VOLUME_ID.equals(volumeId) ? new StorageLocation(_context.getFilesDir()) : null;
    }

    /**
     * Fired on the UI thread when a volume is mounted, unmounted or removed.
     */
    public Signal<Void> getStorageChangedSignal() {
        return _storageChangedSignal;
    }
}
