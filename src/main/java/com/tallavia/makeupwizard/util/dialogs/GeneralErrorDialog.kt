/*
 * Builds one-button AlertDialogs from the title, message and button text the caller passes. The
 * button in getGeneralErrorDialog does nothing beyond the platform's dismiss-on-click, while
 * getNetworkConnectionErrorDialog also runs onOk.
 */
package com.tallavia.makeupwizard.util.dialogs

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

class GeneralErrorDialog(context: Context) {

    /**
     * Both methods share this builder. Each call sets title, message and positive button again
     * before create().
     */
    private val builder: AlertDialog.Builder = AlertDialog.Builder(context)

    fun getGeneralErrorDialog(buttonText: String, title: String, message: String): AlertDialog {
        builder.setTitle(title)
        builder.setMessage(message)
        builder.setPositiveButton(buttonText) { _, _ ->
        }
        return builder.create()
    }

    fun getNetworkConnectionErrorDialog(
            buttonText: String,
            title: String,
            message: String,
            onOk: () -> Unit): AlertDialog {
        builder.setTitle(title)
        builder.setMessage(message)
        builder.setPositiveButton(buttonText) { _, _ ->
            onOk()
        }
        return builder.create()

    }
}
