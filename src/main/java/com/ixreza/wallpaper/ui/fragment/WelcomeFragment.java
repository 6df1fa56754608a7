/*
 * Runs the first screen: a background image and a line naming the device and its real screen
 * resolution. Until the user accepts the agreement, it also shows a start button and a description
 * whose agreement phrase opens a dialog. WelcomePresenter keeps the acceptance. Once it holds,
 * onStart or the button starts cache clearing. A successful clear with a network connection passes
 * the screen resolution to ImageCheckerPresenter, and that presenter's success opens the main
 * activity for all categories. Cache errors and load errors both end in updateUiForError.
 */
package com.ixreza.wallpaper.ui.fragment;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.bumptech.glide.Glide;
import com.ixreza.api.model.ApiResolution;
import com.ixreza.api.network.ApiService;
import com.ixreza.wallpaper.R;
import com.ixreza.wallpaper.presentation.presenter.ClearDataCachePresenter;
import com.ixreza.wallpaper.presentation.presenter.ImageCheckerPresenter;
import com.ixreza.wallpaper.presentation.presenter.WelcomePresenter;
import com.ixreza.wallpaper.presentation.view.ClearDataCacheView;
import com.ixreza.wallpaper.presentation.view.ImageCheckerView;
import com.ixreza.wallpaper.presentation.view.WelcomeView;
import com.ixreza.wallpaper.ui.util.DeviceUtil;
import com.ixreza.wallpaper.ui.util.DialogUtil;
import com.ixreza.wallpaper.util.AppUtil;

import java.util.Locale;

/**
 * Welcome screen fragment.
 */
public class WelcomeFragment extends BaseFragment implements ClearDataCacheView, WelcomeView, ImageCheckerView {

    /**
     * The phrase inside the start description that becomes the agreement link.
     */
    @BindString(R.string.start_app_agreement_span)
    String mAgreementSpan;
    @BindColor(R.color.hint_text)
    int mColorHintText;

    @BindView(R.id.background_image_view)
    ImageView mBackgroundImageView;
    @BindView(R.id.welcome_text_view)
    TextView mWelcomeTextView;
    @BindView(R.id.start_app_text_view)
    TextView mStartAppTextView;
    @BindView(R.id.start_app_button)
    Button mStartAppButton;
    @BindView(R.id.start_app_progress_bar)
    ProgressBar mStartAppProgressBar;

    @InjectPresenter
    ClearDataCachePresenter mClearDataCachePresenter;
    @InjectPresenter
    WelcomePresenter mWelcomePresenter;
    @InjectPresenter
    ImageCheckerPresenter mImageCheckerPresenter;

    /**
     * Released in onDestroyView; unbinding a second time throws.
     */
    private Unbinder mUnbinder;

    public static WelcomeFragment newInstance() {
        return new WelcomeFragment();
    }

    @ProvidePresenter
    WelcomePresenter provideWelcomePresenter() {
        return new WelcomePresenter(getSharedPreferences());
    }

    @ProvidePresenter
    ImageCheckerPresenter provideImageCheckerPresenter() {
        return new ImageCheckerPresenter(getSharedPreferences());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welcome, container, false);

        // The views must be bound before the setup calls below touch them.
        mUnbinder = ButterKnife.bind(this, view);

