/*
 * Follows sign-in from a library page's request to its results. A displaySignIn action sent
 * through a LibraryApiMediator must open the form only while the library activity is in front and
 * signed out. The form must reject empty and wrong input and accept ann's password. The signed-in
 * state and ann's entitlement must then reach the model, the page, the folio and the database.
 */
package de.gartatix.sonntag.and.auth;

import static de.gartatix.sonntag.and.auth.FakeEntitlementServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import de.gartatix.sonntag.and.LibraryActivity;
import de.gartatix.sonntag.and.MainApplication;
import de.gartatix.sonntag.and.R;
import de.gartatix.sonntag.and.jsapi.LibraryApiMediator;
import de.gartatix.sonntag.and.library.model.LibraryModel;
import de.gartatix.sonntag.and.model.Folio;
import de.gartatix.sonntag.and.persistence.PersistenceManager;
import de.gartatix.sonntag.and.utils.ModificationKey;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AuthenticationTest {
    /**
     * A LibraryAPIActions event whose single action calls displaySignIn on the
     * authenticationService destination.
     */
    private static final String DISPLAY_SIGN_IN = "{\"event\":{\"type\":\"LibraryAPIActions\",\"actions\":[{\"destination\":"
            + "\"authenticationService\",\"action\":\"call\",\"data\":{\"method\":\"displaySignIn\"}}]}}";
    private final MainApplication _app = (MainApplication) RuntimeEnvironment.getApplication();
    private final FakeEntitlementServer _server;

    /**
     * JUnit builds a new instance per test, so each test starts its own server, which rewrites the
     * settings file, and tearDown stops it.
     */
    public AuthenticationTest() throws Exception {
        _server = new FakeEntitlementServer(_app, false);
    }

    @After
    public void tearDown() {
        _server.stop();
    }

    /**
     * Returns the first added AuthenticationFragment of the activity, or null while no form is
     * shown.
     */
    private static AuthenticationFragment form(Activity activity) {
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment instanceof AuthenticationFragment && fragment.isAdded()) {
                return (AuthenticationFragment) fragment;
            }
        }
        return null;
    }

    private static void signIn(View form, String userName, String password) {
        ((TextView) form.findViewById(R.id.auth_user_name)).setText(userName);
        ((TextView) form.findViewById(R.id.auth_password)).setText(password);
        form.findViewById(R.id.auth_sign_in).performClick();
    }

    @Test
    public void displaySignInOpensTheFormThatSignsIn() throws Exception {
        ActivityController<LibraryActivity> library = Robolectric.buildActivity(LibraryActivity.class).setup();
        LibraryModel model = _app.getApplicationGraph().get(LibraryModel.class);
        ModificationKey key = ModificationKey.forOwner(model);
        Folio folio = new Folio(key, "pf");
        folio.setProductId(key, "p2");
        model.getFolios().put("pf", folio);
        _server.annEntitlements = "<entitlement productId=\"p2\" type=\"purchase\" subscriberId=\"s2\"/>";
        final List<String> urls = new CopyOnWriteArrayList<String>();
        // This WebView's loadUrl only records the URL, so the mediator's scripts are captured as
        // strings; the copy-on-write list lets the test stream over it while more are added.
        LibraryApiMediator mediator = new LibraryApiMediator(new WebView(library.get()) {
            @Override
            public void loadUrl(String url) {
                urls.add(url);
            }
        });
        mediator.out("[{\"event\":{\"type\":\"BridgeInitialized\",\"bridgeLocation\":\"bridge\"}},"
                + "{\"event\":{\"type\":\"LibraryAPIReady\",\"version\":\"1.1\",\"id\":\"test\"}}]");

        // Another activity in front: no form.
        ActivityController<Activity> other = Robolectric.buildActivity(Activity.class).setup();
        // Another activity was set up after the library, so this request must not open a form on
        // the library.
        mediator.out(DISPLAY_SIGN_IN);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(form(library.get()));
        other.pause().stop().destroy();
        // Destroying the other activity and pausing then resuming the library puts the library
        // back in front for the second request.
        library.pause().resume();

        mediator.out(DISPLAY_SIGN_IN);
        shadowOf(Looper.getMainLooper()).idle();
        final View form = form(library.get()).getView();
        final TextView message = (TextView) form.findViewById(R.id.auth_message);
        signIn(form, "ann", "");
        // The empty-field message is set by the click itself, so it is checked without waiting.
        assertEquals(_app.getString(R.string.auth_empty_field), message.getText().toString());

        signIn(form, "ann", "wrong");
        // Any body other than ann's exact credentials gets 401 from the fake server; the refusal
        // message appears later, hence waitFor.
        waitFor(() -> message.getText().toString().equals(_app.getString(R.string.auth_refused)));
        assertFalse(model.isSignedIn());

        signIn(form, "ann", "secret");
        waitFor(() -> form(library.get()) == null);
        assertTrue(model.isSignedIn());
        // The update script must carry the token t-ann from the fake server's sign-in answer; the
        // URL list serves as the failure message.
        assertTrue(urls.toString(), urls.stream().anyMatch(url -> url.contains("'_update'")
                && url.contains("\"isUserAuthenticated\":true,\"userName\":\"ann\",\"token\":\"t-ann\"")));
        // ann's entitlement reaches the folio of its product, the page and the database.
        waitFor(() -> urls.stream().anyMatch(url -> url.contains("folioMap['pf']") && url.contains("\"entitlementType\":\"purchase\"")));
        // The entitlement for product p2 reaches folio pf, whose product id is p2, with type
        // purchase and subscriber s2.
        assertEquals("purchase s2", folio.getEntitlementType() + " " + folio.getSubscriberId());
        assertTrue(_app.getApplicationGraph().get(PersistenceManager.class).loadFolios(key).stream()
                .anyMatch(f -> f.getId().equals("pf") && "purchase".equals(f.getEntitlementType())));

        // Signed in: no form.
        mediator.out(DISPLAY_SIGN_IN);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(form(library.get()));
    }
}
