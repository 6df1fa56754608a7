/*
 * Bottom sheet that lists three variants of one Image: adapted, adapted landscape and original.
 * The caller creates it with newInstance(action), sets a target fragment that implements
 * ImageItemTypeAdapter.Callbacks, and calls setItem before the dialog is created. onCreate
 * captures the target as the callbacks. onCreateDialog builds the list only when an image is
 * present, and hands the adapter the items, the action from the arguments and those callbacks.
 */
package com.ixreza.wallpaper.ui.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixreza.wallpaper.R;
import com.ixreza.wallpaper.model.Image;
import com.ixreza.wallpaper.model.ImageAction;
import com.ixreza.wallpaper.model.ImageItemType;
import com.ixreza.wallpaper.ui.adapter.ImageItemTypeAdapter;
import com.ixreza.wallpaper.ui.dialog.ImageTypeBottomSheetDialog;
import com.ixreza.wallpaper.util.ImageTypeUtil;

import java.util.ArrayList;
import java.util.List;

public class ImageTypeBottomSheetDialogFragment extends BottomSheetDialogFragment {

    /**
     * Bundle key under which newInstance stores the ImageAction that is later passed on to the
     * adapter.
     */
    private static final String ARG_IMAGE_ACTION = "image_action";
    private static final String ARG_IMAGE_ID = "image_id";

    /**
     * Holds the target fragment cast in onCreate, and is passed to the adapter built in
     * getDialogView.
     */
    private ImageItemTypeAdapter.Callbacks mCallbacks;
    private Unbinder mUnbinder;

    @BindView(R.id.bottom_sheet_list)
    RecyclerView mBottomSheetList;

    /**
     * Set through setItem. If it is still null when onCreateDialog runs, the dialog gets no
     * content view and no bindings are made.
     */
    private Image mImage;

    public static ImageTypeBottomSheetDialogFragment newInstance(ImageAction action) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_IMAGE_ACTION, action);
        ImageTypeBottomSheetDialogFragment fragment = new ImageTypeBottomSheetDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Fragment targetFragment = getTargetFragment();

        // The target must be set with setTargetFragment before this fragment is created, and it
        // must implement the callbacks interface; otherwise creation fails with a
        // RuntimeException.
        if (!(targetFragment instanceof ImageItemTypeAdapter.Callbacks)) {
            throw new RuntimeException(targetFragment.toString() +
                    " must implement ImageItemTypeAdapter.Callbacks");
        }

        mCallbacks = (ImageItemTypeAdapter.Callbacks) targetFragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ImageTypeBottomSheetDialog dialog = new ImageTypeBottomSheetDialog(getContext());

        // With no image there is nothing to list, so the dialog is returned empty; setItem
        // therefore has to be called before the dialog is shown.
        if (mImage != null) {
            Bundle args = getArguments();
            // Missing arguments default to DOWNLOAD. With arguments from newInstance, the stored
            // action is used as it is.
            dialog.setContentView(getDialogView(args == null ? ImageAction.DOWNLOAD :
                    (ImageAction) args.getSerializable(ARG_IMAGE_ACTION)));
        }

        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Views are only bound when an image was set
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        super.onDismiss(dialog);
    }

    public void setItem(Image image) {
        mImage = image;
    }

    /**
     * Inflates the list layout and binds mBottomSheetList, keeping mUnbinder for onDismiss. It
     * then attaches a vertical linear adapter over the three variants of mImage.
     */
    private View getDialogView(ImageAction action) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.image_type_selection_dialog, null);
        mUnbinder = ButterKnife.bind(this, view);

        // The list always holds three rows built once here, so the RecyclerView size does not
        // depend on adapter content.
        mBottomSheetList.setHasFixedSize(true);
        mBottomSheetList.setLayoutManager(new LinearLayoutManager(getContext()));
        mBottomSheetList.setAdapter(new ImageItemTypeAdapter(getImageItemTypes(mImage),
                action, mCallbacks));

        return view;
    }

    /**
     * The insertion order here is the display order: adapted, adapted landscape, then original.
     */
    private List<ImageItemType> getImageItemTypes(Image image) {
        List<ImageItemType> items = new ArrayList<>();

        items.add(getItemAdapted(image));
        items.add(getItemAdaptedLandscape(image));
        items.add(getItemOriginal(image));

        return items;
    }

    /**
     * The three getItem helpers differ only in the variant type, icon and label they pass to
     * ImageTypeUtil, which builds the item for this image.
     */
    private ImageItemType getItemAdapted(Image image) {
        return ImageTypeUtil.getImageItemType(getActivity(), image, ImageItemType.Type.ADAPTED,
                R.drawable.ic_crop_adapted, R.string.item_crop_adapted);
    }

    private ImageItemType getItemAdaptedLandscape(Image image) {
        return ImageTypeUtil.getImageItemType(getActivity(), image, ImageItemType.Type.ADAPTED_LANDSCAPE,
                R.drawable.ic_crop_adapted_landscape, R.string.item_crop_adapted_landscape);
    }

    private ImageItemType getItemOriginal(Image image) {
        return ImageTypeUtil.getImageItemType(getActivity(), image, ImageItemType.Type.ORIGINAL,
                R.drawable.ic_crop_original, R.string.item_crop_original);
    }

}
