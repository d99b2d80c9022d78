/*
 * Horizontal bar with a cancel button and a capture button, inflated from capture_view. Clicks are
 * handled by CaptureCancelClickListener and CaptureClickListener, each of which gets this view,
 * and the capture listener also gets the context. A CaptureLayoutRunnable is posted on the capture
 * layout, so it runs on the UI thread after the current work, once the view is attached.
 */
package com.tallavia.makeupwizard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tallavia.makeupwizard.R;
import com.tallavia.makeupwizard.service.ServiceLocator;
import com.tallavia.makeupwizard.util.ConceptStore;
import com.tallavia.makeupwizard.util.ViewUtils;

public class CaptureView extends LinearLayout {

    private View captureButton;
    /**
     * Obtained from ServiceLocator when the view is constructed, so ConceptStore must be
     * registered before any instance is inflated.
     */
    ConceptStore conceptStore = ServiceLocator.get(ConceptStore.class);
    ImageView cancelButton;

    View captureLayout;

    public CaptureView(Context context) {
        super(context);
        initViews(context);
    }

    public CaptureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CaptureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(final Context context) {
        setOrientation(LinearLayout.HORIZONTAL);

        inflate(context, R.layout.capture_view, this);

        cancelButton = (ImageView) findViewById(R.id.cancelButton);
        ViewUtils.prepareIcon(cancelButton);
        cancelButton.setOnClickListener(new CaptureCancelClickListener(this));
        captureButton = findViewById(R.id.captureButton);
        captureButton.setOnClickListener(new CaptureClickListener(this, context));

        captureLayout = findViewById(R.id.captureLayout);
        captureLayout.post(new CaptureLayoutRunnable(this, context));
    }

    /**
     * Only the capture button is toggled, and cancel stays enabled.
     */
    public final void setCaptureEnabled(boolean enabled) {
        captureButton.setEnabled(enabled);
    }

}
