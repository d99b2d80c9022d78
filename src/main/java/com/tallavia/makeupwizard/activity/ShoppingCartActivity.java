/*
 * Shows the cart held by CartService as a vertical list, along with the formatted total, the item
 * count on a ShoppingCartView and a checkout button. onCreate fills all of these once. A
 * CartUpdateReceiver listens for the update_cart action, but only between onResume and onPause.
 * createUpdateIntent and createUpdateFilter share one action string, so a broadcast built with the
 * first is caught by the second. Checkout, close and post-layout work are handed to package-level
 * listener and runnable classes.
 */
package com.tallavia.makeupwizard.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tallavia.makeupwizard.BaseActivity;
import com.tallavia.makeupwizard.MainApplication;
import com.tallavia.makeupwizard.R;
import com.tallavia.makeupwizard.TrackerId;
import com.tallavia.makeupwizard.adapter.CartAdapter;
import com.tallavia.makeupwizard.di.ServiceLocator;
import com.tallavia.makeupwizard.util.CartService;
import com.tallavia.makeupwizard.util.PriceFormatter;
import com.tallavia.makeupwizard.view.TallaviaTextView;
import com.tallavia.makeupwizard.view.ShoppingCartView;

public class ShoppingCartActivity extends BaseActivity {
    private BroadcastReceiver cartReceiver;
    private RecyclerView cartList;
    TextView totalPriceView;
    ShoppingCartView cartView;
    private View closeView;
    private View actionBarContainer;
    Button checkoutButton;
    com.google.android.gms.analytics.Tracker tracker;
    private Context context;

    CartService cartService = ServiceLocator.get(CartService.class);
    CartAdapter cartAdapter;

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and removed in onPause, so cart updates arrive only while the screen is
        // in the foreground. The two calls must stay paired, because unregistering a receiver that
        // is not registered throws.
        registerReceiver(cartReceiver, createUpdateFilter());
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(cartReceiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart);

        context = this;

        MainApplication application = (MainApplication) getApplication();
        tracker = application.getTracker(TrackerId.APP_TRACKER);

        cartAdapter = new CartAdapter(this, cartService.items);
        cartList = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.a(LinearLayoutManager.VERTICAL);
        cartList.setLayoutManager(mLayoutManager);
        cartList.setAdapter(cartAdapter);
        totalPriceView = (TallaviaTextView) findViewById(R.id.totalPrice);
        checkoutButton = (Button) findViewById(R.id.checkoutButton);
        // Computed once here, so an empty cart (count 0) starts with checkout disabled.
        checkoutButton.setEnabled(hasItemsInCart());
        checkoutButton.setOnClickListener(new CheckoutClickListener(this));

        closeView = findViewById(R.id.closeView);
        closeView.setOnClickListener(new CartCloseClickListener(this));

        cartView = (ShoppingCartView) findViewById(R.id.cartView);
        actionBarContainer = findViewById(R.id.actionBarContainer);
        // Queues PostLayoutRunnable to run later on the UI thread instead of during onCreate.
        actionBarContainer.post(new PostLayoutRunnable(this));
        // The item count and total are set from CartService before any update broadcast can be
        // received.
        refreshCart();
        totalPriceView.setText(PriceFormatter.format(cartService.getTotalPrice()));

        // Created last in onCreate, which the lifecycle always runs before onResume, so
        // registerReceiver never gets a null receiver.
        cartReceiver = new CartUpdateReceiver(this);
    }

    final void refreshCart() {
        cartView.setItemCount(cartService.getItemCount());
    }

    public static Intent createUpdateIntent() {
        // Uses the same action string as createUpdateFilter. The two must match for a sent update
        // to reach cartReceiver.
        return new Intent("com.tallavia.makeupwizard.action.update_cart");
    }

    final boolean hasItemsInCart() {
        return cartService.getItemCount() > 0;
    }

    public static IntentFilter createUpdateFilter() {
        return new IntentFilter("com.tallavia.makeupwizard.action.update_cart");
    }

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClass(context, ShoppingCartActivity.class);
        // With SINGLE_TOP, an existing cart screen at the top of the task is reused instead of a
        // second one being started.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

}
