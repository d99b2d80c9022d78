/*
 * Base class for the app's activities: each onCreate passes this activity's LayoutInflater and a
 * new CustomViewFactory to aa.a, and only then runs the superclass's onCreate.
 */
package com.tallavia.makeupwizard;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;

import com.tallavia.makeupwizard.util.CustomViewFactory;

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle bundle) {
        android.support.v4.view.aa.a(LayoutInflater.from(this), new CustomViewFactory());
        super.onCreate(bundle);
    }
}
