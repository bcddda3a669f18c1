package de.gartatix.sonntag.and.folioview.controller;

import android.app.ActionBar;
import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import de.gartatix.sonntag.and.model.Folio;
import de.gartatix.sonntag.and.utils.concurrent.ThreadUtils;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * The HUD of the reading screen: the activity's action bar, laid over the content, with the
 * folio's title, the up button to the library and the menu items. While it is hidden, the status
 * bar is hidden too.
 */
public class HudViewController {

    static final long HUD_TIMEOUT_MS = 4000;

    private final Activity _activity;
    private final ActionBar _actionBar;
    private final ScheduledExecutorService _scheduledExecutor;
    private final ThreadUtils _threadUtils;
    private ScheduledFuture<?> _hudTimer;

    private final Runnable _hideHudTask = new Runnable() {
        @Override
        public void run() {
            hideHud();
        }
    };

    /**
     * Must be made before the activity sets its content view.
     */
    HudViewController(Activity activity, Folio folio, ScheduledExecutorService scheduledExecutor, ThreadUtils threadUtils) {
        _activity = activity;
        _scheduledExecutor = scheduledExecutor;
        _threadUtils = threadUtils;
        activity.getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        _actionBar = activity.getActionBar();
        _actionBar.setTitle(folio.getTitle());
        _actionBar.setDisplayHomeAsUpEnabled(true);
    }

    public void hideHud() {
        cancelHudTimer();
        _actionBar.hide();
        _activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void showHud() {
        _activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        _actionBar.show();
    }

    public boolean hudIsVisible() {
        return _actionBar.isShowing();
    }

    /**
     * Hides the HUD after HUD_TIMEOUT_MS, unless it is hidden before.
     */
    public void startHudTimer() {
        cancelHudTimer();
        _hudTimer = _scheduledExecutor.schedule(new Runnable() {
            @Override
            public void run() {
                _threadUtils.runOnUiThread(_hideHudTask);
            }
        }, HUD_TIMEOUT_MS, TimeUnit.MILLISECONDS);
    }

    private void cancelHudTimer() {
        if (_hudTimer != null) {
            _hudTimer.cancel(false);
            _hudTimer = null;
        }
    }
}
