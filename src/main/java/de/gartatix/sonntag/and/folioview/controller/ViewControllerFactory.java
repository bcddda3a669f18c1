package de.gartatix.sonntag.and.folioview.controller;

import android.app.Activity;

import de.gartatix.sonntag.and.content.ContentFactory;
import de.gartatix.sonntag.and.folioview.gesture.FolioViewGestureDetector;
import de.gartatix.sonntag.and.model.Folio;
import de.gartatix.sonntag.and.utils.concurrent.ThreadUtils;

import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Makes the view controllers of the reading screen with the services they use.
 */
@Singleton
public class ViewControllerFactory {

    private final NavigationController _navigationController;
    private final ContentFactory _contentFactory;
    private final ThreadUtils _threadUtils;
    private final FolioViewGestureDetector _gestureDetector;
    private final ScheduledExecutorService _scheduledExecutor;

    @Inject
    public ViewControllerFactory(NavigationController navigationController, ContentFactory contentFactory,
            ThreadUtils threadUtils, FolioViewGestureDetector gestureDetector, ScheduledExecutorService scheduledExecutor) {
        _navigationController = navigationController;
        _contentFactory = contentFactory;
        _threadUtils = threadUtils;
        _gestureDetector = gestureDetector;
        _scheduledExecutor = scheduledExecutor;
    }

    /**
     * The reading screen of the folio, at the navigation controller's current article.
     */
    public FolioViewController createFolioController(Folio folio, Activity activity) {
        return new FolioViewController(folio, activity, _navigationController, _contentFactory, _threadUtils,
                _gestureDetector);
    }

    /**
     * The HUD of the folio; made before the activity sets its content view.
     */
    public HudViewController createHudViewController(Activity activity, Folio folio) {
        return new HudViewController(activity, folio, _scheduledExecutor, _threadUtils);
    }
}
