/*
 * Login form that follows the same pattern as LoginActivity, with its own layout and view IDs. The
 * consultant ID and password fields each get a ValidationWatcher. The login button uses
 * PostponedLoginClickListener and the close view uses PostponedCloseClickListener, each given this
 * activity. A non-cancelable ProgressDialog, the LoginManager and the AccountSession are kept in
 * package-private fields. getCurrentProfile goes through EshopApiManager's api.
 */
package com.tallavia.makeupwizard.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.tallavia.makeupwizard.BaseActivity;
import com.tallavia.makeupwizard.R;
import com.tallavia.makeupwizard.account.AccountSession;
import com.tallavia.makeupwizard.watcher.ValidationWatcher;
import com.tallavia.makeupwizard.service.ServiceLocator;
import com.tallavia.makeupwizard.model.Profile;
import com.tallavia.makeupwizard.network.EshopApiManager;
import com.tallavia.makeupwizard.network.LoginManager;

public class PostponedLoginActivity extends BaseActivity {

    private View loginButton;

    private View closeView;

    EditText consultantIdField;

    EditText passwordField;

    ProgressDialog progressDialog;

    LoginManager loginManager = ServiceLocator.get(LoginManager.class);

    private EshopApiManager eshopApiManager = ServiceLocator.get(EshopApiManager.class);

    AccountSession accountSession = ServiceLocator.get(AccountSession.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_postponed_login);

        this.loginButton = findViewById(R.id.loginButton);
        this.closeView = findViewById(R.id.closeView);
        // These view IDs differ from LoginActivity's consultantId and password IDs, so the two
        // layouts are not interchangeable.
        this.consultantIdField = (EditText) findViewById(R.id.consultantIdEditText);
        this.passwordField = (EditText) findViewById(R.id.passwordEditText);

        this.consultantIdField.addTextChangedListener(
                new ValidationWatcher(this, this.consultantIdField)
        );
        this.passwordField.addTextChangedListener(
                new ValidationWatcher(this, this.passwordField)
        );

        this.progressDialog = new ProgressDialog(this);
        // Not cancelable, so the back key cannot dismiss it; code must dismiss it.
        this.progressDialog.setCancelable(false);
        this.loginButton.setOnClickListener(
                new PostponedLoginClickListener(this)
        );

        this.closeView.setOnClickListener(
                new PostponedCloseClickListener(this)
        );
    }

    final Profile getCurrentProfile() {
        // Returns the api result directly, with no null check.
        return this.eshopApiManager.api.getConsultantProfile();
    }

    public static Intent createIntent(final Context context) {
        // The intent has no action or flags; the explicit class alone routes it.
        Intent intent = new Intent();
        intent.setClass(context, PostponedLoginActivity.class);
        return intent;
    }
}
