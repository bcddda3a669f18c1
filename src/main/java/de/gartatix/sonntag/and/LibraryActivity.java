/*
 * Shows the library's covers and swaps the sign-in and sign-out menu items as the user's sign-in
 * state changes. onCreate injects the fields from the application graph, fills the cover grid from
 * the view model's displayable folios and subscribes to the library model's changed signal.
 * onDestroy unsubscribes and destroys the entitlement banner. A change of "isSignedIn" invalidates
 * the options menu, so onPrepareOptionsMenu asks the authentication provider again. Sign-in opens
 * the AuthenticationFragment dialog, and sign-out starts a sign-out operation on the background
 * executor.
 */
package de.gartatix.sonntag.and;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import de.gartatix.sonntag.and.auth.AuthenticationFragment;
import de.gartatix.sonntag.and.auth.AuthenticationProvider;
import de.gartatix.sonntag.and.debug.log.DpsLog;
import de.gartatix.sonntag.and.debug.log.DpsLogCategory;
import de.gartatix.sonntag.and.library.CoverAdapter;
import de.gartatix.sonntag.and.library.CoverGridView;
import de.gartatix.sonntag.and.library.EntitlementBannerView;
import de.gartatix.sonntag.and.library.model.LibraryModel;
import de.gartatix.sonntag.and.library.model.LibraryViewModel;
import de.gartatix.sonntag.and.library.operation.Operation;
import de.gartatix.sonntag.and.library.operation.OperationFactory;
import de.gartatix.sonntag.and.library.preview.FolioPreviewProvider;
import de.gartatix.sonntag.and.model.PropertyChange;
import de.gartatix.sonntag.and.signal.Signal;
import de.gartatix.sonntag.and.utils.DpsActivity;
import de.gartatix.sonntag.and.utils.concurrent.BackgroundExecutor;
import de.gartatix.sonntag.and.utils.concurrent.ThreadUtils;

import java.util.List;

import javax.inject.Inject;

/**
 * The launcher: the library's folios as a grid of covers, with the entitlement banner above them
 * and a sign-in or sign-out item in the options menu.
 */
public class LibraryActivity extends DpsActivity {
    /**
     * Tag under which the sign-in dialog is added to the fragment manager.
     */
    static final String AUTHENTICATION_FRAGMENT_TAG = "authentication";

    /**
     * These fields are filled by the application graph in onCreate and are null before that call.
     */
    @Inject LibraryModel _libraryModel;
    @Inject LibraryViewModel _libraryViewModel;
    @Inject FolioPreviewProvider _previewProvider;
    @Inject AuthenticationProvider _authenticationProvider;
    @Inject OperationFactory _operationFactory;
    @Inject BackgroundExecutor _backgroundExecutor;
    @Inject ThreadUtils _threadUtils;

    /**
     * Rebuilds the options menu on the UI thread when the sign-in state changes.
     */
    private final Signal.Handler<List<PropertyChange<LibraryModel>>> _libraryChangedHandler = new Signal.Handler<List<PropertyChange<LibraryModel>>>() {
        @Override
        public void onDispatch(List<PropertyChange<LibraryModel>> changes) {
            // Only the first "isSignedIn" entry counts. One menu rebuild covers every change in
            // the batch, so the loop returns after scheduling it.
            for (PropertyChange<LibraryModel> change : changes) {
                if (change.getPropertyName().equals("isSignedIn")) {
                    // The rebuild is posted to the UI thread, so the model may dispatch from
                    // whichever thread changed it.
                    _threadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            invalidateOptionsMenu();
                        }
                    });
                    return;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come before the adapter and the signal subscription below, because both
        // read injected fields.
        MainApplication.getApplication().getApplicationGraph().inject(this);
        setContentView(R.layout.library_activity);
        CoverGridView coverGrid = (CoverGridView) findViewById(R.id.cover_grid);
        coverGrid.setAdapter(new CoverAdapter(this, _libraryViewModel, _previewProvider,
                _libraryViewModel.getDisplayableFolios()));
        // This subscription is paired with the removal in onDestroy, so the model stops calling
        // into this activity once it is destroyed.
        _libraryModel.getChangedSignal().add(_libraryChangedHandler);
    }

    @Override
    protected void onDestroy() {
        _libraryModel.getChangedSignal().remove(_libraryChangedHandler);
        // The banner is a header of the grid; findViewById finds it even when it is scrolled off.
        EntitlementBannerView banner = (EntitlementBannerView) findViewById(R.id.banner_content);
        // findViewById returns null when no view has this id, so destroy is skipped in that case.
        if (banner != null) {
            banner.destroy();
        }
        super.onDestroy();
    }

    /**
     * Shows the sign-in form.
     */
    public void showAuthentication() {
        new AuthenticationFragment().show(getFragmentManager(), AUTHENTICATION_FRAGMENT_TAG);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.library_activity_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Offers "Sign in" while signed out and "Sign out" while signed in.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The provider is asked each time the menu is prepared. That is why invalidating the menu
        // is enough to swap the items.
        boolean authenticated = _authenticationProvider.isAuthenticated();
        menu.findItem(R.id.library_action_sign_in).setVisible(!authenticated);
        menu.findItem(R.id.library_action_sign_out).setVisible(authenticated);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.library_action_sign_in) {
            showAuthentication();
            return true;
        } else if (id == R.id.library_action_sign_out) {
            // Each tap creates a new sign-out operation. A DoubleStartException is only logged,
            // and the tap still counts as handled.
            try {
                _operationFactory.createSignOut().start(_backgroundExecutor);
            } catch (Operation.DoubleStartException e) {
                DpsLog.e(DpsLogCategory.LIBRARY, e, "Cannot start the sign-out");
            }
            return true;
        }
        // Items not handled here go to the base class.
        return super.onOptionsItemSelected(item);
    }
}
