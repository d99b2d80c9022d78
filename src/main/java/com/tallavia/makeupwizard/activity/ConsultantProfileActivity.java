/*
 * Shows the consultant profile read from ProfileStorage: the full name and email in text views,
 * under header labels that are upper-cased at runtime. The close view and logout button are each
 * handled by a listener object that is given this activity. Views are looked up in onCreate before
 * populateProfile fills them in. createIntent builds the launching intent with NEW_TASK and
 * CLEAR_TOP flags.
 */
package com.tallavia.makeupwizard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.tallavia.makeupwizard.BaseActivity;
import com.tallavia.makeupwizard.R;
import com.tallavia.makeupwizard.account.AccountSession;
import com.tallavia.makeupwizard.service.ServiceLocator;
import com.tallavia.makeupwizard.storage.CartStorage;
import com.tallavia.makeupwizard.storage.LookStorage;
import com.tallavia.makeupwizard.storage.ProfileStorage;
import com.tallavia.makeupwizard.model.Profile;
import com.tallavia.makeupwizard.view.TallaviaTextView;

public class ConsultantProfileActivity extends BaseActivity {

    private View closeView;

    private View logoutButton;

    private TallaviaTextView nameTextView;

    private TallaviaTextView nameHeaderTextView;

    private TallaviaTextView emailTextView;

    private TallaviaTextView emailHeaderTextView;

    /**
     * Cart storage.
     */
    CartStorage cartStorage = ServiceLocator.get(CartStorage.class);

    /**
     * Look storage.
     */
    LookStorage lookStorage = ServiceLocator.get(LookStorage.class);

    /**
     * Account session.
     */
    AccountSession accountSession = ServiceLocator.get(AccountSession.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultant_profile);

        closeView = findViewById(R.id.closeView);
        closeView.setOnClickListener(
                new ConsultantProfileCloseListener(this)
        );

        LinearLayoutManager layoutManager = new LinearLayoutManager();
        layoutManager.a(LinearLayoutManager.VERTICAL);

        this.logoutButton = findViewById(R.id.logoutButton);
        this.logoutButton.setOnClickListener(
                new LogoutClickListener(this)
        );

        this.nameTextView = (TallaviaTextView) findViewById(R.id.nameTextView);
        this.nameHeaderTextView = (TallaviaTextView) findViewById(R.id.nameHeaderTextView);
        // The header text comes from the layout and is upper-cased with the device's default
        // locale, so "Name" becomes "NAME".
        this.nameHeaderTextView.setText(
                this.nameHeaderTextView.getText().toString().toUpperCase()
        );

        this.emailTextView = (TallaviaTextView) findViewById(R.id.emailTextView);
        this.emailHeaderTextView = (TallaviaTextView) findViewById(R.id.emailHeaderTextView);
        this.emailHeaderTextView.setText(
                this.emailHeaderTextView.getText().toString().toUpperCase()
        );

        // This must stay after nameTextView and emailTextView are assigned, because
        // populateProfile uses both fields directly and would throw NullPointerException if they
        // were still null.
        populateProfile();
    }

    /**
     * Populate consultant profile into view.
     */
    private void populateProfile() {
        // A stored profile is required here, because the result is used without a null check.
        Profile profile = ProfileStorage.getProfile();
        // The name is joined with one space, so "Ana" and "Lee" give "Ana Lee"; by Java string
        // concatenation a null part would appear as the text "null".
        String fullName = profile.getFirstName() + " " + profile.getLastName();
        this.nameTextView.setText(fullName);
        this.emailTextView.setText(profile.getEmail());
    }

    /**
     * Create constructor intent to display this activity.
     * @param context Context.
     * @return Intent to start activity.
     */
    public static Intent createIntent(final Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClass(context, ConsultantProfileActivity.class);
        // NEW_TASK lets a context that is not an activity start this intent. CLEAR_TOP finishes
        // any activities above an existing instance in its task, so that instance comes forward
        // and no second copy is stacked.
        int intentFlags = Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP;
        intent.setFlags(intentFlags);
        return intent;
    }
}
