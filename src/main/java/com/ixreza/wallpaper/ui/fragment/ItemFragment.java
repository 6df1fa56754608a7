/*
 * Shows one wallpaper image full-screen and lets the user download it or set it as the wallpaper,
 * in either the ORIGINAL or the ADAPTED variant. The arguments or the saved state carry an item
 * id, and ItemPresenter resolves it to an Image. onStart loads the adapted variant through Glide,
 * with a small preview as its thumbnail, and the request listener then hides the loading view and
 * enables the host's actions. Download and set go through a variant picker and a
 * storage-permission check. DownloadImageTarget then fetches the bitmap with progress shown,
 * ItemPresenter saves it, and onPostExecuteSaveImage adds the file to the gallery or sets it as
 * the wallpaper.
 */
package com.ixreza.wallpaper.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.Target;
import com.ixreza.api.model.ApiResolution;
import com.ixreza.wallpaper.R;
import com.ixreza.wallpaper.model.Image;
import com.ixreza.wallpaper.model.ImageAction;
import com.ixreza.wallpaper.model.ImageItemType;
import com.ixreza.wallpaper.model.ImageVariation;
import com.ixreza.wallpaper.presentation.presenter.FavoritesPresenter;
import com.ixreza.wallpaper.presentation.presenter.ImageVariationPresenter;
import com.ixreza.wallpaper.presentation.presenter.ItemPresenter;
import com.ixreza.wallpaper.presentation.view.FavoritesView;
import com.ixreza.wallpaper.presentation.view.ImageVariationView;
import com.ixreza.wallpaper.presentation.view.ItemView;
import com.ixreza.wallpaper.ui.adapter.ImageItemTypeAdapter;
import com.ixreza.wallpaper.ui.fragment.dialog.ImageTypeBottomSheetDialogFragment;
import com.ixreza.wallpaper.ui.fragment.feed.BaseFeedFragment;
import com.ixreza.wallpaper.ui.glide.listener.SimpleImageRequestListener;
import com.ixreza.wallpaper.ui.glide.target.DownloadImageTarget;
import com.ixreza.wallpaper.ui.glide.target.ProgressTarget;
import com.ixreza.wallpaper.ui.util.DeviceUtil;
import com.ixreza.wallpaper.ui.util.DialogUtil;
import com.ixreza.wallpaper.ui.util.ImageDownloadSetUtil;
import com.ixreza.wallpaper.util.ImageStorageUtil;

import java.io.File;

public class ItemFragment extends BaseFragment implements FavoritesView, ItemView, ImageVariationView, ImageItemTypeAdapter.Callbacks {
    /**
     * Each permission request code stands for one pair of action and variant, so
     * onRequestPermissionsResult can resume the exact action once permission is granted.
     */
    private static final int REQUEST_PERM_STORAGE_DOWNLOAD_ORIGINAL = 0;
    private static final int REQUEST_PERM_STORAGE_DOWNLOAD_ADAPTED = 1;
    private static final int REQUEST_PERM_STORAGE_SET_ORIGINAL = 2;
    private static final int REQUEST_PERM_STORAGE_SET_ADAPTED = 3;
    /**
     * Passed to ImageDownloadSetUtil. Only an OK result with this code counts as a successful set
     * in onActivityResult.
     */
    private static final int REQUEST_SET_WALLPAPER = 100;
    private static final int REQUEST_DIALOG_ITEM_TYPE = 101;

    /**
     * The ARG_ and KEY_ names have the same values but are read from different bundles: the
     * fragment arguments and the saved instance state.
     */
    private static final String ARG_ITEM_ID = "item_image";
    private static final String ARG_VIEW_MODE = "view_mode";
    private static final String KEY_VIEW_MODE = "view_mode";
    private static final String KEY_ITEM_ID = "item_image";

    /**
     * Checked at runtime only from API 23 (M). On older versions checkStoragePermissions reports
     * it as granted.
     */
    private static final String STORAGE_PERMISSION_NAME = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final String DIALOG_IMAGE_TYPE = "dialog_image_type";

    /**
     * ITEM shows the image and loads it in onStart. LOADING keeps the image view hidden and starts
     * no load.
     */
    public enum ViewMode {ITEM, LOADING}

