/*
 * Builds a new AccountAuthenticator for this service on every bind and hands the system its
 * binder.
 */
package com.tallavia.makeupwizard.account;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service that exposes the account authenticator's binder.
 */
public class AccountAuthenticatorService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        AccountAuthenticator authenticator = new AccountAuthenticator(this);
        return authenticator.getIBinder();
    }
}
