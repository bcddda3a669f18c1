package de.gartatix.sonntag.and.distribution;

import com.google.common.base.Charsets;

import de.gartatix.sonntag.and.auth.AuthenticationProvider;
import de.gartatix.sonntag.and.configuration.SettingsService;
import de.gartatix.sonntag.and.debug.log.DpsLog;
import de.gartatix.sonntag.and.debug.log.DpsLogCategory;
import de.gartatix.sonntag.and.entitlement.EntitlementXmlParser;
import de.gartatix.sonntag.and.signal.Signal;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.xmlpull.v1.XmlPullParserException;

/**
 * The sign-in of content-viewer mode: the distribution endpoint of the entitlement server,
 * POST /distribution/signin with the form fields user and password, answering like /signin.
 */
@Singleton
public class DistributionService implements AuthenticationProvider {
    private final SettingsService _settingsService;
    private final EntitlementXmlParser _parser;
    private final Signal<Boolean> _authenticationChangedSignal = new Signal<Boolean>();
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
        URL url = new URL(_settingsService.getString("EntitlementServerUrl") + "/distribution/signin");
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        String token;
        try {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            try {
                out.write(("user=" + URLEncoder.encode(userName, "UTF-8") + "&password="
                        + URLEncoder.encode(password, "UTF-8")).getBytes(Charsets.UTF_8));
            } finally {
                out.close();
            }
            int status = connection.getResponseCode();
            if (status == HttpURLConnection.HTTP_UNAUTHORIZED) {
                DpsLog.i(DpsLogCategory.AUTHENTICATION, "Sign-in of %s refused", userName);
                return false;
            }
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("The distribution endpoint answered the sign-in with " + status);
            }
            InputStream in = connection.getInputStream();
            try {
                token = _parser.parseSignIn(in).token;
            } finally {
                in.close();
            }
        } catch (XmlPullParserException e) {
            throw new IOException("Unreadable sign-in answer", e);
        } finally {
            connection.disconnect();
        }
        boolean wasAuthenticated = isAuthenticated();
        _token = token;
        if (!wasAuthenticated) {
            _authenticationChangedSignal.dispatch(true);
        }
        return true;
    }

    @Override
    public void logout() {
        if (_token != null) {
            _token = null;
            _authenticationChangedSignal.dispatch(false);
        }
    }
}
