package com.brirelin.esim

import android.content.Context
import android.content.DialogInterface
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import com.brirelin.esim.utils.StorePreferences
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.FirebaseApp
import com.brirelin.mcc.MCCApplication
import com.brirelin.mcc.utils.MCCStorePreferences

/**
 * The app object: MCCApplication's state, the API base URL and the dialogs the screens share.
 */
class MainApplication : MCCApplication() {

    /**
     * The system property esim.baseUrl points the app at another backend (the stand-in server on
     * this machine for runs and tests).
     */
    override var baseUrl: String = System.getProperty("esim.baseUrl") ?: BuildConfig.BASE_URL

    override fun onCreate() {
        instance = this
        // From the google-services values in res; MCCApplication's analytics handle needs it.
        FirebaseApp.initializeApp(this)
        super.onCreate()
        // The mcc layer reads tokens and the user through MCCStorePreferences' own singleton, so
        // it gets the same preferences that the app writes through StorePreferences.
        MCCStorePreferences.getInstance().sharedPreferences = StorePreferences.getInstance().sharedPreferences
    }

    /**
     * A dialog that only tells the user to wait; the caller dismisses it when the work ends.
     */
    fun pleaseWaitDialog(context: Context, @StringRes message: Int = R.string.PLEASE_WAIT): AlertDialog =
        MaterialAlertDialogBuilder(context).setMessage(message).setCancelable(false).show()

    fun showErrorDialog(context: Context, message: String) {
        MaterialAlertDialogBuilder(context, R.style.AlertDialogErrorTheme)
            .setTitle(R.string.CAUTION)
            .setMessage(message)
            .setPositiveButton(R.string.OKAY, MainDialogClickListener(0))
            .show()
    }

    fun showErrorDialog(context: Context, @StringRes message: Int) =
        showErrorDialog(context, context.getString(message))

    fun showAlert(context: Context, @StringRes message: Int) {
        MaterialAlertDialogBuilder(context)
            .setMessage(message)
            .setPositiveButton(R.string.OKAY, ReportDialogClickListener(0))
            .show()
    }

    fun showSuccessDialog(
        context: Context,
        @StringRes message: Int,
        @StringRes buttonText: Int = R.string.OKAY,
        onClick: (DialogInterface) -> Unit = { it.dismiss() }
    ) {
        MaterialAlertDialogBuilder(context)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(buttonText) { dialog, _ -> onClick(dialog) }
            .show()
    }

    fun showQuestionDialog(
        context: Context,
        @StringRes title: Int?,
        @StringRes message: Int,
        @StringRes negativeText: Int = R.string.CANCEL,
        @StringRes positiveText: Int = R.string.OKAY,
        negativeAction: (DialogInterface) -> Unit,
        positiveAction: (DialogInterface) -> Unit
    ) {
        MaterialAlertDialogBuilder(context, R.style.AlertDialogErrorTheme).apply {
            title?.let { setTitle(it) }
            setMessage(message)
            setNegativeButton(negativeText) { dialog, _ -> negativeAction(dialog) }
            setPositiveButton(positiveText) { dialog, _ -> positiveAction(dialog) }
            show()
        }
    }

    companion object {
        lateinit var instance: MainApplication
            private set

        // The dialogs' fixed buttons, reached through MainDialogClickListener and
        // ReportDialogClickListener.
        @JvmStatic
        fun onConfirmDialogClick(dialog: DialogInterface, which: Int) = dialog.dismiss()

        @JvmStatic
        fun onCancelDialogClick(dialog: DialogInterface, which: Int) = dialog.cancel()

        @JvmStatic
        fun onCloseDialogClick(dialog: DialogInterface, which: Int) = dialog.dismiss()
    }
}
