/*
 * Form screen that collects a customer's first and last name, address, city, zip, phone and email
 * along with a terms checkbox. Each input gets a watcher or listener built with this activity and
 * the view it watches. Send, close and the terms link are handled by listener classes in this
 * package. CartService and EshopApiManager come from ServiceLocator when the activity is
 * constructed. They stay package-private together with the input fields and the progress dialog.
 * openTermsOfAgreement opens the terms page on a host derived from the session's consultant id.
 */
package com.tallavia.makeupwizard.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallavia.makeupwizard.BaseActivity;
import com.tallavia.makeupwizard.MainApplication;
import com.tallavia.makeupwizard.R;
import com.tallavia.makeupwizard.TrackerId;
import com.tallavia.makeupwizard.di.ServiceLocator;
import com.tallavia.makeupwizard.listener.ConsultantIdWatcher;
import com.tallavia.makeupwizard.listener.EmailWatcher;
import com.tallavia.makeupwizard.listener.TermsCheckedChangeListener;
import com.tallavia.makeupwizard.network.EshopApiManager;
import com.tallavia.makeupwizard.util.CartService;
import com.tallavia.makeupwizard.util.SessionManager;
import com.tallavia.makeupwizard.util.eshop.EshopSubdomain;

public class CustomerInfoActivity extends BaseActivity {

    CheckBox acceptTermsCheckbox;
    private LinearLayout acceptTermsLayout;
    /**
     * Class simple name, package-private so other classes in this package can log under it.
     */
    static final String tag = CustomerInfoActivity.class.getSimpleName();

    ProgressDialog progressDialog;
    private View closeView;
    EditText firstNameEditText;
    EditText lastNameEditText;
    EditText addressEditText;
    EditText cityEditText;
    EditText zipEditText;
    EditText phoneEditText;
    EditText emailEditText;
    private TextView termsLink;
    private Button sendButton;

    /**
     * Resolved when the object is constructed, before onCreate.
     */
    CartService customerStore = ServiceLocator.get(CartService.class);
    EshopApiManager eshopApiManager = ServiceLocator.get(EshopApiManager.class);

    private Context context;

    /**
     * Assigned in onCreate from MainApplication.getTracker with APP_TRACKER.
     */
    com.google.android.gms.analytics.q tracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_info);
        context = this;

        tracker = ((MainApplication) getApplication())
                .getTracker(TrackerId.APP_TRACKER);

        closeView = findViewById(R.id.closeView);
        closeView.setOnClickListener(new CustomerInfoCloseClickListener(this));

        progressDialog = new ProgressDialog(this);
        // Non-cancelable, so once shown it stays up until code dismisses it.
        progressDialog.setCancelable(false);

        acceptTermsCheckbox = (CheckBox) findViewById(R.id.acceptTermsCheckbox);
        // The listener receives both the activity and the checkbox it is attached to.
        acceptTermsCheckbox.setOnCheckedChangeListener(new TermsCheckedChangeListener(this, acceptTermsCheckbox));

        termsLink = (TextView) findViewById(R.id.termsOfAgreementLink);
        termsLink.setOnClickListener(new TermsLinkClickListener(this));

        acceptTermsLayout = (LinearLayout) findViewById(R.id.acceptTermsLayout);

        firstNameEditText = (EditText) findViewById(R.id.firstNameEditText);
        lastNameEditText = (EditText) findViewById(R.id.lastNameEditText);
        addressEditText = (EditText) findViewById(R.id.addressEditText);
        cityEditText = (EditText) findViewById(R.id.cityEditText);
        zipEditText = (EditText) findViewById(R.id.zipEditText);
        phoneEditText = (EditText) findViewById(R.id.phoneEditText);
        emailEditText = (EditText) findViewById(R.id.emailEditText);

        // The six address and contact fields share ConsultantIdWatcher, each bound to its own
        // field, while email gets EmailWatcher.
        firstNameEditText.addTextChangedListener(new ConsultantIdWatcher(this, firstNameEditText));
        lastNameEditText.addTextChangedListener(new ConsultantIdWatcher(this, lastNameEditText));
        addressEditText.addTextChangedListener(new ConsultantIdWatcher(this, addressEditText));
        cityEditText.addTextChangedListener(new ConsultantIdWatcher(this, cityEditText));
        zipEditText.addTextChangedListener(new ConsultantIdWatcher(this, zipEditText));
        phoneEditText.addTextChangedListener(new ConsultantIdWatcher(this, phoneEditText));
        emailEditText.addTextChangedListener(new EmailWatcher(this, emailEditText));

        sendButton = (Button) findViewById(R.id.sendButton);
        sendButton.setOnClickListener(new SendClickListener(this));
    }

    /**
     * Carries no extras and no flags, unlike the other screens' factories.
     */
    public static Intent createCustomerInfoIntent(Context ctx) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClass(ctx, CustomerInfoActivity.class);
        return intent;
    }

    final void openTermsOfAgreement() {
        String consultantId = SessionManager.getConsultantId();
        // The consultant id from the session is mapped by EshopSubdomain and becomes the first
        // label of the page's host name.
        consultantId = EshopSubdomain.forConsultant(consultantId);
        String url = "https://" + consultantId + "-eshop.beauty.example/iframe/Consultant/OnlineRegistrationTerms.aspx";

        // ACTION_VIEW with an https Uri leaves it to the system to pick an app that opens web
        // pages.
        Intent termsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(termsIntent);
    }
}
