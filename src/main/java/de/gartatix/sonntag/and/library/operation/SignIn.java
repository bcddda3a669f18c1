package de.gartatix.sonntag.and.library.operation;

import de.gartatix.sonntag.and.auth.AuthenticationProvider;

import javax.inject.Inject;

/**
 * Signs the user in through the authentication provider. A refused sign-in ends with a
 * RefusedException, a server that cannot be asked with an IOException (see getThrowable).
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

    private final String _userName;
    private final String _password;

    public SignIn(String userName, String password) {
        super(false);
        _userName = userName;
        _password = password;
    }

    @Override
    protected void doWork() throws Throwable {
        if (!_authenticationProvider.signIn(_userName, _password)) {
            throw new RefusedException("Sign-in refused for " + _userName);
        }
    }
}
