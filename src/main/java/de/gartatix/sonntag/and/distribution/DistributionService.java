/*
 * Signs in through EntitlementService.postSignIn at the setting "EntitlementServerUrl" plus
 * "/distribution/signin" and keeps the answer's token in memory only. A non-null token is what
 * makes isAuthenticated true. The signal tells true when a sign-in succeeds while signed out and
 * false when logout drops a token.
 */
package de.gartatix.sonntag.and.distribution;

import de.gartatix.sonntag.and.auth.AuthenticationProvider;
import de.gartatix.sonntag.and.configuration.SettingsService;
import de.gartatix.sonntag.and.entitlement.EntitlementService;
import de.gartatix.sonntag.and.entitlement.EntitlementXmlParser;
import de.gartatix.sonntag.and.signal.Signal;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The sign-in of content-viewer mode: the distribution endpoint of the entitlement server,
 * POST /distribution/signin with the form fields user and password, answering like /signin.
 */
@Singleton
public class DistributionService implements AuthenticationProvider {
    private final SettingsService _settingsService;
    private final EntitlementXmlParser _parser;
    private final Signal<Boolean> _authenticationChangedSignal = new Signal<Boolean>();
    /**
     * Volatile, so a thread other than the one that signed in sees the new token in
     * isAuthenticated.
     */
    private volatile String _token = null;

    @Inject
    public DistributionService(SettingsService settingsService, EntitlementXmlParser parser) {
        _settingsService = settingsService;
        _parser = parser;
    }

    @Override
    public boolean isAuthenticated() {
        return _token != null;
    }

    @Override
    public Signal<Boolean> getAuthenticationChangedSignal() {
        return _authenticationChangedSignal;
    }

    @Override
    public boolean signIn(String userName, String password) throws IOException {
        EntitlementXmlParser.SignInAnswer answer = EntitlementService.postSignIn(
                _settingsService.getString("EntitlementServerUrl") + "/distribution/signin", userName, password, _parser);
        // Null means the server answered 401. Any other failure throws out of postSignIn before
        // the token is touched.
        if (answer == null) {
            return false;
        }
        // Read before the token is replaced, so a second sign-in swaps the token without telling
        // the handlers again.
        boolean wasAuthenticated = isAuthenticated();
        _token = answer.token;
        if (!wasAuthenticated) {
            _authenticationChangedSignal.dispatch(true);
        }
        return true;
    }

    @Override
    public void logout() {
        // Logout while signed out changes nothing and dispatches nothing.
        if (_token != null) {
            _token = null;
            _authenticationChangedSignal.dispatch(false);
        }
    }
}
