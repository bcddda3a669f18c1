/*
 * Activity that shows one folio, taken either from the library by id or read from a folio
 * directory and manifest named in the intent extras. onCreate validates the folio, stores it in
 * the view model and requests the orientation the folio supports. When the device is already in
 * that orientation, it also builds the folio view, wires gestures, the HUD and back-navigation
 * signals, and starts a background parse centred on the first article shown. The parse operation
 * is shared between the lifecycle methods and the parse-completion handler and is only touched
 * under _folioParseOperationLock. onPause persists the folio on the executor. onDestroy undoes the
 * setup when the activity is finishing or changing configuration, and the activity recreates
 * itself whenever the device orientation no longer matches the one the folio was laid out in.
 */
package de.gartatix.sonntag.and.folioview;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import de.gartatix.sonntag.and.MainApplication;
import de.gartatix.sonntag.and.R;
import de.gartatix.sonntag.and.content.ContentFactory;
import de.gartatix.sonntag.and.content.MediaPlaybackManager;
import de.gartatix.sonntag.and.content.RendererFactory;
import de.gartatix.sonntag.and.debug.log.DpsLog;
import de.gartatix.sonntag.and.debug.log.DpsLogCategory;
import de.gartatix.sonntag.and.foliomodel.SupportedOrientations;
import de.gartatix.sonntag.and.foliomodel.parser.FolioReaderException;
import de.gartatix.sonntag.and.foliomodel.parser.FolioXmlReader;
import de.gartatix.sonntag.and.folioview.controller.FolioViewController;
import de.gartatix.sonntag.and.folioview.controller.HudViewController;
import de.gartatix.sonntag.and.folioview.controller.NavigationController;
import de.gartatix.sonntag.and.folioview.controller.ViewControllerFactory;
import de.gartatix.sonntag.and.folioview.gesture.FolioViewGestureDetector;
import de.gartatix.sonntag.and.folioview.gesture.FolioViewGestureListener;
import de.gartatix.sonntag.and.folioview.model.FolioViewModel;
import de.gartatix.sonntag.and.folioview.view.FolioDrawerLayout;
import de.gartatix.sonntag.and.image.BitmapFactory;
import de.gartatix.sonntag.and.image.BitmapPool;
import de.gartatix.sonntag.and.library.model.LibraryModel;
import de.gartatix.sonntag.and.library.operation.FolioParse;
import de.gartatix.sonntag.and.library.operation.Operation;
import de.gartatix.sonntag.and.library.operation.OperationFactory;
import de.gartatix.sonntag.and.model.Article;
import de.gartatix.sonntag.and.model.ContentImpl;
import de.gartatix.sonntag.and.model.Folio;
import de.gartatix.sonntag.and.model.FolioPart;
import de.gartatix.sonntag.and.model.Orientation;
import de.gartatix.sonntag.and.model.ScrollPosition;
import de.gartatix.sonntag.and.pdf.PdfManager;
import de.gartatix.sonntag.and.persistence.PersistenceManager;
import de.gartatix.sonntag.and.signal.Signal;
import de.gartatix.sonntag.and.utils.DeviceUtils;
import de.gartatix.sonntag.and.utils.DpsActivity;
import de.gartatix.sonntag.and.utils.ModificationKey;
import de.gartatix.sonntag.and.utils.StorageLocation;
import de.gartatix.sonntag.and.utils.StorageUtils;
import de.gartatix.sonntag.and.utils.concurrent.BackgroundExecutor;
import de.gartatix.sonntag.and.utils.concurrent.ThreadUtils;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.List;

import javax.inject.Inject;

/**
 * Activity that manages a single Folio.
 *
 */
public class FolioActivity extends DpsActivity {

    @Inject
    ContentFactory _contentFactory;

    @Inject
    RendererFactory _rendererFactory;

    @Inject
    BitmapFactory _bitmapFactory;

    @Inject
    BitmapPool _bitmapPool;

    @Inject
    PdfManager _pdfManager;

    @Inject
    MediaPlaybackManager _mediaPlaybackManager;

    @Inject
    DeviceUtils _deviceUtils;

