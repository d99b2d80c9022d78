/*
 * Handles the open-bottom-view broadcast for MainActivity. It calls drawerLayout.a(false), looks
 * up the Concept named by the "product_type" extra in the activity's ConceptStore, then binds and
 * shows it in the bottom view and hides the capture view, the same steps onResume applies to a
 * concept stashed by onNewIntent.
 */
package com.tallavia.makeupwizard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.tallavia.makeupwizard.model.Concept;

public class MainActivity$OpenBottomViewReceiver extends BroadcastReceiver {
    
    final MainActivity activity;
    
    public MainActivity$OpenBottomViewReceiver(MainActivity activity) {
        super();
        this.activity = activity;
    }
    
	@Override
	public void onReceive(Context context, Intent intent) {
		activity.drawerLayout.a(false);

		String concept = intent.getStringExtra("product_type");
		Concept model = activity.conceptStore.getConcept(concept);

		activity.bottomView.bindConcept(model);
		activity.bottomView.showIfUnlocked();
		activity.bottomView.setVisibility(View.VISIBLE);
		activity.captureView.setVisibility(View.GONE);
	}

}
