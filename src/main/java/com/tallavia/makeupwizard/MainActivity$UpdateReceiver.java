/*
 * Handles the apply-products broadcast for MainActivity. It clears the bottom view when the
 * removed product is the concept it shows, optionally calls drawerLayout.a(false), and resets the
 * eyebrow settings before re-applying all makeup through refreshMakeup.
 */
package com.tallavia.makeupwizard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MainActivity$UpdateReceiver extends BroadcastReceiver {
    
    final MainActivity activity;
    
    public MainActivity$UpdateReceiver(MainActivity activity) {
        super();
        this.activity = activity;
    }
    
	@Override
	public void onReceive(Context context, Intent intent) {
		boolean clearBottom = intent.getBooleanExtra("clear_bottom", false);
		String product = intent.getStringExtra("removed_product");

		// Only clear the bottom view when it is showing the concept whose type matches the removed
		// product; a null current concept never matches.
		boolean sameConcept = activity.bottomView.currentConcept != null &&
				activity.bottomView.currentConcept.getType().equals(product);
		if (clearBottom && sameConcept) {
			activity.bottomView.clear();
		}

		boolean closeDrawer = intent.getBooleanExtra("close_drawer", false);
		if (closeDrawer) {
			activity.drawerLayout.a(false);
		}

		// A cleared eyebrows product with the drawer left alone resets thickness to 0 and drops
		// the colour override, so applyEyebrows falls back to the selected product's first colour
		// code. createApplyProductsIntent always sets close_drawer to false, so intents built
		// there reach this branch whenever clear_bottom is true and the product is "eyebrows".
		if (product.equals("eyebrows") && clearBottom && !closeDrawer) {
			activity.eyebrowThickness = 0;
			activity.eyebrowColorCode = null;
			activity.bottomView.resetProgress();
		}

		activity.refreshMakeup();
	}

}
