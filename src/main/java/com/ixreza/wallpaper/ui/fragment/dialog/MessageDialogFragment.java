/*
 * Generic alert dialog that shows a message with an optional title and an OK button. The four
 * factories store either two string resource ids or two plain strings in the arguments, tagged
 * with a type marker. onCreateDialog reads the marker and takes the body text and title from the
 * matching pair. ButterKnife binds the body TextView and the OK label in onCreateDialog, and
 * onDismiss unbinds them.
 */
package com.ixreza.wallpaper.ui.fragment.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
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

public class MessageDialogFragment extends AppCompatDialogFragment {

    /**
     * Marker telling whether ARG_TITLE and ARG_MESSAGE hold resource ids or strings; the same keys
     * are reused for both kinds.
     */
    private static final String ARG_TYPE = "type";
    private static final int ARGS_TYPE_STRING = 0;
    private static final int ARGS_TYPE_RES_ID = 1;

    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";

    /**
     * Sentinel meaning no title resource; onCreateDialog compares the stored title id against it
     * before calling setTitle.
     */
    private static final int UNDEFINED_RES_ID = Integer.MIN_VALUE;

    @BindView(R.id.body_text_view)
    TextView mBodyTextView;

    @BindString(android.R.string.ok)
    String mOk;

    private Unbinder mUnbinder;
    private String mTitle;
    private String mMessage;
    private int mTitleResId;
    private int mMessageResId;

    public static MessageDialogFragment newInstance(@StringRes int titleResId, @StringRes int messageResId) {
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, ARGS_TYPE_RES_ID);
        args.putInt(ARG_TITLE, titleResId);
        args.putInt(ARG_MESSAGE, messageResId);
        MessageDialogFragment fragment = new MessageDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Message-only form: the title id is the sentinel, so the built dialog has no title.
     */
    public static MessageDialogFragment newInstance(@StringRes int messageResId) {
        return newInstance(UNDEFINED_RES_ID, messageResId);
    }

    public static MessageDialogFragment newInstance(String title, String message) {
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, ARGS_TYPE_STRING);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        MessageDialogFragment fragment = new MessageDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Message-only form: the null title makes onCreateDialog skip setTitle.
     */
    public static MessageDialogFragment newInstance(String message) {
        return newInstance(null, message);
    }

    @SuppressLint("InflateParams")
    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_base_dialog, null);
        mUnbinder = ButterKnife.bind(this, view);

        // When there are no arguments, the resource-id path is used.
        int argsType = ARGS_TYPE_RES_ID;

        if (getArguments() != null) {
            Bundle args = getArguments();
            argsType = args.getInt(ARG_TYPE, ARGS_TYPE_RES_ID);
            if (argsType == ARGS_TYPE_RES_ID) {
                // A missing title key yields the sentinel, the same result as the message-only
                // factory gives.
                mTitleResId = args.getInt(ARG_TITLE, UNDEFINED_RES_ID);
                mMessageResId = args.getInt(ARG_MESSAGE);
            } else {
                mTitle = args.getString(ARG_TITLE);
                mMessage = args.getString(ARG_MESSAGE);
            }
        }

        // setText(int) looks the id up as a string resource, while setText(String) shows the text
        // directly.
        if (argsType == ARGS_TYPE_RES_ID) {
            mBodyTextView.setText(mMessageResId);
        } else {
            mBodyTextView.setText(mMessage);
        }

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());

        // A title is set only for a real id or a non-null string. For example,
        // newInstance(R.string.x) stores MIN_VALUE as the title, so this branch sets no title.
        if (argsType == ARGS_TYPE_RES_ID) {
            if (mTitleResId != UNDEFINED_RES_ID) {
                dialogBuilder.setTitle(mTitleResId);
            }

        } else if (mTitle != null) {
            dialogBuilder.setTitle(mTitle);
        }

        return dialogBuilder
                .setView(view)
                .setPositiveButton(mOk, null)
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Releases the bindings created at the start of onCreateDialog.
        mUnbinder.unbind();
        super.onDismiss(dialog);
    }

}
