/*
 * Layout that inflates retry_view into itself and shows a message in its text view. setMessage
 * does nothing when tv_message was not found.
 */
package com.tallavia.makeupwizard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallavia.makeupwizard.R;

/***
 * Simple, styled retry view with message.
 */
public class RetryView extends LinearLayout {

    private TextView messageView;

    public RetryView(Context context) {
        super(context);
        initViews(context);
    }

    public RetryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public RetryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(final Context context) {
        // The static inflate is called with this view as root, so the layout's children are added
        // directly to this LinearLayout.
        this.inflate(context, R.layout.retry_view, this);
        // The cast requires tv_message to be an TallaviaTextView in the layout.
        messageView = (TallaviaTextView) findViewById(R.id.tv_message);
    }

    public final void setMessage(String message) {
        // Guards against a layout without tv_message, in which case the message is dropped.
        if (messageView != null) {
            messageView.setText(message);
        }
    }
}