    private Unbinder mUnbinder;
    private ImageDownloadSetUtil mDownloadSetUtil;
    /**
     * Null when the stored id does not resolve. Most actions first check it with
     * mItemPresenter.isValidItem.
     */
    private Image mItem;
    private ViewMode mViewMode;

    @BindView(R.id.item_image_view)
    ImageView mItemImageView;

    @BindView(R.id.item_download_layout)
    RelativeLayout mDownloadLayout;

    @BindView(R.id.item_download_progress_bar)
    ProgressBar mDownloadProgressBar;

    @BindView(R.id.item_loading_view)
    LinearLayout mItemLoadingView;

    @BindView(R.id.item_loading_view_progress_bar)
    ProgressBar mItemLoadingViewProgressBar;

    @BindString(R.string.item_download_permission_explanation)
    String mDownloadPermissionExplanation;

    @BindString(R.string.item_download_permission_grant)
    String mDownloadPermissionGrant;

    @BindString(R.string.item_download_failed)
    String mDownloadFailed;

    @BindString(R.string.item_set_failed)
    String mSetFailed;

    @BindString(R.string.item_download_success)
    String mDownloadSuccess;

    @BindString(R.string.item_set_success)
    String mSetSuccess;

    @BindString(R.string.item_download_permission_denied)
    String mDownloadPermissionDenied;

    @BindString(R.string.item_download_already_uploaded)
    String mDownloadAlreadyUploaded;

    @BindString(R.string.item_add_to_favorites)
    String mAddToFavorites;
    @BindString(R.string.item_remove_from_favorites)
    String mRemoveFromFavorites;

    @InjectPresenter
    FavoritesPresenter mFavoritesPresenter;

    @InjectPresenter
    ItemPresenter mItemPresenter;

    @InjectPresenter
    ImageVariationPresenter mImageVariationPresenter;

    /**
     * Set to true only in ItemRequestListener.onResourceReady, and never reset in this class.
     */
    private boolean mIsImageLoaded = false;

    /**
     * Static, so the screen resolution is measured once and reused by every instance of this
     * fragment.
     */
    private static ApiResolution sImagePreviewResolution;

    /**
     * Kept so that onStop can clear a download that is still running. Only the most recent target
     * is held.
     */
    private DownloadImageTarget mDownloadImageTarget;
    private Callbacks mCallbacks;
    /**
     * Kept so that onItemTypeClick can dismiss the picker once a variant is chosen.
     */
    private ImageTypeBottomSheetDialogFragment mImageTypeSelectionDialog;

