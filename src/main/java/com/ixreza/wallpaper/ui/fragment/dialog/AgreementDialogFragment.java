/*
 * Shows a non-cancelable alert dialog with a localized title and a single OK button. Its body is a
 * WebView that renders HTML built by joining three string resources: head, body and foot.
 * onCreateDialog inflates the layout and lets ButterKnife fill the view and string fields before
 * anything reads them. onDismiss releases that binding, so it relies on onCreateDialog having run
 * first.
 */
package com.ixreza.wallpaper.ui.fragment.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixreza.wallpaper.R;

public class AgreementDialogFragment extends AppCompatDialogFragment {

    /**
     * ButterKnife sets this view in onCreateDialog, and fills the annotated string fields below
     * from resources during the same bind call.
     */
    @BindView(R.id.body_web_view)
    WebView mBodyWebView;
    @BindString(R.string.agreement_title)
    String mTitle;
    @BindString(R.string.agreement_text_head)
    String mAgreementHead;
    @BindString(R.string.agreement_text_body)
    String mAgreementBody;
    @BindString(R.string.agreement_text_foot)
    String mAgreementFoot;
    @BindString(android.R.string.ok)
    String mOk;

    private Unbinder mUnbinder;


    public static AgreementDialogFragment newInstance() {
        return new AgreementDialogFragment();
    }

    @SuppressLint("InflateParams")
    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_agreement_dialog, null);
        // The bind must come before the concatenation below, because the string fields stay null
        // until ButterKnife fills them.
        mUnbinder = ButterKnife.bind(this, view);

        String agreementText = mAgreementHead + mAgreementBody + mAgreementFoot;
        // Base URL and history URL are both null, and the joined text is loaded as HTML decoded as
        // UTF-8.
        mBodyWebView.loadDataWithBaseURL(null, agreementText, "text/html", "utf-8", null);

        // The back button and outside touches cannot close the dialog. Only the OK button can, and
        // its listener is null, so it just dismisses.
        setCancelable(false);
        return new AlertDialog.Builder(getActivity())
                .setTitle(mTitle)
                .setView(view)
                .setPositiveButton(mOk, null)
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clears the bindings made in onCreateDialog before the dialog is torn down.
        mUnbinder.unbind();
        super.onDismiss(dialog);
    }

}