    /**
     * Holds the current folio and the orientation it was laid out in; both are set in onCreate and
     * reset to null in onDestroy.
     */
    @Inject
    FolioViewModel _viewModel;

    @Inject
    NavigationController _navigationController;

    @Inject
    ViewControllerFactory _controllerFactory;

    @Inject
    BackgroundExecutor _executor;

    @Inject
    FolioXmlReader _folioXmlReader;

    @Inject
    ThreadUtils _threadUtils;

    @Inject
    StorageUtils _storageUtils;

    @Inject
    OperationFactory _operationFactory;

    @Inject
    PersistenceManager _persistenceManager;

    @Inject
    LibraryModel _libraryModel;

    @Inject
    FolioViewGestureDetector _gestureDetector;

    @Inject
    FolioViewGestureListener _gestureListener;

    /**
     * Stays null when onCreate returns early or a rotation is pending, which is why
     * onCreateOptionsMenu and onDestroy check it before use.
     */
    private FolioViewController _folioViewController;
    private HudViewController _hudController;
    /**
     * The lazy parse currently running. onCreate sets it, and it is cleared either by the
     * completion handler or by the cancel in onDestroy.
     */
    private FolioParse _folioParseOperation;

    //Separate lock guarding _folioParseOperation
    private final Object _folioParseOperationLock = new Object();

    /**
     * Registered with addOnce, so it runs at most once per parse. It reads the folio id and clears
     * the field inside the lock, then logs and reports any failure outside the lock.
     */
    private final Signal.Handler<Operation<FolioParse.Progress>> _folioParseHandler = new Signal.Handler<Operation<FolioParse.Progress>>() {

        @Override
        public void onDispatch(Operation<FolioParse.Progress> completedParse) {
            String parsedFolioId = null;

            synchronized (_folioParseOperationLock) {
                if (_folioParseOperation != null) {
                    parsedFolioId = _folioParseOperation.getFolioId();
                }

                // Clearing the field here means a later onDestroy has nothing to cancel for a
                // parse that has already completed.
                _folioParseOperation = null;
            }

            DpsLog.d(DpsLogCategory.FOLIO_VIEW, "Lazy parse of %s completed!", parsedFolioId == null ? "<unknown>" : parsedFolioId);

            // A non-null throwable means the parse failed; postParseError then shows an error
            // toast and finishes the activity.
            Throwable parseException = completedParse.getThrowable();
            if (parseException != null) {
                postParseError(parseException);
            }
        }
    };

    /**
     * Stays null until onCreateOptionsMenu inflates the menu, which only happens once a folio view
     * controller exists.
     */
    private MenuItem _backButton = null;

