package com.tallavia.makeupwizard.util.customview

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.tallavia.makeupwizard.R

/**
 * A message that asks the user to try again; a click on it retries.
 */
class RetryView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private val messageView: TextView

    init {
        inflate(context, R.layout.retry_view, this)
        messageView = findViewById(R.id.tv_message)
    }

    fun setMessage(message: String) {
        messageView.text = message
    }
}