    /**
     * Item mode. The id is resolved to an Image later, in initArguments.
     */
    public static ItemFragment newInstance(int itemId) {
        Bundle args = new Bundle();
        args.putInt(ARG_ITEM_ID, itemId);
        args.putSerializable(ARG_VIEW_MODE, ViewMode.ITEM);

        ItemFragment fragment = new ItemFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Loading mode carries no id, so getItemImage reads the default 0 for it.
     */
    public static ItemFragment newInstance() {
        Bundle args = new Bundle();
        args.putSerializable(ARG_VIEW_MODE, ViewMode.LOADING);

        ItemFragment fragment = new ItemFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A parent fragment takes priority. If one exists but does not implement Callbacks, this
        // throws rather than falling back to the activity.
        Object target = getParentFragment();

        if (target == null) {
            target = context;
        }

        if (!(target instanceof Callbacks)) {
            throw new RuntimeException(target.toString() + " must implement Callbacks");
        }

        mCallbacks = (Callbacks) target;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        mDownloadSetUtil = new ImageDownloadSetUtil(this, mItem);
        // Lets onActivityResult recognise the result of the set-wallpaper screen that the util
        // starts.
        mDownloadSetUtil.setRequestSetCode(REQUEST_SET_WALLPAPER);

        mDownloadSetUtil.setCallbacks(new ImageDownloadSetUtil.Callbacks() {
            @Override
            public void imageAlreadySaved() {
                ItemFragment.this.showMessage(mDownloadAlreadyUploaded);
            }

            @Override
            public void imageActionFailed(ImageAction action) {
                ItemFragment.this.actionImageFailed(action);
            }

            @Override
            public void imageSetSuccess(final Image image) {
                // A successful set is reported to the presenter instead of being shown here
                // directly.
                ItemFragment.this.mItemPresenter.setImageSuccess(image);
            }

            @Override
            public void imageSetFailed() {
                ItemFragment.this.setImageFailed();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_item, container, false);
        mUnbinder = ButterKnife.bind(this, view);

        setProgressBarColored(mItemLoadingViewProgressBar);

        // Actions start disabled. Only a completed image request (ItemRequestListener.onComplete)
        // enables them, and only on success.
        hideDownloadProgressBar();
        setEnabledActions(false);

        // Only ITEM shows the image view. LOADING, and a null mode (ITEM.equals(null) is false),
        // hide it.
        updateUi(ViewMode.ITEM.equals(mViewMode));

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The menu is rebuilt so that the favorite toggle reflects the item that has just been
        // resolved.
        if (isAdded() && mItemPresenter.isValidItem(mItem)) {
            getActivity().invalidateOptionsMenu();

            if (ViewMode.ITEM.equals(mViewMode)) {
                showLoading();

                // The request is started again on every onStart because onStop clears it.
                final GenericRequestBuilder itemRequestBuilder = getImageItemRequestBuilder(mItem);
                itemRequestBuilder.into(mItemImageView);

                mItemImageView.setContentDescription(mItem.getDescription());
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Cancels the pending save and clears both Glide requests, so no load or download goes on
        // past onStop.
        mItemPresenter.cancelSaveImage();
        Glide.clear(mItemImageView);

        if (mDownloadImageTarget != null) {
            // The target may be null if no download was ever started.
            Glide.clear(mDownloadImageTarget);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Releases the ButterKnife bindings. The bound views must not be used after this.
        mUnbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cache files are removed only when the fragment itself is destroyed, so they outlive view
        // recreation.
        mItemPresenter.deleteItemCacheFiles();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The id is stored only for a valid item. Otherwise a restore reads the default 0.
        if (mItemPresenter.isValidItem(mItem)) {
            outState.putInt(KEY_ITEM_ID, mItem.getId());
        }

        outState.putSerializable(KEY_VIEW_MODE, mViewMode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Anything other than an OK result for the set request, a cancel for example, goes to
        // super and shows no message.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_SET_WALLPAPER) {
            mDownloadSetUtil.imageSetSuccess(mItem);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_PERM_STORAGE_DOWNLOAD_ORIGINAL
                || requestCode == REQUEST_PERM_STORAGE_DOWNLOAD_ADAPTED
                || requestCode == REQUEST_PERM_STORAGE_SET_ORIGINAL
                || requestCode == REQUEST_PERM_STORAGE_SET_ADAPTED) {
            // An empty grantResults array, as with an interrupted request, is treated as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ImageAction action;
                ImageItemType.Type imageItemType;

                // Decodes the request code back into action and variant. The default branch covers
                // DOWNLOAD_ORIGINAL (code 0).
                switch (requestCode) {
                    case REQUEST_PERM_STORAGE_SET_ORIGINAL:
                        action = ImageAction.SET;
                        imageItemType = ImageItemType.Type.ORIGINAL;
                        break;
                    case REQUEST_PERM_STORAGE_SET_ADAPTED:
                        action = ImageAction.SET;
                        imageItemType = ImageItemType.Type.ADAPTED;
                        break;
                    case REQUEST_PERM_STORAGE_DOWNLOAD_ADAPTED:
                        action = ImageAction.DOWNLOAD;
                        imageItemType = ImageItemType.Type.ADAPTED;
                        break;
                    default:
                        action = ImageAction.DOWNLOAD;
                        imageItemType = ImageItemType.Type.ORIGINAL;
                        break;
                }

                // After a grant the download starts directly, without checking the permission
                // again.
                downloadImage(action, imageItemType);
            } else {
                showMessage(mDownloadPermissionDenied);
            }
        }

        // super is called for every request code, including the four handled above.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(com.lorvivia.wallpaper.R.menu.menu_item_pager, menu);

        final MenuItem favoriteToggle = menu.findItem(R.id.menu_item_favorite_toggle);

        // The toggle is hidden when there is no valid item. Its icon and title are still chosen
        // from isFavorite.
        favoriteToggle.setVisible(mItemPresenter.isValidItem(mItem));

        if (mFavoritesPresenter.isFavorite(mItem)) {
            favoriteToggle.setIcon(R.drawable.ic_favorites_fill);
            favoriteToggle.setTitle(mRemoveFromFavorites);
        } else {
            favoriteToggle.setIcon(R.drawable.ic_favorites_border);
            favoriteToggle.setTitle(mAddToFavorites);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        if (item.getItemId() == R.id.menu_item_favorite_toggle) {
            // The menu is refreshed by the add and remove success callbacks below, not here.
            mFavoritesPresenter.toggleFavorite(mItem);

            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @OnClick(R.id.item_image_view)
    public void onImageClick() {
        // mCallbacks is null after onDetach, so a late click is ignored.
        if (mCallbacks != null) {
            mCallbacks.onItemClick();
        }
    }

    @Override
    public void showLoading() {
        mItemLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        mItemLoadingView.setVisibility(View.GONE);
    }

    // FavoritesView

    @Override
    public void onAddToFavoritesSuccess() {
        // Rebuilds the menu so that onCreateOptionsMenu reads the new favorite state.
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onAddToFavoritesError(Throwable e) {}

    @Override
    public void onRemoveFromFavoritesSuccess() {
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onRemoveFromFavoritesError(Throwable e) {}

    @Override
    public void downloadImageSuccess() {
        showMessage(mDownloadSuccess);
    }

    @Override
    public void setImageSuccess() {
        showMessage(mSetSuccess);
    }

    @Override
    public void onPreExecuteSaveImage() {
        showDownloadProgressBar();
    }

    @Override
    public void onPostExecuteSaveImage(File file, Image item, ImageAction action, ImageItemType.Type type) {
        // The save result can arrive after the fragment is detached. In that case it is dropped
        // without a message.
        if (isAdded()) {
            hideDownloadProgressBar();

            // A null file means the save failed. The message shown depends on the action.
            if (file == null) {
                actionImageFailed(action);
            } else {
                if (ImageAction.DOWNLOAD.equals(action)) {
                    // A downloaded file is first added to the gallery and then reported to the
                    // presenter as a success.
                    mDownloadSetUtil.addImageFileToGallery(file);
                    mItemPresenter.downloadImageSuccess(item);
                } else {
                    // For SET, the saved file is passed straight on to the util to be set as the
                    // wallpaper.
                    ItemFragment.this.set(item, type, file);
                }
            }
        }
    }

    // ImageItemTypeAdapter.Callbacks

    @Override
    public void onItemTypeClick(ImageAction action, ImageItemType.Type type) {
        // dismissAllowingStateLoss also works after the activity state has been saved.
        if (mImageTypeSelectionDialog != null) {
            mImageTypeSelectionDialog.dismissAllowingStateLoss();
        }

        if (mItemPresenter.isValidItem(mItem)) {
            if (ImageAction.SET.equals(action)) {
                // Setting a variant whose file already exists skips the download. For example,
                // setting ORIGINAL a second time uses the stored file.
                if (ImageStorageUtil.isExistsFile(getActivity(), mItem, type)) {
                    set(type);
                } else {
                    download(ImageAction.SET, type);
                }
            } else {
                download(ImageAction.DOWNLOAD, type);
            }
        }
    }

    @Override
    protected void initArguments(@Nullable Bundle arguments) {
        // Null arguments leave mItem and mViewMode as they are.
        if (arguments != null) {
            mItem = getItemImage(arguments, ARG_ITEM_ID);
            mViewMode = (ViewMode) arguments.getSerializable(ARG_VIEW_MODE);
        }
    }

    @Override
    protected void initSavedInstanceState(@Nullable Bundle savedInstanceState) {
        // A non-null saved state supplies the same two values, under the KEY_ names.
        if (savedInstanceState != null) {
            mItem = getItemImage(savedInstanceState, KEY_ITEM_ID);
            mViewMode = (ViewMode) savedInstanceState.getSerializable(KEY_VIEW_MODE);
        }
    }

    public boolean isImageLoaded() {
        return mIsImageLoaded;
    }

    /**
     * Entry point for the host. It only opens the variant picker, and the real work starts in
     * onItemTypeClick.
     */
    public void download() {
        showImageTypeSelectionDialog(ImageAction.DOWNLOAD);
    }

    public void set() {
        showImageTypeSelectionDialog(ImageAction.SET);
    }

    private void download(ImageAction action, ImageItemType.Type imageItemType) {
        if (isAdded()) {
            // On API 23 or later, without the permission, the request flow starts. Otherwise the
            // download begins at once.
            if (!checkStoragePermissions()) {
                requestStoragePermissionsWithRationale(action, imageItemType);
            } else {
                downloadImage(action, imageItemType);
            }
        }
    }

    private void set(ImageItemType.Type imageItemType) {
        if (isAdded()) {
            set(mItem, imageItemType);
        }
    }

    /**
     * With no file given, the util works from the variant type alone. The set is recorded in
     * history first.
     */
    private void set(final Image image, final ImageItemType.Type type) {
        mItemPresenter.addImageToHistory(image, ImageAction.SET);

        mDownloadSetUtil.setImage(type);
    }

    /**
     * Used after a fresh download for SET, with the file that ItemPresenter saved.
     */
    private void set(final Image image, final ImageItemType.Type type, final File file) {
        mItemPresenter.addImageToHistory(image, ImageAction.SET);

        mDownloadSetUtil.setImage(type, file);
    }

    private ApiResolution getImagePreviewResolution() {
        // Measured lazily on first use, so it needs an attached activity at that moment.
        if (sImagePreviewResolution == null) {
            sImagePreviewResolution = DeviceUtil.getScreenRealResolution(getActivity());
        }

        return sImagePreviewResolution;
    }

    @Nullable
    private Image getItemImage(Bundle bundle, String key) {
        // A missing key gives id 0, which is still passed to the presenter. The result may be
        // null.
        final int itemId = bundle.getInt(key, 0);

        return mItemPresenter.getImageById(itemId);
    }

    private void updateUi(Boolean isShowItem) {
        // The loading view is shown in both modes. In ITEM mode the image request listener hides
        // it again.
        showLoading();

        if (isShowItem) {
            mItemImageView.setVisibility(View.VISIBLE);

            mItemImageView.requestFocus();
        } else {
            mItemImageView.setVisibility(View.GONE);
        }
    }

    private GenericRequestBuilder<String, ?, ?, GlideDrawable> getThumbnailRequestBuilder(Image item) {
        // A small preview at high priority serves as the thumbnail. Failures and null models show
        // image_empty, with no animation.
        return BaseFeedFragment.getImageSmallPreviewRequestBuilder(getActivity(), item)
                .listener(new SimpleImageRequestListener<GlideDrawable>(this))
                .priority(Priority.HIGH)
                .fallback(R.drawable.image_empty)
                .error(R.drawable.image_empty)
                .dontAnimate();
    }

    private GenericRequestBuilder getImageItemRequestBuilder(Image item) {
        final ApiResolution resolution = getImagePreviewResolution();
        // The screen always shows the ADAPTED variant, whichever variant is later downloaded.
        final String itemUrl = mImageVariationPresenter.getItemImageVariationUrl(item, ImageItemType.Type.ADAPTED);

        // The full-size request is decoded at the real screen size and center-cropped, so a
        // 1080x1920 screen gets a 1080x1920 bitmap. DiskCacheStrategy.ALL keeps both the source
        // and the resized result on disk.
        return Glide.with(getActivity())
                .load(itemUrl)
                .listener(new ItemRequestListener(this))
                .thumbnail(getThumbnailRequestBuilder(item))
                .fallback(R.drawable.image_empty)
                .error(R.drawable.image_empty)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(resolution.getWidth(), resolution.getHeight())
                .centerCrop();
    }

    private boolean checkStoragePermissions() {
        boolean isGranted = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final Context context = ItemFragment.this.getContext();

            // A null context, as when the fragment is detached, counts as not granted.
            isGranted = context != null && PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(context, STORAGE_PERMISSION_NAME);
        }

        return isGranted;
    }

    private void requestStoragePermissionsWithRationale(final ImageAction action, final ImageItemType.Type imageItemType) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The platform returns true here after an earlier denial. A Snackbar then explains
            // why, and the request is only made if the user taps its action.
            if (shouldShowRequestPermissionRationale(STORAGE_PERMISSION_NAME)) {
                // The activity's layout must contain a CoordinatorLayout with this id for the
                // Snackbar.
                final CoordinatorLayout view = ButterKnife.findById(ItemFragment.this.getActivity(), R.id.coordinator_layout);

                Snackbar.make(view, mDownloadPermissionExplanation, Snackbar.LENGTH_LONG)
                        .setAction(mDownloadPermissionGrant, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                requestStoragePermissions(action, imageItemType);
                            }
                        })
                        .show();
            } else {
                requestStoragePermissions(action, imageItemType);
            }
        }
    }

    private void requestStoragePermissions(final ImageAction action, final ImageItemType.Type imageItemType) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int requestCode;

            // Any action other than SET is treated as a download, and any type other than ORIGINAL
            // as ADAPTED.
            if (ImageAction.SET.equals(action)) {
                if (ImageItemType.Type.ORIGINAL.equals(imageItemType)) {
                    requestCode = REQUEST_PERM_STORAGE_SET_ORIGINAL;
                } else {
                    requestCode = REQUEST_PERM_STORAGE_SET_ADAPTED;
                }
            } else {
                if (ImageItemType.Type.ORIGINAL.equals(imageItemType)) {
                    requestCode = REQUEST_PERM_STORAGE_DOWNLOAD_ORIGINAL;
                } else {
                    requestCode = REQUEST_PERM_STORAGE_DOWNLOAD_ADAPTED;
                }
            }

            // The result comes back through onRequestPermissionsResult with the code chosen above.
            requestPermissions(new String[]{STORAGE_PERMISSION_NAME}, requestCode);
        }
    }

    private void setEnabledActions(boolean isEnabled) {
        if (mCallbacks != null) {
            mCallbacks.setEnabledActions(mItem, isEnabled);
        }
    }

    private void showImageTypeSelectionDialog(final ImageAction action) {
        // A new picker is built on each call, bound to the current item and registered with this
        // fragment as its target.
        mImageTypeSelectionDialog = ImageTypeBottomSheetDialogFragment.newInstance(action);
        mImageTypeSelectionDialog.setItem(mItem);
        mImageTypeSelectionDialog.setTargetFragment(this, REQUEST_DIALOG_ITEM_TYPE);
        DialogUtil.showDialog(getFragmentManager(), mImageTypeSelectionDialog, DIALOG_IMAGE_TYPE);
    }

    private void downloadImage(final ImageAction action, final ImageItemType.Type imageItemType) {
        // Each call replaces the held target. onStop clears only the latest one.
        mDownloadImageTarget = new DownloadImageTarget(this, mItem, action, imageItemType);
        mDownloadImageTarget.setCallbacks(new DownloadImageTarget.Callbacks() {
            @Override
            public void onSuccess(Bitmap bitmap, File outputFile, Image item, ImageAction imageAction, ImageItemType.Type type) {
                // The fetched bitmap goes to the presenter to be saved. The outcome comes back
                // through onPreExecuteSaveImage and onPostExecuteSaveImage.
                mItemPresenter.saveImage(bitmap, outputFile, item, imageAction, type);
            }

            @Override
            public void onFailed() {
                // The action captured from this call, not the one in the callback, decides which
                // failure message is shown.
                ItemFragment.this.actionImageFailed(action);
            }
        });

        // Wraps the download target so that connection and byte progress drive the download
        // progress bar.
        final ProgressTarget<String, Bitmap> target = new ImageDownloadProgressTarget<>(mDownloadImageTarget);
        final ImageVariation imageVariation = mImageVariationPresenter.getItemImageVariation(mItem, imageItemType);

        mDownloadSetUtil.downloadImage(action, imageItemType, imageVariation, target);
    }

    private void downloadImageFailed() {
        hideDownloadProgressBar();
        showMessage(mDownloadFailed);
    }

    private void setImageFailed() {
        hideDownloadProgressBar();
        showMessage(mSetFailed);
    }

    private void actionImageFailed(ImageAction action) {
        if (ImageAction.DOWNLOAD.equals(action)) {
            downloadImageFailed();
        } else {
            setImageFailed();
        }
    }

    private void showDownloadProgressBar() {
        // Switches to indeterminate only when the layout is hidden or the bar is determinate, so
        // repeated calls do not reset a bar already in that state.
        if (isAdded() && (mDownloadLayout.getVisibility() != View.VISIBLE || !mDownloadProgressBar.isIndeterminate())) {
            mDownloadProgressBar.setIndeterminate(true);

            mDownloadLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showDownloadProgressBar(int max, int progress) {
        if (isAdded()) {
            // This checks the bar's own visibility, while the other overload checks the layout's.
            if (mDownloadProgressBar.getVisibility() != View.VISIBLE || mDownloadProgressBar.isIndeterminate()) {
                mDownloadProgressBar.setIndeterminate(false);

                mDownloadLayout.setVisibility(View.VISIBLE);
            }

            mDownloadProgressBar.setMax(max);
            // Secondary progress is filled to max, so only the primary progress shows how far the
            // download has got.
            mDownloadProgressBar.setSecondaryProgress(max);
            mDownloadProgressBar.setProgress(progress);
        }
    }

    private void hideDownloadProgressBar() {
        if (isAdded()) {
            mDownloadLayout.setVisibility(View.GONE);
            // Reset to indeterminate so that the next time the bar is shown it starts that way.
            mDownloadProgressBar.setIndeterminate(true);
        }
    }

    /**
     * Listens to the full-size request. Both outcomes end the loading state, and returning false
     * leaves Glide's default handling in place: it still sets the image, or the error drawable.
     */
    private class ItemRequestListener extends SimpleImageRequestListener<GlideDrawable> {

        ItemRequestListener(BaseFragment fragment) {
            super(fragment);
        }

        @Override
        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
            super.onException(e, model, target, isFirstResource);

            // On failure the loading view is hidden but the actions stay disabled.
            onComplete(true);

            return false;
        }

        @Override
        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
            super.onResourceReady(resource, model, target, isFromMemoryCache, isFirstResource);

            mIsImageLoaded = true;

            onComplete(false);

            return false;
        }

        private void onComplete(boolean isException) {
            // Glide can report after the fragment is detached, and then the views and the host are
            // left alone.
            if (ItemFragment.this.isAdded()) {
                ItemFragment.this.hideLoading();
                ItemFragment.this.setEnabledActions(!isException);
            }
        }
    }

    private class ImageDownloadProgressTarget<Z> extends ProgressTarget<String, Z> {
        /**
         * Progress is shown in percent.
         */
        private static final int PROGRESS_MAX = 100;

        ImageDownloadProgressTarget(Target<Z> target) {
            super(target);
        }

        @Override
        protected void onConnecting() {
            ItemFragment.this.showDownloadProgressBar();
        }

        @Override
        protected void onDownloading(long bytesRead, long expectedLength) {
            // The multiplication is done in long before dividing. For example, 512 of 2048 bytes
            // gives 100 * 512 / 2048 = 25.
            final int progress = (int) (PROGRESS_MAX * bytesRead / expectedLength);

            ItemFragment.this.showDownloadProgressBar(PROGRESS_MAX, progress);
        }

        @Override
        protected void onDownloaded() {
            // Once all bytes are read the bar goes back to indeterminate until the bitmap is
            // delivered.
            ItemFragment.this.showDownloadProgressBar();
        }

        @Override
        protected void onDelivered() {
            // Delivery to the wrapped target ends the progress display. The save then shows its
            // own bar through onPreExecuteSaveImage.
            ItemFragment.this.hideDownloadProgressBar();
        }
    }

    /**
     * The host must implement this. It is resolved in onAttach, from the parent fragment first and
     * then from the activity.
     */
    public interface Callbacks {
        void setEnabledActions(Image image, boolean isEnabled);

        void onItemClick();
    }
}