    /**
     * Runs whenever the navigation controller saves a new reading position, and shows the back
     * item on the UI thread. The null check covers a signal that arrives before the menu has been
     * created.
     */
    private final Signal.Handler<Void> _backStackSavedHandler = new Signal.Handler<Void>() {
        @Override
        public void onDispatch(Void value) {
            _threadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (_backButton != null && !_backButton.isVisible()) {
                        _backButton.setVisible(true);
                    }
                }
            });
        }
    };

    /**
     * After a back navigation, the back item is hidden once there is no earlier saved position
     * left, and the HUD timer is restarted. The work is posted to the UI thread because menu items
     * and the HUD are views.
     */
    private final Signal.Handler<Void> _navigatedBackHandler = new Signal.Handler<Void>() {
        @Override
        public void onDispatch(Void value) {
            _threadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!_navigationController.canGoToPreviousReadingPosition()) {
                        _backButton.setVisible(false);
                    }
                    //Restart the HUD timer after navigating back
                    _hudController.startHudTimer();
                }
            });
        }
    };


    /**
     * Is the Activity "paused"? For the purpose of this method a paused ("backgrounded")
     * Activity is one that is not in focus (e.g. the lockscreen overlay is active).
     *
     * @return true if the Activity should be treated as "paused"
     */
    private boolean isActivityPaused() {
        // Uses the application context's keyguard service; restricted input mode being on means
        // the lock screen covers the activity.
        KeyguardManager keyguard = (KeyguardManager) MainApplication.getAppContext().getSystemService(Context.KEYGUARD_SERVICE);
        return keyguard.inKeyguardRestrictedInputMode();
    }

    /**
     * Created in onCreate only after the folio has passed validation, and removed from the storage
     * signal in onDestroy.
     */
    private Signal.Handler<Void> _storageChangedHandler = null;

    /**
     * True when the folio allows only one orientation and the device is currently in the other. In
     * that case onCreate skips building the view, the subscriptions and the parse, and onDestroy
     * skips removing the navigation handlers.
     */
    private boolean _activityNeedsRotation = false;

    public FolioActivity() {
        // Injection happens at construction, before any lifecycle callback reads the injected
        // fields.
        MainApplication.getApplication().getApplicationGraph().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Folio folio =  getFolioFromExtras(getIntent().getExtras());

        // A folio that is missing or not viewable ends the activity before any controller, handler
        // or orientation request is set up.
        if (folio == null || !folio.isViewable()) {
            DpsLog.e(DpsLogCategory.FOLIO_VIEW, "Failed to load a folio from the Activity extras");
            finish();
            return;
        } else {
            _viewModel.setCurrentFolio(folio);
        }

        // Watches storage changes for the whole life of the activity. If the current folio's
        // volume disappears or becomes read-only, the activity finishes.
        _storageChangedHandler = new Signal.Handler<Void>() {

            @Override
            public void onDispatch(Void value) {
                Folio currentFolio = _viewModel.getCurrentFolio();
                if (currentFolio != null) {
                    StorageLocation location = _storageUtils.getLocation(currentFolio.getVolumeId());
                    if (location == null || !location.canWrite()) {
                        //The storage location is gone or not writable while viewing; leave the folio view.
                        DpsLog.e(DpsLogCategory.FOLIO_VIEW, "Storage location removed");
                        finish();
                    }
                }
            }
        };

        _storageUtils.getStorageChangedSignal().add(_storageChangedHandler);

        //hide HUD at the start so that there is no delay if hidden by the user
        _hudController = _controllerFactory.createHudViewController(this, folio);
        // The HUD controller is created before the orientation checks, so it exists even when the
        // view itself is not built.
        _hudController.hideHud();

        final SupportedOrientations req = _viewModel.getOrientationToRequest();

        // NONE means the folio supports no orientation at all, so the folio cannot be shown.
        if (req == SupportedOrientations.NONE) {
            DpsLog.toast(DpsLogCategory.FOLIO_VIEW, getString(R.string.error_folio_not_viewable));
            finish();
            return;
        }

        Orientation currentOrientation = _deviceUtils.getCurrentOrientation();

        // Example: a PORTRAIT_ONLY folio opened while the device is in landscape sets the flag to
        // true. Any request other than the two single-orientation values leaves it false.
        if (req == SupportedOrientations.PORTRAIT_ONLY) {
            _activityNeedsRotation = (currentOrientation == Orientation.LANDSCAPE);
        } else if (req == SupportedOrientations.LANDSCAPE_ONLY) {
            _activityNeedsRotation = (currentOrientation == Orientation.PORTRAIT);
        }

        //force device rotation before executing other code, we don't want to parse or load resources twice
        _deviceUtils.setRequestedOrientation(this, req, true);

        //only prepare folioView if no rotation happening
        if (!_activityNeedsRotation) {
            // Volume keys adjust the music stream while the folio is shown.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);

            // These two subscriptions are removed in onDestroy under the same
            // !_activityNeedsRotation condition, so adding and removing stay paired.
            _navigationController.setCurrentFolio(folio);
            _navigationController.getNewPositionSavedSignal().add(_backStackSavedHandler);
            _navigationController.getNavigatedBackSignal().add(_navigatedBackHandler);

            // The controller's view must be a FolioDrawerLayout, because toggleToc opens and
            // closes its left drawer.
            _folioViewController = _controllerFactory.createFolioController(folio, this);
            _contentView = (FolioDrawerLayout) _folioViewController.getView();
            setContentView(_contentView);

            // Records the orientation the folio was laid out in; shouldRecreate compares it with
            // the device orientation to decide on recreation.
            _viewModel.setCurrentOrientation(currentOrientation);

            _gestureListener.setRoot(_contentView);
            // Single taps that the gesture listener does not handle first hide the soft keyboard
            // and clear focus, and then toggle the HUD. The tap counts as consumed only when a HUD
            // controller exists.
            _gestureListener.setUnhandledOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (getCurrentFocus() != null) { // nothing may have focus, e.g. in touch mode
                        inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                        getCurrentFocus().clearFocus();
                    }

                    if (_hudController != null) {
                        if (_hudController.hudIsVisible()) {
                            _hudController.hideHud();
                        } else {
                            _hudController.showHud();
                        }

                        return true;
                    }

                    return false;
                }

                @Override
                public boolean onDoubleTapEvent(MotionEvent motionEvent) {
                    return false;
                }

                @Override
                public boolean onDoubleTap(MotionEvent motionEvent) {
                    return false;
                }
            });

            //This is where we figure out which article we want to position the lazy parsing around
            String folioId = folio.getId();
            // Example: a folio still at BEGINNING with 12 articles starts at index 11 if it is
            // right-binding and at 0 otherwise. Any saved position uses its focus index instead.
            int initialArticleIndex = 0;
            if(folio.getScrollPosition().equals(ScrollPosition.BEGINNING)) {
                // for left-binding start at start
                if (folio.isRightBinding()) {
                    // start at end if right-binding
                    initialArticleIndex = folio.getArticles().size() -1;
                }
            } else {
                // for explicit position start at position
                initialArticleIndex = folio.getScrollPosition().getFocusIndex();
            }

            // Any earlier parse is cancelled before a new one replaces it, so at most one parse
            // operation is referenced at a time.
            synchronized (_folioParseOperationLock) {
                if (_folioParseOperation != null) {
                    _folioParseOperation.cancel();
                    _folioParseOperation = null;
                }
                _folioParseOperation = _operationFactory.createFolioParse(folio, initialArticleIndex);
                // The handler is subscribed before start() so that it is already in place however
                // quickly the parse finishes.
                _folioParseOperation.getWorkDoneSignal().addOnce(_folioParseHandler);
                DpsLog.d(DpsLogCategory.FOLIO_VIEW, "Kicking off lazy parse of %s...", folioId);
                try {
                    // If start() throws DoubleStartException, the exception is only logged and the
                    // operation stays stored in the field.
                    _folioParseOperation.start(_executor);
                } catch (Operation.DoubleStartException e) {
                    DpsLog.e(DpsLogCategory.FOLIO_VIEW, e);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The HUD is hidden on every resume. The activity is recreated when the device orientation
        // changed while the activity was in the background.
        _hudController.hideHud();

        if (shouldRecreate()) {
            recreateActivity();
        }
    }

    @Override
    public void onLowMemory() {
        // Only delegates to the superclass.
        super.onLowMemory();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Every touch the activity receives is passed to the folio gesture detector, and its
        // result is returned unchanged.
        return _gestureDetector.onTouchEvent(ev);
    }

    private Folio getFolioFromExtras(Bundle extras) {
        Folio folio = null;

        if (extras == null) {
            DpsLog.e(DpsLogCategory.FOLIO_CONTROLLER, "Bundle extras are null. Arguments are required to start the folio activity");
        } else {
            String folioId = extras.getString("folioId");
            if (folioId != null) {
                folio = _libraryModel.getFolios().get(folioId);
            } else {
                Object dir = extras.get("folio_dir");
                if (dir == null) {
                    DpsLog.e(DpsLogCategory.FOLIO_CONTROLLER, "Folio root directory was null");
                } else {
                    Object rawScheme = extras.get("folio_scheme");
                    String scheme = "file";
                    if (rawScheme instanceof String) {
                        scheme = (String)rawScheme;
                    }

                    Object manifest = extras.get("folio_manifest");
                    String manifestName = "Folio.xml";
                    if (manifest instanceof String) {
                        manifestName = (String)manifest;
                    }

                    // A Uri extra is used as it is; any other value is combined with the scheme,
                    // so the scheme extra has no effect when dir is already a Uri.
                    Uri root = dir instanceof Uri ? ((Uri)dir) : Uri.parse(scheme+"://"+dir.toString());

                    Uri fileUri = Uri.withAppendedPath(root, manifestName);
                    try {
                        Context context = getApplicationContext();
                        ContentResolver cr = context.getContentResolver();
                        InputStream is = cr.openInputStream(fileUri);
                        folio = _folioXmlReader.readTopLevelFolioXml(is, root);

                        try {
                            // Mark the side-loaded folio as installed and viewable via its private modification key
                            Field field = ContentImpl.class.getDeclaredField("modificationKey");
                            field.setAccessible(true);
                            ModificationKey key = (ModificationKey)field.get(folio);
                            folio.setInstalled(key, true);
                            folio.setViewable(key, true);
                            folio.setVolumeId(key, "internal");
                            // Every part in the parts map is marked as installed as well, not only
                            // the folio itself.
                            for(String partKey : folio.getPartsMap().keySet()) {
                                FolioPart part = folio.getPartsMap().get(partKey);
                                part.setInstalled(key, true);
                            }
                        } catch (Exception e) {
                            DpsLog.e(DpsLogCategory.FOLIO_VIEW, e);
                            // Any failure while reading or applying the key discards the folio, so
                            // onCreate then finishes the activity.
                            folio = null;
                        }
                    } catch (FolioReaderException e) {
                        DpsLog.e(DpsLogCategory.FOLIO_VIEW, e);
                    } catch (FileNotFoundException e) {
                        DpsLog.e(DpsLogCategory.FOLIO_VIEW, e);
                    }
                }
            }
        }

        return folio;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Full screen is restored when the window regains focus, but only while the HUD is hidden.
        if (hasFocus && !_hudController.hudIsVisible()) {
            //Hides the status bar and returns to full screen mode
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The folio is captured in a final local and persisted on the background executor, so
        // onPause does not block the UI thread. An SQLException is only logged.
        final Folio folio = _viewModel.getCurrentFolio();
        if (folio != null) {
            _executor.execute(new Runnable() {
                @Override
                public void run() {
                    DpsLog.d(DpsLogCategory.FOLIO_VIEWMODEL, "Persisting folio model for folio view: id = %s", folio.getId());
                    try {
                        folio.persist();
                    } catch (SQLException e) {
                        DpsLog.e(DpsLogCategory.DATABASE, e);
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cleanup runs only when the activity is finishing or being recreated for a configuration
        // change; any other destroy leaves the parse, controllers and subscriptions untouched.
        if(this.isFinishing() || isChangingConfigurations()) {
            synchronized (_folioParseOperationLock) {
                if(_folioParseOperation != null) {
                    _folioParseOperation.cancel();
                    _folioParseOperation = null;
                }
            }
            if(_folioViewController != null) {
                _folioViewController.onDestroy();
                _folioViewController = null;
            }
            // Renderer and bitmap resources are released only after the view controller has been
            // torn down.
            _rendererFactory.releaseResources();

            _bitmapFactory.releaseResources(false);

            // Set the holding fields to null once the activity has finished
            _viewModel.setCurrentFolio(null);
            _viewModel.setCurrentOrientation(null);

            // Mirrors the condition in onCreate, where these handlers are only added when no
            // rotation was pending.
            if(!_activityNeedsRotation) {
                _navigationController.getNewPositionSavedSignal().remove(_backStackSavedHandler);
                _navigationController.getNavigatedBackSignal().remove(_navigatedBackHandler);
            }

            _storageUtils.getStorageChangedSignal().remove(_storageChangedHandler);
        }
    }

    private FolioDrawerLayout _contentView = null;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is only inflated once the folio view exists. The about item is removed from the
        // inflated menu.
        if (_folioViewController != null) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.folio_activity_menu, menu);
            menu.removeItem(R.id.folio_action_about);
            _backButton = menu.findItem(R.id.folio_action_back);
            // Starts visible only if an earlier reading position exists; after that, the two
            // navigation handlers change its visibility.
            _backButton.setVisible(_navigationController.canGoToPreviousReadingPosition());
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Items not handled here go to the superclass; the handled ones return true.
        switch (item.getItemId()) {
            case R.id.folio_action_toc:
                toggleToc();
                break;
            case R.id.folio_action_back:
                _navigationController.goToLastSavedPosition();
                break;
            // The up/home item goes to the library rather than to a previous reading position.
            case android.R.id.home:
                _navigationController.gotoLibrary();
                break;
            case R.id.folio_action_about:
                showAboutDialog();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        DpsLog.d(DpsLogCategory.ACTIVITY, "%s@%s - onNewIntent()", this.getClass().getSimpleName(), Integer.toHexString(this.hashCode()));

        Bundle bundle = intent.getExtras();

        Folio folio = getFolioFromExtras(bundle);

        // isResetActivity forces recreation even when the intent names the folio that is already
        // open.
        boolean isResetActivity = bundle != null && bundle.getBoolean("isResetActivity");

        //don't perform action on intents that are for the currently loaded folio
        if ((folio != null && folio != _viewModel.getCurrentFolio()) || isResetActivity) {
            setIntent(intent);
            recreate();
        }
    }

    private void postParseError(final Throwable throwable) {
        // Posted to the UI thread because the parse handler that calls this may run on another
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DpsLog.toast(DpsLogCategory.FOLIO_VIEW, FolioActivity.this.getString(R.string.error_folio_not_viewable));
                FolioActivity.this.finish();
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        DpsLog.d(DpsLogCategory.ACTIVITY, "%s@%s - onConfigurationChanged()", this.getClass().getSimpleName(), Integer.toHexString(this.hashCode()));

        super.onConfigurationChanged(newConfig);

        // A configuration change that leaves the folio's layout orientation out of step with the
        // device recreates the activity.
        if (shouldRecreate()) {
            recreateActivity();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // The hardware menu key toggles the table of contents and is reported as handled.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            toggleToc();
            result = true;
        } else  {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    /**
     * When the content view was never built, only the HUD is hidden.
     */
    private void toggleToc() {
        if(_contentView != null) {
            if (_contentView.isDrawerOpen(Gravity.LEFT)) {
                _contentView.closeDrawer(Gravity.LEFT);
            } else {
                _contentView.openDrawer(Gravity.LEFT);
            }
        }

        _hudController.hideHud();
    }

    private void showAboutDialog() {
        Folio folio = _viewModel.getCurrentFolio();
        if (folio != null) {
            String info = "Folio ID: " + folio.getLocalStorageId() + "\n";
            List<Article> articles = folio.getArticles();
            // The about text shows the folio's local storage id and the id of the article at the
            // current focus index.
            Article article = articles.get(folio.getScrollPosition().getFocusIndex());
            info += "Article ID: " + article.getLocalStorageId();

            // The dialog is built on MainApplication's current activity, not on this one, and is
            // skipped with an error log when that is null.
            Activity currentActivity = MainApplication.getCurrentActivity();
            if (currentActivity != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity)
                        .setMessage(info)
                        .setPositiveButton(R.string.alert_ok, null);

                builder.show();
            } else {
                DpsLog.e(DpsLogCategory.ACTIVITY, "Cannot show about dialog because the currentActivity is null");
            }
        }
    }

    private boolean isDisplayedFolioOrientationMatchDeviceOrientation() {
        Orientation orientation = _viewModel.getCurrentOrientation();
        Orientation currentOrientation = _deviceUtils.getCurrentOrientation();

        // Also false while the view model has no orientation recorded and the device reports one.
        return (currentOrientation == orientation);
    }

    /**
     * Should the Activity be recreated? To determine this, the following are taken into account:
     * <ul>
     * <li>Is the screen on?</li>
     * <li>Is the display orientation of the Folio Activity in line with the device orientation?</li>
     * <li>Is the Activity "Paused"?
     * (see {@link de.gartatix.sonntag.and.folioview.FolioActivity#isActivityPaused()} </li>
     * </ul>
     *
     * @return true if the Activity should be recreated
     */
    private boolean shouldRecreate() {
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);

        // Example: unlocked screen, screen on, folio laid out in PORTRAIT, device now LANDSCAPE,
        // so the result is true. Any lock screen or screen-off state yields false whatever the
        // orientation.
        return !isActivityPaused() && powerManager.isScreenOn() && !isDisplayedFolioOrientationMatchDeviceOrientation();
    }

    private void recreateActivity() {
        // recreate activity to force new orientation
        _threadUtils.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                recreate();
            }
        }, 1, false);
    }

}
