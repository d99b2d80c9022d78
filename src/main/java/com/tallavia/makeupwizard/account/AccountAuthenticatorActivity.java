package com.tallavia.makeupwizard.account;

import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.os.Bundle;

import com.tallavia.makeupwizard.BaseActivity;

/**
 * Base activity that reports its result to the account authenticator response.
 */
public class AccountAuthenticatorActivity extends BaseActivity {

    /**
     * Set only when AccountManager started this activity; otherwise finish() just closes the
     * screen.
     */
    private AccountAuthenticatorResponse response = null;
    public Bundle result = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        response = getIntent().getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE);
        if (response != null) {
            // Tells the AccountManager caller that the request now continues in this activity.
            response.onRequestContinued();
        }
    }

    @Override
    public void finish() {
        if (response != null) {
            // send the result bundle back if set, otherwise send an error.
            if (result != null) {
                response.onResult(result);
            } else {
                response.onError(AccountManager.ERROR_CODE_CANCELED, "canceled");
            }
            // Cleared so that a second finish() call sends nothing; the caller gets exactly one
            // result or error.
            response = null;
        }
        super.finish();
    }
}
