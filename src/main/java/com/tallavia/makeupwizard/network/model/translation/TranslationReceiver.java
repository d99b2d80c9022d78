/*
 * Reacts to any broadcast it receives by storing the current configuration locale in
 * SessionManager, clearing cached translations and their timestamp, and then starting
 * TranslationService. The resets run before the start, so the cleared state is in place when the
 * service begins.
 */
package com.tallavia.makeupwizard.network.model.translation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tallavia.makeupwizard.data.SessionManager;

public class TranslationReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String locale = context.getResources().getConfiguration().locale.toString();
		SessionManager.setLocale(locale);
		SessionManager.resetTranslations();
		SessionManager.resetTimeStamp();

		Intent translationServiceIntent = new Intent(context, TranslationService.class);
		context.startService(translationServiceIntent);
	}
}