        setBackgroundImage();
        setProgressBarColored(mStartAppProgressBar);
        // Starts with both the progress bar and the start controls hidden. onStart then shows the
        // start controls if the agreement is still pending.
        initUi();
        initWelcomeText();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, so returning to the screen after acceptance starts cache clearing
        // again.
        initApplyAgreement();
        loadBaseData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
    }

    @Override
    public void showLoading() {
        mStartAppProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        mStartAppProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onClearDataCacheError(Throwable throwable) {
        onLoadError(throwable);
    }

    @Override
    public void onClearDataCacheSuccess() {
        // The result is dropped when the fragment is no longer attached, because the next step
        // reads the activity.
        if (!isAdded()) {
            return;
        }
        if (checkNetworkConnection()) {
            ApiResolution screenResolution = DeviceUtil.getScreenRealResolution(getActivity());
            // The device's real screen resolution is passed to the image check.
            mImageCheckerPresenter.processRequest(screenResolution);
        } else {
            // Without a network connection, the progress bar is hidden and a dialog is shown
            // instead of continuing.
            hideLoading();
            showNetworkDialog();
        }
    }

    @Override
    public void onLoadError(Throwable throwable) {
        updateUiForError(throwable);
    }

    @Override
    public void setValidLoad() {
        // Tells the presenter whether this fragment is still attached.
        mImageCheckerPresenter.setValidLoad(isAdded());
    }

    @Override
    public void onLoadSuccess() {
        startMainActivity();
    }

    @OnClick(R.id.start_app_button)
    public void startApp() {
        // Acceptance is stored first so that both calls below see it: the start controls are
        // hidden and cache clearing begins.
        mWelcomePresenter.setApplyAgreement();

        updateApplyAgreementUi();
        loadBaseData();
    }

    private void setBackgroundImage() {
        ApiResolution screenResolution = DeviceUtil.getScreenRealResolution(getActivity());

        Glide.with(getActivity())
                .load(R.drawable.background)
                .override(screenResolution.getWidth(), screenResolution.getHeight())
                .centerCrop()
                .into(mBackgroundImageView);
    }

    private void initWelcomeText() {
        String deviceName = DeviceUtil.getDeviceName(getActivity());
        Locale locale = AppUtil.getLocale(getContext());
        String screenRealSize = DeviceUtil.getScreenRealResolutionString(getActivity(), locale);

        String welcomeText = getString(R.string.welcome_text_device, deviceName, screenRealSize);
        mWelcomeTextView.setText(welcomeText);
    }

    private void showStartAppData() {
        mStartAppButton.setVisibility(View.VISIBLE);
        mStartAppTextView.setVisibility(View.VISIBLE);
    }

    private void hideStartAppData() {
        mStartAppButton.setVisibility(View.GONE);
        // The button collapses with GONE, while the text is INVISIBLE and keeps its space in the
        // layout.
        mStartAppTextView.setVisibility(View.INVISIBLE);
    }

    private void initUi() {
        hideLoading();
        hideStartAppData();
    }

    private void updateApplyAgreementUi() {
        // Accepted: the start controls are hidden and loading is left as it is. Pending: loading
        // is hidden and the start controls are shown.
        if (mWelcomePresenter.isApplyAgreement()) {
            hideStartAppData();
        } else {
            hideLoading();
            showStartAppData();
        }
    }

    private void initApplyAgreement() {
        updateApplyAgreementUi();

        // The clickable description is built only while the agreement is pending, the only time it
        // is visible.
        if (!mWelcomePresenter.isApplyAgreement()) {
            initStartAppDescriptionText();
        }
    }

    private void initStartAppDescriptionText() {
        String startAppDescription = getString(R.string.start_app_description, mAgreementSpan);
        SpannableString startAppSpan = SpannableString.valueOf(startAppDescription);

        // Example: if the phrase has length 5 and starts at index 12 of the formatted text, both
        // spans cover indexes 12 to 17, end exclusive. If the phrase is absent, indexOf gives -1
        // and the text is shown without a link or color.
        int spanStartIndex = startAppDescription.indexOf(mAgreementSpan);
        int spanEndIndex = spanStartIndex + mAgreementSpan.length();

        if (spanStartIndex != -1) {
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View textView) {
                    DialogUtil.showAgreementDialog(getFragmentManager());
                }
            };

            startAppSpan.setSpan(clickableSpan, spanStartIndex, spanEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            startAppSpan.setSpan(new ForegroundColorSpan(mColorHintText), spanStartIndex, spanEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        mStartAppTextView.setText(startAppSpan);
        // LinkMovementMethod routes taps to the ClickableSpan; without it the phrase would not
        // open the dialog.
        mStartAppTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void loadBaseData() {
        if (mWelcomePresenter.isApplyAgreement()) {
            // Nothing loads until the agreement is accepted. The chain continues in
            // onClearDataCacheSuccess.
            mClearDataCachePresenter.clearDataCache();
        }
    }

    private void startMainActivity() {
        // Opens the main screen with the all-categories id.
        getNavigator().openMainActivity(ApiService.CATEGORY_ID_ALL);
    }

}
