/*
 * Shows the app's dialog fragments by adding them to a FragmentManager under fixed tags. Each show
 * method builds its dialog through a newInstance factory and then calls showDialog. Only the
 * network dialog first checks dialogAlreadyShowing and then flushes the transaction with
 * commitDialogNow, so a repeated call finds the dialog already present. The other dialogs are
 * added again on every call.
 */
package com.ixreza.wallpaper.ui.util;

import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.ixreza.wallpaper.ui.fragment.dialog.AgreementDialogFragment;
import com.ixreza.wallpaper.ui.fragment.dialog.MessageDialogFragment;
import com.ixreza.wallpaper.ui.fragment.dialog.NetworkDialogFragment;
import com.ixreza.wallpaper.ui.fragment.dialog.RateDialogFragment;

public class DialogUtil {

    private DialogUtil() {
    }

    /**
     * These tags are the keys for findFragmentByTag, and all four message overloads share one tag.
     */
    private static final String DIALOG_AGREEMENT = "dialog_agreement";
    private static final String DIALOG_NETWORK = "dialog_network";
    private static final String DIALOG_RATE = "dialog_rate";
    private static final String DIALOG_MESSAGE = "dialog_message";

    public static void showAgreementDialog(FragmentManager fm) {
        DialogFragment dialog = AgreementDialogFragment.newInstance();
        showDialog(fm, dialog, DIALOG_AGREEMENT);
    }

    public static void showNetworkDialog(FragmentManager fm) {
        // Avoid multiple showing of network dialog
        if (!dialogAlreadyShowing(fm, DIALOG_NETWORK)) {
            NetworkDialogFragment dialog = NetworkDialogFragment.newInstance();
            // commitAllowingStateLoss only schedules the add, so findFragmentByTag would miss the
            // fragment until the pending transaction runs.
            showDialog(fm, dialog, DIALOG_NETWORK);

            // Force commit dialog, so the next dialogAlreadyShowing will succeed
            commitDialogNow(fm);
        }
    }

    public static void showRateDialog(FragmentManager fm) {
        DialogFragment dialog = RateDialogFragment.newInstance();
        showDialog(fm, dialog, DIALOG_RATE);
    }

    public static void showMessageDialog(FragmentManager fm, @StringRes int messageRes) {
        DialogFragment dialog = MessageDialogFragment.newInstance(messageRes);
        showDialog(fm, dialog, DIALOG_MESSAGE);
    }

    public static void showMessageDialog(FragmentManager fm, String message) {
        DialogFragment dialog = MessageDialogFragment.newInstance(message);
        showDialog(fm, dialog, DIALOG_MESSAGE);
    }

    public static void showMessageDialog(FragmentManager fm, @StringRes int titleRes, @StringRes int messageRes) {
        DialogFragment dialog = MessageDialogFragment.newInstance(titleRes, messageRes);
        showDialog(fm, dialog, DIALOG_MESSAGE);
    }

    public static void showMessageDialog(FragmentManager fm, String title, String message) {
        DialogFragment dialog = MessageDialogFragment.newInstance(title, message);
        showDialog(fm, dialog, DIALOG_MESSAGE);
    }

    /**
     * commitAllowingStateLoss lets this run after the host has saved its state without throwing,
     * but the dialog can then be lost when state is restored.
     */
    public static void showDialog(FragmentManager fm, Fragment dialog, String tag) {
        fm.beginTransaction()
                .add(dialog, tag)
                .commitAllowingStateLoss();
    }

    /**
     * Any fragment under the tag must be a DialogFragment, or the cast throws. A dialog that is
     * not yet created or already dismissed counts as not showing.
     */
    public static boolean dialogAlreadyShowing(FragmentManager fm, String tag) {
        final Fragment f = fm.findFragmentByTag(tag);

        if (f != null) {
            final DialogFragment dialog = (DialogFragment) f;
            return dialog.getDialog() != null && dialog.getDialog().isShowing();
        }

        return false;
    }

    private static void commitDialogNow(FragmentManager fm) {
        try {
            // executePendingTransactions throws IllegalStateException when called while the
            // manager is already executing transactions.
            fm.executePendingTransactions();
        } catch (IllegalStateException ignored) {
            // Transactions can't be executed right now; they stay pending
        }
    }
}
