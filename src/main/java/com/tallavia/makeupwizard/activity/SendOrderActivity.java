/*
 * Collects a consultant id and sends the order for it. The field is pre-filled from the session
 * and watched by a ConsultantIdWatcher. The send, register and close actions are handled by
 * package-level listeners. The send listener reaches sendOrder through access$800, which hands the
 * id to SendOrderOnSubscribe and SendOrderSubscriber. A RESULT_OK from request code 1 closes the
 * screen.
 */
package com.tallavia.makeupwizard.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.tallavia.makeupwizard.BaseActivity;
import com.tallavia.makeupwizard.MainApplication;
import com.tallavia.makeupwizard.R;
import com.tallavia.makeupwizard.TrackerId;
import com.tallavia.makeupwizard.watcher.ConsultantIdWatcher;
import com.tallavia.makeupwizard.di.ServiceLocator;
import com.tallavia.makeupwizard.util.SessionManager;
import com.tallavia.makeupwizard.network.EshopApiManager;

public class SendOrderActivity extends BaseActivity {

    static final String TAG = SendOrderActivity.class.getSimpleName();

    EditText consultantIdEditText;
    com.google.android.gms.analytics.Tracker tracker;
    private Button sendButton;
    private View registerButton;
    private View closeView;

    ProgressDialog progressDialog;

    EshopApiManager apiManager = ServiceLocator.get(EshopApiManager.class);
    private Context context;

    // Accessor used by the listener classes of this package.
    static void access$800(SendOrderActivity activity, String consultantId) {
        activity.sendOrder(consultantId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_order);

        context = this;

        MainApplication application = (MainApplication) getApplication();
        // The app-wide tracker is kept in a package-visible field so the listener classes of this
        // package can use it.
        tracker = application.getTracker(TrackerId.APP_TRACKER);

        closeView = findViewById(R.id.closeView);
        closeView.setOnClickListener(new SendOrderCloseClickListener(this));

        progressDialog = new ProgressDialog(this);
        // The dialog cannot be dismissed with the back key.
        progressDialog.setCancelable(false);

        consultantIdEditText = (EditText) findViewById(R.id.consultantIdEditText);
        // The watcher receives both this activity and the field it observes.
        consultantIdEditText.addTextChangedListener(new ConsultantIdWatcher(this, consultantIdEditText));

        // A saved consultant id pre-fills the field. A null or empty id leaves the field blank.
        if (!TextUtils.isEmpty(SessionManager.getConsultantId())) {
            consultantIdEditText.setText(SessionManager.getConsultantId());
        }

        sendButton = (Button) findViewById(R.id.sendButton);
        sendButton.setOnClickListener(new SendClickListener(this));
        registerButton = findViewById(R.id.registerButton);
        registerButton.setOnClickListener(new RegisterClickListener(this));
    }


    private void sendOrder(final String consultantId) {
        // Builds a chain that starts from a SendOrderOnSubscribe bound to this activity and the
        // id, then applies two more calls to it. The result is passed to c.a_2.a together with a
        // SendOrderSubscriber given the same id, so both sides work with the same consultant.
        c.a_2 observable = c.a_2.a(new SendOrderOnSubscribe(this, consultantId))
                .b(c.g.i.a())
                .a(c.a.b.a_2.a());
        c.a_2.a(new SendOrderSubscriber(this, consultantId), observable);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_OK under request code 1 closes this screen as well. Other results leave it
        // open.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClass(context, SendOrderActivity.class);
        // Only NEW_TASK is set, which lets a non-activity context start this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

}
