/*
 * Login screen with consultant ID and password fields, each given its own ValidationWatcher. The
 * skip, login and back buttons are handled by listener objects that get this activity. onCreate
 * builds a non-cancelable ProgressDialog, and package-private fields (the text fields, dialog,
 * tracker, LoginManager and AccountSession) leave that state open to other classes in this
 * package. getCurrentProfile fetches the consultant profile through EshopApiManager's api.
 */
package com.tallavia.makeupwizard.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.analytics.Tracker;
import com.tallavia.makeupwizard.BaseActivity;
import com.tallavia.makeupwizard.MainApplication;
import com.tallavia.makeupwizard.R;
import com.tallavia.makeupwizard.TrackerId;
import com.tallavia.makeupwizard.account.AccountSession;
import com.tallavia.makeupwizard.watcher.ValidationWatcher;
import com.tallavia.makeupwizard.service.ServiceLocator;
import com.tallavia.makeupwizard.model.Profile;
import com.tallavia.makeupwizard.network.EshopApiManager;
import com.tallavia.makeupwizard.network.LoginManager;

public class LoginActivity extends BaseActivity {

    /**
     * Holds the simple class name, "LoginActivity".
     */
    static final String TAG = LoginActivity.class.getSimpleName();

    private View skipButton;

    private View loginButton;

    private View backButton;

    /**
     * Package-private, so other classes in this package can read the entered ID.
     */
    EditText consultantIdField;

    EditText passwordField;

    @SuppressWarnings("unused")
    private Context context;

    Tracker tracker;

    ProgressDialog progressDialog;

    LoginManager loginManager = ServiceLocator.get(LoginManager.class);

    private EshopApiManager eshopApiManager = ServiceLocator.get(EshopApiManager.class);

    AccountSession accountSession = ServiceLocator.get(AccountSession.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        this.context = this;
        this.tracker = ((MainApplication) getApplication()).getTracker(TrackerId.APP_TRACKER);

        this.skipButton = findViewById(R.id.skipButton);
        
        this.loginButton = findViewById(R.id.loginButton);
        this.backButton = findViewById(R.id.backButton);
        this.consultantIdField = (EditText) findViewById(R.id.consultantId);
        this.passwordField = (EditText) findViewById(R.id.password);

        // Each watcher is built with its own field, so each validates only that field.
        this.consultantIdField.addTextChangedListener(
                new ValidationWatcher(this, this.consultantIdField)
        );
        this.passwordField.addTextChangedListener(
                new ValidationWatcher(this, this.passwordField)
        );

        this.skipButton.setOnClickListener(
                new SkipClickListener(this)
        );
        this.progressDialog = new ProgressDialog(this);
        // Because it is not cancelable, the back key cannot dismiss the dialog; code must dismiss
        // it.
        this.progressDialog.setCancelable(false);

        this.loginButton.setOnClickListener(
                new LoginClickListener(this)
        );

        this.backButton.setOnClickListener(
                new BackClickListener(this)
        );
    }

    final Profile getCurrentProfile() {
        // Returns the result of the api call directly, with no caching and no null check.
        return this.eshopApiManager.api.getConsultantProfile();
    }

    private void finishWithResult(final Intent intent) {
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public static Intent createIntent(final Context context) {
        // The intent uses an explicit class and sets no flags, unlike the launching intents of the
        // profile and look screens.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClass(context, LoginActivity.class);
        return intent;
    }
}
