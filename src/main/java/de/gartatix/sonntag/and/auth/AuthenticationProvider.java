package de.gartatix.sonntag.and.auth;

import de.gartatix.sonntag.and.signal.Signal;

import java.io.IOException;

/**
 * The service the user signs in to: the entitlement service, or the distribution service in
 * content-viewer mode.
 */
public interface AuthenticationProvider {

    boolean isAuthenticated();

    /**
     * Tells true when a user signs in and false when he signs out, on the thread that did it.
     */
    Signal<Boolean> getAuthenticationChangedSignal();

    /**
     * Signs in with the user name and password. It asks the server, so it must not run on the UI
     * thread. Returns false when the server refuses them; throws IOException when the server
     * cannot be asked or gives no usable answer.
     */
    boolean signIn(String userName, String password) throws IOException;

    /**
     * Forgets the signed-in user.
     */
    void logout();
}
