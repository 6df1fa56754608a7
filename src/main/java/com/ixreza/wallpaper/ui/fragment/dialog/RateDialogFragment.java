/*
 * Non-cancelable dialog asking the user to rate the app, with a rate button and a decline button
 * that both go to this fragment's onClick. Declining just dismisses. Rating builds a view intent
 * for the store URI from AppUriUtil, and retries with the web URI if nothing can open the first
 * one. As in the other dialogs, ButterKnife binds the view and strings in onCreateDialog and
 * onDismiss unbinds them.
 */
package com.ixreza.wallpaper.ui.fragment.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixreza.wallpaper.R;
import com.ixreza.wallpaper.util.AppUriUtil;

public class RateDialogFragment extends AppCompatDialogFragment implements DialogInterface.OnClickListener {

    @BindView(R.id.body_text_view)
    TextView mBodyTextView;
    @BindString(R.string.rate_dialog_title)
    String mTitle;
    @BindString(R.string.rate_dialog_message)
    String mMessage;
    @BindString(R.string.rate_dialog_ok)
    String mOk;
    @BindString(R.string.rate_dialog_no)
    String mNo;

    private Unbinder mUnbinder;

    public static RateDialogFragment newInstance() {
        return new RateDialogFragment();
    }

    @SuppressLint("InflateParams")
    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_base_dialog, null);
        mUnbinder = ButterKnife.bind(this, view);

        mBodyTextView.setText(mMessage);

        // Only the two buttons can close the dialog.
        setCancelable(false);
        return new AlertDialog.Builder(getActivity())
                .setTitle(mTitle)
                .setView(view)
                .setPositiveButton(mOk, this)
                .setNegativeButton(mNo, this)
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        mUnbinder.unbind();
        super.onDismiss(dialog);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                getDialog().dismiss();
                break;

            case DialogInterface.BUTTON_POSITIVE:
                Uri uri = AppUriUtil.getAppMarketUri(getContext());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the store screen off the back stack once the user leaves it.
                // MULTIPLE_TASK, together with the document flag below, opens it apart from this
                // app's task.
                int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;

                // FLAG_ACTIVITY_NEW_DOCUMENT exists from API 21; older versions use
                // CLEAR_WHEN_TASK_RESET, the deprecated predecessor it replaced.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    flags |= Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
                } else {
                    flags |= Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET;
                }

                intent.addFlags(flags);
                PackageManager packageManager = getContext().getPackageManager();
                // resolveActivity returns null when no installed app handles the store URI, and
                // starting the intent then would throw ActivityNotFoundException.
                if (intent.resolveActivity(packageManager) != null) {
                    startActivity(intent);
                } else {
                    // No market app available, fall back to the web page
                    uri = AppUriUtil.getAppWebUri(getContext());
                    // This fallback intent carries none of the flags set above.
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    // If the web URI cannot be handled either, nothing is started and the dialog
                    // simply closes.
                    if (intent.resolveActivity(packageManager) != null) {
                        startActivity(intent);
                    }
                }
                break;
        }
    }
}
