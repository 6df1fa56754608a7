/*
 * Non-cancelable dialog saying there is no network connection and offering to open system
 * settings. onCreateDialog binds the message view and labels, always adds a Wi-Fi settings button,
 * and adds a mobile data button only when the device reports a mobile network type. The fragment
 * itself listens to both buttons, and onClick starts the matching settings screen.
 */
package com.ixreza.wallpaper.ui.fragment.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.Settings;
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

public class NetworkDialogFragment extends AppCompatDialogFragment implements DialogInterface.OnClickListener {

    @BindView(R.id.body_text_view)
    TextView mBodyTextView;
    @BindString(R.string.network_not_connected_title)
    String mTitle;
    @BindString(R.string.network_not_connected_message)
    String mMessage;
    @BindString(R.string.settings_wifi_network)
    String mWifiSettings;
    @BindString(R.string.settings_mobile_network)
    String mMobileSettings;

    private Unbinder mUnbinder;

    public static NetworkDialogFragment newInstance() {
        return new NetworkDialogFragment();
    }

    @SuppressLint("InflateParams")
    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_base_dialog, null);
        mUnbinder = ButterKnife.bind(this, view);

        mBodyTextView.setText(mMessage);

        // Only the buttons can close the dialog.
        setCancelable(false);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity())
                .setTitle(mTitle)
                .setView(view)
                .setPositiveButton(mWifiSettings, this);

        ConnectivityManager manager = (ConnectivityManager)
                getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        // A null result means the device has no mobile network type, and the mobile settings
        // button is left out.
        if (manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null) {
            dialogBuilder.setNegativeButton(mMobileSettings, this);
        }

        return dialogBuilder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        mUnbinder.unbind();
        super.onDismiss(dialog);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        switch (which) {
            // The negative button is the mobile settings option added in onCreateDialog.
            case DialogInterface.BUTTON_NEGATIVE: {
                Intent intent = new Intent();
                // Targets one Settings activity by explicit component name, which may not be
                // present or exported on every device.
                intent.setComponent(new ComponentName("com.android.settings",
                        "com.android.settings.Settings$DataUsageSummaryActivity"));
                ActivityInfo activityInfo = intent.resolveActivityInfo(
                        getContext().getPackageManager(), intent.getFlags());
                // Starts the screen only if the component resolves and is exported; otherwise the
                // click just closes the dialog without opening anything.
                if (activityInfo != null && activityInfo.exported) {
                    startActivity(intent);
                }
                break;
            }

            case DialogInterface.BUTTON_POSITIVE:
                // Opens the standard Wi-Fi settings screen through the platform action.
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                break;
        }
    }
}
