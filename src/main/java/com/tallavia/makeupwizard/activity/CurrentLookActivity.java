/*
 * Lists the current look's products from LookStorage in a vertical RecyclerView, and shows the
 * cart's item count from CartStorage in a ShoppingCartView. The count is read again on every
 * resume and updated by a receiver that is registered only between onResume and onPause, using
 * ShoppingCartActivity's intent filter. The close view, cart view, add-all button and a posted
 * action-bar runnable are handled by helper objects that get this activity. refreshCart and
 * updateAddAllButton are package-private, so other classes in this package can call them.
 */
package com.tallavia.makeupwizard.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.gms.analytics.Tracker;
import com.tallavia.makeupwizard.BaseActivity;
import com.tallavia.makeupwizard.MainApplication;
import com.tallavia.makeupwizard.R;
import com.tallavia.makeupwizard.TrackerId;
import com.tallavia.makeupwizard.adapter.LookAdapter;
import com.tallavia.makeupwizard.service.ServiceLocator;
import com.tallavia.makeupwizard.storage.CartStorage;
import com.tallavia.makeupwizard.storage.LookStorage;
import com.tallavia.makeupwizard.view.ShoppingCartView;

public class CurrentLookActivity extends BaseActivity {

    private View closeView;

    private RecyclerView recyclerView;

    ShoppingCartView cartView;

    private View addAllButton;

    private View actionBarContainer;

    private LookAdapter lookAdapter;

    private BroadcastReceiver cartChangeReceiver;

    @SuppressWarnings("unused")
    private Context context;

    Tracker tracker;

    LookStorage lookStorage = ServiceLocator.get(LookStorage.class);

    CartStorage cartStorage = ServiceLocator.get(CartStorage.class);

    @Override
    protected void onResume() {
        super.onResume();

        // The receiver is created in onCreate, which always runs before onResume, so it is
        // non-null here. Registration must stay paired with onPause: calling unregisterReceiver on
        // a receiver that is not registered throws IllegalArgumentException.
        registerReceiver(this.cartChangeReceiver, ShoppingCartActivity.getCartIntentFilter());
        // Broadcasts sent while the activity was paused never reach the unregistered receiver, so
        // the count is read again here without animation.
        this.cartView.setItemCount(cartStorage.getItemCount(), false);
    }

    @Override
    public void onPause() {
        super.onPause();

        unregisterReceiver(this.cartChangeReceiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_current_look);

        this.context = this;
        this.tracker = ((MainApplication) getApplication()).getTracker(TrackerId.APP_TRACKER);

        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        this.closeView = findViewById(R.id.closeView);
        closeView.setOnClickListener(
                new CurrentLookCloseListener(this)
        );

        this.cartView = (ShoppingCartView) findViewById(R.id.shoppingCartView);
        this.cartView.setOnClickListener(
                new ShoppingCartClickListener(this)
        );

        this.actionBarContainer = findViewById(R.id.actionBarContainer);
        // post queues the runnable on the UI thread, so it runs after onCreate returns rather than
        // during it.
        this.actionBarContainer.post(
                new ActionBarPostRunnable(this)
        );

        this.cartChangeReceiver = new CartChangeReceiver(this);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager();
        layoutManager.a(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter is built once, from the products array returned at this moment.
        lookAdapter = new LookAdapter(this, lookStorage.getProducts());
        recyclerView.setAdapter(lookAdapter);

        // The first display sets the count without animation.
        refreshCart(false);

        this.addAllButton = findViewById(R.id.addAllButton);
        this.addAllButton.setOnClickListener(
                new AddAllClickListener(this)
        );

        // This must come after addAllButton is assigned, because updateAddAllButton uses that
        // field directly.
        updateAddAllButton();
    }

    final void refreshCart(boolean animated) {
        // The animated flag goes to the view as given; the calls made from onCreate and onResume
        // pass false.
        this.cartView.setItemCount(cartStorage.getItemCount(), animated);
    }

    final void updateAddAllButton() {
        // The button is enabled only when the look has at least one product: an empty array gives
        // 0 > 0, which is false, so the button is disabled.
        this.addAllButton.setEnabled(lookStorage.getProducts().length > 0);
    }

    /**
     * Creates constructor intent.
     * @param context Context.
     * @return Intent to be passed to startActivity.
     */
    public static Intent createIntent(final Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClass(context, CurrentLookActivity.class);
        // SINGLE_TOP stops a second instance when this activity is already on top of the stack;
        // the existing one receives onNewIntent instead.
        int intentFlags = Intent.FLAG_ACTIVITY_SINGLE_TOP;
        intent.setFlags(intentFlags);
        return intent;
    }
}
