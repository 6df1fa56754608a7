/*
 * Connects a WelcomeFragment to its inflated layout. The constructor looks up five views and
 * stores them in the fragment's fields. It routes start button clicks to startApp through a
 * debouncing listener and reads the hint color and agreement phrase from resources. unbind
 * reverses the view part by clearing those fields and the click listener, and it may run only
 * once.
 */
package com.ixreza.wallpaper.ui.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixreza.wallpaper.R;

public class WelcomeFragment_ViewBinding implements Unbinder {
    private WelcomeFragment target;

    /**
     * Kept so that unbind can remove the click listener from the button.
     */
    private View startAppButtonView;

    @UiThread
    public WelcomeFragment_ViewBinding(final WelcomeFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup fails with the given field description if the layout lacks the id or the
        // view has a different type.
        target.mWelcomeTextView = Utils.findRequiredViewAsType(source, R.id.welcome_text_view, "field 'mWelcomeTextView'", TextView.class);
        target.mStartAppTextView = Utils.findRequiredViewAsType(source, R.id.start_app_text_view, "field 'mStartAppTextView'", TextView.class);
        // Looked up as a plain View first, because the button serves both as a field and as the
        // click target.
        view = Utils.findRequiredView(source, R.id.start_app_button, "field 'mStartAppButton' and method 'startApp'");
        target.mStartAppButton = Utils.castView(view, R.id.start_app_button, "field 'mStartAppButton'", Button.class);
        startAppButtonView = view;
        // DebouncingOnClickListener ignores a click that follows another too quickly, so a double
        // tap runs startApp once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.startApp();
            }
        });
        target.mStartAppProgressBar = Utils.findRequiredViewAsType(source, R.id.start_app_progress_bar, "field 'mStartAppProgressBar'", ProgressBar.class);
        target.mBackgroundImageView = Utils.findRequiredViewAsType(source, R.id.background_image_view, "field 'mBackgroundImageView'", ImageView.class);

        Context context = source.getContext();
        Resources res = context.getResources();
        target.mColorHintText = ContextCompat.getColor(context, R.color.hint_text);
        target.mAgreementSpan = res.getString(R.string.start_app_agreement_span);
    }

    @Override
    @CallSuper
    public void unbind() {
        WelcomeFragment target = this.target;
        // A second call throws, because target is set to null just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the view fields are cleared; the color and string fields keep their values.
        target.mWelcomeTextView = null;
        target.mStartAppTextView = null;
        target.mStartAppButton = null;
        target.mStartAppProgressBar = null;
        target.mBackgroundImageView = null;

        startAppButtonView.setOnClickListener(null);
        startAppButtonView = null;
    }
}
