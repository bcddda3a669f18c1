/*
 * Runs a sign-in from a dialog form and reports the outcome in the form. onCreate injects the
 * fields, and onCreateView inflates the form and wires the button to signIn. signIn checks the
 * fields, disables the button, subscribes once to the SignIn operation's work-done signal and
 * starts the operation on the background executor. The handler posts onSignInDone to the UI
 * thread, which dismisses the dialog on success or shows a message and re-enables the button.
 */
package de.gartatix.sonntag.and.auth;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import de.gartatix.sonntag.and.MainApplication;
import de.gartatix.sonntag.and.R;
import de.gartatix.sonntag.and.debug.log.DpsLog;
import de.gartatix.sonntag.and.debug.log.DpsLogCategory;
import de.gartatix.sonntag.and.library.operation.Operation;
import de.gartatix.sonntag.and.library.operation.OperationFactory;
import de.gartatix.sonntag.and.library.operation.SignIn;
import de.gartatix.sonntag.and.signal.Signal;
import de.gartatix.sonntag.and.utils.concurrent.BackgroundExecutor;
import de.gartatix.sonntag.and.utils.concurrent.ThreadUtils;

import javax.inject.Inject;

/**
 * The sign-in form: user name, password and a sign-in button. It refuses an empty field, runs
 * the SignIn operation in the background, and closes when it succeeds or tells why it failed.
 */
public class AuthenticationFragment extends DialogFragment {
    @Inject OperationFactory _operationFactory;
    @Inject BackgroundExecutor _backgroundExecutor;
    @Inject ThreadUtils _threadUtils;

    private EditText _userNameField;
    private EditText _passwordField;
    private TextView _messageView;
    private Button _signInButton;

    /**
     * Android re-creates fragments through a public no-argument constructor, so this one has to
     * stay.
     */
    public AuthenticationFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injected here, before onCreateView wires the button that leads to the injected fields.
        MainApplication.getApplication().getApplicationGraph().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog() is null when the fragment is embedded instead of shown as a dialog, so the
        // title is set only in the dialog case.
        if (getDialog() != null) {
            getDialog().setTitle(R.string.auth_title);
        }
        // Not attached to the container, because the framework adds the returned view itself.
        View view = inflater.inflate(R.layout.authentication_fragment, container, false);
        _userNameField = (EditText) view.findViewById(R.id.auth_user_name);
        _passwordField = (EditText) view.findViewById(R.id.auth_password);
        _messageView = (TextView) view.findViewById(R.id.auth_message);
        _signInButton = (Button) view.findViewById(R.id.auth_sign_in);
        _signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
        return view;
    }

    private void signIn() {
        // Only the user name is trimmed: " u1 " becomes "u1", and a name of only spaces counts as
        // empty. A password of spaces passes the check.
        String userName = _userNameField.getText().toString().trim();
        String password = _passwordField.getText().toString();
        if (userName.isEmpty() || password.isEmpty()) {
            _messageView.setText(R.string.auth_empty_field);
            return;
        }
        _messageView.setText(R.string.auth_signing_in);
        // Disabled so that another tap cannot start a second sign-in while one runs. Only a
        // failure re-enables it.
        _signInButton.setEnabled(false);

        SignIn signIn = _operationFactory.createSignIn(userName, password);
        // addOnce drops the handler after its first dispatch. It is added before start, so a
        // sign-in that finishes at once still reaches the handler.
        signIn.getWorkDoneSignal().addOnce(new Signal.Handler<Operation<Void>>() {
            @Override
            public void onDispatch(final Operation<Void> operation) {
                // The views are touched only on the UI thread, whichever thread dispatches the
                // signal.
                _threadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onSignInDone(operation.getThrowable());
                    }
                });
            }
        });
        // If DoubleStartException is thrown, only a log entry is made and the button stays
        // disabled.
        try {
            signIn.start(_backgroundExecutor);
        } catch (Operation.DoubleStartException e) {
            DpsLog.e(DpsLogCategory.AUTHENTICATION, e);
        }
    }

    /**
     * Closes the form after a sign-in, else tells whether the server refused or could not be
     * asked, and lets the user try again.
     */
    private void onSignInDone(Throwable throwable) {
        // The fragment may have been removed while the sign-in ran. In that case nothing is done
        // with its views.
        if (!isAdded()) {
            return;
        }
        if (throwable == null) {
            // Dismisses while allowing state loss, so it still works if the result arrives after
            // the activity has saved its state.
            dismissAllowingStateLoss();
            return;
        }
        // SignIn.RefusedException gets the refused message, and any other throwable gets the
        // failure message.
        _messageView.setText(throwable instanceof SignIn.RefusedException ? R.string.auth_refused : R.string.auth_failed);
        _signInButton.setEnabled(true);
    }
}
