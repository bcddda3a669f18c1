/*
 * Runs the sign-out operation against FakeEntitlementServer and checks how it reconciles each
 * folio's entitlement type, depending on network state, sign-in state and server answers. The
 * folio helper puts a folio straight into the model's map under a model-owned key, and entitle
 * overwrites its type through a descriptor. The run helper starts an operation on the app's
 * BackgroundExecutor, waits until it reports done and requires that it ended without a throwable.
 * Each test must assign _server, because tearDown stops it.
 */
package de.gartatix.sonntag.and.library.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import de.gartatix.sonntag.and.MainApplication;
import de.gartatix.sonntag.and.auth.FakeEntitlementServer;
import de.gartatix.sonntag.and.entitlement.EntitlementService;
import de.gartatix.sonntag.and.library.model.LibraryModel;
import de.gartatix.sonntag.and.model.Folio;
import de.gartatix.sonntag.and.model.vo.FolioDescriptor;
import de.gartatix.sonntag.and.utils.ModificationKey;
import de.gartatix.sonntag.and.utils.concurrent.BackgroundExecutor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import dagger.ObjectGraph;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class SignOutTest {
    private final MainApplication _app = (MainApplication) RuntimeEnvironment.getApplication();
    /**
     * Assigned by each test; tearDown dereferences it unconditionally.
     */
    private FakeEntitlementServer _server;

    @After
    public void tearDown() {
        _server.stop();
    }

    /**
     * Bypasses persistence: the folio exists only in the model's map, with the given product id
     * (null means none) and entitlement type.
     */
    private Folio folio(LibraryModel model, String id, String productId, String type) {
        ModificationKey key = ModificationKey.forOwner(model);
        Folio folio = new Folio(key, id);
        folio.setProductId(key, productId);
        model.getFolios().put(id, folio);
        entitle(folio, type);
        return folio;
    }

    /**
     * The descriptor carries only the id and the entitlement type. It is applied with a key owned
     * by the graph's LibraryModel, the same owner the folio helper uses.
     */
    private void entitle(Folio folio, String type) {
        FolioDescriptor descriptor = new FolioDescriptor();
        descriptor.id = folio.getId();
        descriptor.entitlementType = type;
        folio.updateWith(ModificationKey.forOwner(_app.getApplicationGraph().get(LibraryModel.class)), descriptor);
    }

    /**
     * A failure inside the operation surfaces as a non-null throwable, so a sign-out that
     * completes with an error still fails the test here.
     */
    private void run(Operation<?> operation) throws Exception {
        operation.start(_app.getApplicationGraph().get(BackgroundExecutor.class));
        FakeEntitlementServer.waitFor(operation::isDone);
        assertNull(operation.getThrowable());
    }

    /**
     * Types are collected in argument order, so each list compared below reads f0, f1, f2, f3.
     */
    private static List<String> types(Folio... folios) {
        List<String> types = new ArrayList<String>();
        for (Folio folio : folios) {
            types.add(folio.getEntitlementType());
        }
        return types;
    }

    @Test
    public void signOutReconcilesEntitlements() throws Exception {
        _server = new FakeEntitlementServer(_app, false);
        // The public list grants p1 as "free" with subscriber s1/print; ann's list grants p2 as
        // "purchase".
        _server.publicEntitlements = "<entitlement productId=\"p1\" type=\"free\" subscriberId=\"s1\" subscriberType=\"print\"/>";
        _server.annEntitlements = "<entitlement productId=\"p2\" type=\"purchase\"/>";
        ObjectGraph graph = _app.getApplicationGraph();
        LibraryModel model = graph.get(LibraryModel.class);
        EntitlementService auth = graph.get(EntitlementService.class);
        OperationFactory factory = graph.get(OperationFactory.class);
        // f0 has no product id, f1 and f2 match the server lists, f3 (p3) matches neither.
        Folio f0 = folio(model, "f0", null, "integrator"), f1 = folio(model, "f1", "p1", "integrator"),
                f2 = folio(model, "f2", "p2", "purchase"), f3 = folio(model, "f3", "p3", "integrator");
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) _app.getSystemService(Context.CONNECTIVITY_SERVICE));

        // Offline only "integrator" entitlements of folios with a product id go.
        network.setActiveNetworkInfo(null);
        run(factory.createSignOut());
        assertEquals(Arrays.asList("integrator", "", "purchase", ""), types(f0, f1, f2, f3));

        // Online the list is asked after the logout, so it is the one without sign-in, without
        // ann's p2: p1 takes its entitlement, the others with a product id are cleared.
        network.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Signing in through the service directly is enough for the model to report signed in.
        assertTrue(auth.signIn("ann", "secret"));
        assertTrue(model.isSignedIn());
        // Gives f3 a non-integrator type, so the online run shows that an unmatched "purchase" is
        // cleared as well.
        entitle(f3, "purchase");
        run(factory.createSignOut());
        assertFalse(auth.isAuthenticated());
        assertFalse(model.isSignedIn());
        // f0 keeps "integrator" because it has no product id. f1 gets "free" from the public p1
        // entry. f2 loses "purchase" because p2 appears only in ann's list, which is no longer
        // asked. f3 has no match and becomes "".
        assertEquals(Arrays.asList("integrator", "free", "", ""), types(f0, f1, f2, f3));
        // The subscriber fields of the public entry are copied onto f1 along with the type.
        assertEquals("s1 print", f1.getSubscriberId() + " " + f1.getSubscriberType());

        // A refusing server: only "integrator" entitlements go.
        entitle(f1, "integrator");
        entitle(f2, "purchase");
        // Entitlement requests now answer 503; run still requires the operation to finish without
        // a throwable.
        _server.entitlementStatus = 503;
        run(factory.createSignOut());
        assertEquals(Arrays.asList("integrator", "", "purchase", ""), types(f0, f1, f2, f3));
    }

    @Test
    public void contentViewerSignOutRemovesFoliosNotInstalled() throws Exception {
        // The true flag selects the content-viewer mode that the comment above createSignIn relies
        // on.
        _server = new FakeEntitlementServer(_app, true);
        ObjectGraph graph = _app.getApplicationGraph();
        LibraryModel model = graph.get(LibraryModel.class);
        // The installed folio has neither product id nor entitlement type.
        folio(model, "installed", null, null).setInstalled(ModificationKey.forOwner(model), true);
        // Never marked installed, so this folio is the one sign-out should drop.
        folio(model, "remote", "p1", "purchase");

        // The test server signs in only at the distribution endpoint in this mode.
        run(graph.get(OperationFactory.class).createSignIn("ann", "secret"));
        assertTrue(model.isSignedIn());
        run(graph.get(OperationFactory.class).createSignOut());
        assertFalse(model.isSignedIn());
        // Copying into a HashSet compares ids regardless of the concrete key set the model's map
        // returns.
        assertEquals(Collections.singleton("installed"), new HashSet<String>(model.getFolios().keySet()));
    }
}
