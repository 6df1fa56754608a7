/*
 * Looks up AgreementDialogFragment's body WebView in the given view and fills five string fields
 * from that view's resources, all in the constructor. unbind() nulls the WebView field; a second
 * call throws.
 */
package com.ixreza.wallpaper.ui.fragment.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixreza.wallpaper.R;

/**
 * Binds the agreement's web view and its title, text parts and OK strings. Unbind clears only the
 * view.
 */
public class AgreementDialogFragment_ViewBinding implements Unbinder {
  private AgreementDialogFragment target;

  @UiThread
  public AgreementDialogFragment_ViewBinding(AgreementDialogFragment target, View source) {
    this.target = target;

    // Throws IllegalStateException naming the field when the id is missing or the view is not a
    // WebView.
    target.mBodyWebView = Utils.findRequiredViewAsType(source, R.id.body_web_view, "field 'mBodyWebView'", WebView.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    target.mTitle = res.getString(R.string.agreement_title);
    target.mAgreementHead = res.getString(R.string.agreement_text_head);
    target.mAgreementBody = res.getString(R.string.agreement_text_body);
    target.mAgreementFoot = res.getString(R.string.agreement_text_foot);
    // The OK label comes from the platform's resources, not the app's, so it follows the system
    // translation.
    target.mOk = res.getString(android.R.string.ok);
  }

  @Override
  @CallSuper
  public void unbind() {
    AgreementDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind() fail fast.
    this.target = null;

    // The five strings stay set after unbind.
    target.mBodyWebView = null;
  }
}
