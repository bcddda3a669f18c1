package de.gartatix.sonntag.and.entitlement;

import com.google.common.base.Charsets;

import de.gartatix.sonntag.and.auth.AuthenticationProvider;
import de.gartatix.sonntag.and.configuration.SettingsService;
import de.gartatix.sonntag.and.debug.log.DpsLog;
import de.gartatix.sonntag.and.debug.log.DpsLogCategory;
import de.gartatix.sonntag.and.entitlement.exceptions.EntitlementException;
import de.gartatix.sonntag.and.signal.Signal;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.xmlpull.v1.XmlPullParserException;

/**
 * The client of the entitlement server at the setting "EntitlementServerUrl". POST /signin with
 * the form fields user and password gives the user's token; GET /entitlements?token=... lists
 * that user's entitlements, and GET /entitlements without a token lists those that hold without
 * sign-in. Both answer in XML (see EntitlementXmlParser).
 */
@Singleton
public class EntitlementService implements AuthenticationProvider {
    private final SettingsService _settingsService;
    private final EntitlementXmlParser _parser;
    private final Signal<Boolean> _authenticationChangedSignal = new Signal<Boolean>();
    private final Signal<String> _tokenChangedSignal = new Signal<String>();
    private volatile String _token = null;
    private volatile String _userName = null;

    @Inject
    public EntitlementService(SettingsService settingsService, EntitlementXmlParser parser) {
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

    /**
     * Tells the new token, or null after logout.
     */
    public Signal<String> getTokenChangedChangedSignal() {
        return _tokenChangedSignal;
    }

    /**
     * The token of the signed-in user, or null.
     */
    public String getToken() {
        return _token;
    }

    /**
     * The name of the signed-in user as the server gave it, or null.
     */
    public String getUserName() {
        return _userName;
    }

    @Override
    public boolean signIn(String userName, String password) throws IOException {
        EntitlementXmlParser.SignInAnswer answer = postSignIn(getServerUrl() + "/signin", userName, password, _parser);
        if (answer == null) {
            return false;
        }
        boolean wasAuthenticated = isAuthenticated();
        _userName = answer.userName;
        _token = answer.token;
        _tokenChangedSignal.dispatch(_token);
        if (!wasAuthenticated) {
            _authenticationChangedSignal.dispatch(true);
        }
        return true;
    }

    /**
     * Posts the form fields user and password to the sign-in address. Gives the answer, or null
     * when the server refuses the user (401); throws on any other failure.
     */
    public static EntitlementXmlParser.SignInAnswer postSignIn(String signInUrl, String userName, String password,
            EntitlementXmlParser parser) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(signInUrl).openConnection();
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
                return null;
            }
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException(signInUrl + " answered the sign-in with " + status);
            }
            InputStream in = connection.getInputStream();
            try {
                return parser.parseSignIn(in);
            } finally {
                in.close();
            }
        } catch (XmlPullParserException e) {
            throw new IOException("Unreadable sign-in answer", e);
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Drops the token and the user name; the signals tell it when a user was signed in.
     */
    @Override
    public void logout() {
        if (_token != null) {
            _token = null;
            _userName = null;
            _tokenChangedSignal.dispatch(null);
            _authenticationChangedSignal.dispatch(false);
        }
    }

    /**
     * The entitlements of the signed-in user; when nobody is signed in (as right after a
     * logout), the entitlements that hold without sign-in. Throws EntitlementException when the
     * server cannot be asked, refuses (any answer but 200) or answers unreadably.
     */
    public List<Entitlement> getEntitlements() throws EntitlementException {
        String token = _token;
        try {
            String query = token == null ? "" : "?token=" + URLEncoder.encode(token, "UTF-8");
            HttpURLConnection connection = (HttpURLConnection) new URL(getServerUrl() + "/entitlements" + query).openConnection();
            try {
                int status = connection.getResponseCode();
                if (status != HttpURLConnection.HTTP_OK) {
                    throw new EntitlementException("The entitlement server answered " + status);
                }
                InputStream in = connection.getInputStream();
                try {
                    return _parser.parseEntitlements(in);
                } finally {
                    in.close();
                }
            } finally {
                connection.disconnect();
            }
        } catch (IOException | XmlPullParserException e) {
            throw new EntitlementException("Cannot get the entitlements", e);
        }
    }

    private String getServerUrl() {
        return _settingsService.getString("EntitlementServerUrl");
    }
}
