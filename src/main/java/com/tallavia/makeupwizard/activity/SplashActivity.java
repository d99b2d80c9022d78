/*
 * Shows a fullscreen splash while preparing files and a market code, then loading translations
 * when online. When offline, it posts the next-screen task after 2000 ms. Otherwise the next
 * screen waits until both dataLoaded and translationsLoaded are set through the accessors, then
 * opens after whatever remains of 2000 ms. loadSettings preloads looks with a
 * LooksPreloadCallback. Back cancels the pending task.
 */
package com.tallavia.makeupwizard.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import com.tallavia.makeupwizard.BaseActivity;
import com.tallavia.makeupwizard.R;
import com.tallavia.makeupwizard.di.ServiceLocator;
import com.tallavia.makeupwizard.util.AssetCopier;
import com.tallavia.makeupwizard.util.LookService;
import com.tallavia.makeupwizard.util.NetworkUtils;
import com.tallavia.makeupwizard.util.SessionManager;
import com.tallavia.makeupwizard.network.model.translation.TranslationService;

import java.util.Calendar;

public class SplashActivity extends BaseActivity {

    long startTime;
    boolean dataLoaded;
    boolean translationsLoaded;
    /**
     * Both timed launches of nextScreenTask go through this one handler, so onBackPressed can
     * cancel either of them.
     */
    private Handler handler = new Handler();
    private LookService settingsService = ServiceLocator.get(LookService.class);
    private TranslationService translationService = ServiceLocator.get(TranslationService.class);
    private Runnable nextScreenTask = new NextScreenRunnable(this);

    // Accessors used by the callback classes of this package.
    static boolean access$900(SplashActivity activity) {
        activity.dataLoaded = true;
        return true;
    }

    static boolean access$1200(SplashActivity activity) {
        activity.translationsLoaded = true;
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Below API 16 it uses the window fullscreen flag. From API 16 on it uses the decor view's
        // fullscreen system UI flag.
        if (Build.VERSION.SDK_INT < 16) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }

        setContentView(R.layout.activity_splash);

        String filesDir = getFilesDir().getAbsolutePath();
        com.quabefen.core.util.a_2.a(this, filesDir);
        // Passes the absolute files-directory path and the asset name to AssetCopier before the
        // app is initialised.
        AssetCopier.copyAsset(this, filesDir, "license.vlc");

        initApp();
    }

    private void initApp() {
        if (SessionManager.getMarketCode() == null) {
            // When no market code is stored, a default one is saved before anything is loaded.
            SessionManager.setMarketCode("en-CC");
        }

        if (!NetworkUtils.isOnline(this)) {
            // When offline, nothing is loaded and the next screen is posted after a fixed 2000 ms.
            handler.postDelayed(nextScreenTask, 2000);
        } else {
            translationService.loadTranslations(new TranslationsCallback(this));
        }
    }

    final void proceedIfReady() {
        if (translationsLoaded && dataLoaded) {
            // Waits out the rest of 2000 ms since startTime. For example, 500 ms elapsed gives a
            // 1500 ms delay, while 2500 ms elapsed gives 2000 > 2500 false and so 0.
            int diff = (int) (Calendar.getInstance().getTimeInMillis() - startTime);
            int timeout = 2000 > diff ? 2000 - diff : 0;
            handler.postDelayed(nextScreenTask, timeout);
        }
    }

    final void loadSettings() {
        settingsService.fetchLooks(new LooksPreloadCallback(this));
    }

    @Override
    public void onBackPressed() {
        // Removing the queued task stops the next screen from opening after the user has backed
        // out of the splash.
        handler.removeCallbacks(nextScreenTask);
        finish();
    }

}
