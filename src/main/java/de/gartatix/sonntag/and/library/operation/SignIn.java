package de.gartatix.sonntag.and.library.operation;

import com.google.common.base.Strings;

import de.gartatix.sonntag.and.auth.AuthenticationProvider;
import de.gartatix.sonntag.and.debug.log.DpsLog;
import de.gartatix.sonntag.and.debug.log.DpsLogCategory;
import de.gartatix.sonntag.and.entitlement.Entitlement;
import de.gartatix.sonntag.and.entitlement.EntitlementService;
import de.gartatix.sonntag.and.entitlement.exceptions.EntitlementException;
import de.gartatix.sonntag.and.library.model.LibraryModel;
import de.gartatix.sonntag.and.model.Folio;
import de.gartatix.sonntag.and.model.vo.FolioDescriptor;

import java.sql.SQLException;

import javax.inject.Inject;

/**
 * Signs the user in through the authentication provider. A refused sign-in ends with a
 * RefusedException, a server that cannot be asked with an IOException (see getThrowable).
 * Signed in at the entitlement service, the library's folios take the user's entitlements.
 */
public class SignIn extends Operation<Void> {

    /**
     * The server refused the user name or password.
     */
    public static class RefusedException extends Exception {
        public RefusedException(String message) {
            super(message);
        }
    }

    @Inject
    AuthenticationProvider _authenticationProvider;
    @Inject
    LibraryModel _libraryModel;

    private final String _userName;
    private final String _password;

    public SignIn(String userName, String password) {
        super(false);
        _userName = userName;
        _password = password;
    }

    @Override
    public void postConstruct() {
        super.postConstruct();
        setOwner(_libraryModel);
    }

    @Override
    protected void doWork() throws Throwable {
        if (!_authenticationProvider.signIn(_userName, _password)) {
            throw new RefusedException("Sign-in refused for " + _userName);
        }
        // In content-viewer mode the provider is the distribution service: no entitlements.
        if (_authenticationProvider instanceof EntitlementService) {
            takeEntitlements((EntitlementService) _authenticationProvider);
        }
    }

    /**
     * Writes each of the user's entitlements onto every library folio of its product, and
     * persists the library when a folio changed. A list that cannot be had is logged only.
     */
    private void takeEntitlements(EntitlementService entitlementService) throws SQLException {
        boolean updated = false;
        try {
            for (Entitlement entitlement : entitlementService.getEntitlements()) {
                final FolioDescriptor descriptor = new FolioDescriptor();
                descriptor.entitlementType = Strings.nullToEmpty(entitlement.type);
                descriptor.subscriberId = Strings.nullToEmpty(entitlement.subscriberId);
                descriptor.subscriberType = Strings.nullToEmpty(entitlement.subscriberType);
                for (Folio folio : _libraryModel.getFolios().values()) {
                    if (entitlement.productId != null && entitlement.productId.equals(folio.getProductId())) {
                        descriptor.id = folio.getId();
                        updated = folio.updateWith(_key, descriptor) || updated;
                    }
                }
            }
        } catch (EntitlementException e) {
            DpsLog.e(DpsLogCategory.AUTHENTICATION, e, "Cannot get the entitlements of %s", _userName);
        }
        if (updated) {
            _libraryModel.persist();
        }
    }
}
