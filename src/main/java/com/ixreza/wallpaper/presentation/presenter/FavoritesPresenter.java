/*
 * Toggles an image's favorite status and reports the outcome to the view. The constructor builds
 * both repositories over the same Realm from getRealm, so favorite reads and writes share it.
 * toggleFavorite first checks the image with the image repository, then adds or removes it based
 * on its current favorite state. Each write gets a fresh TransactionCallback that forwards success
 * or error to the matching view-state method.
 */
package com.ixreza.wallpaper.presentation.presenter;

import com.arellomobile.mvp.InjectViewState;
import com.ixreza.wallpaper.model.Image;
import com.ixreza.wallpaper.presentation.view.FavoritesView;
import com.ixreza.wallpaper.repository.FavoriteImageRepository;
import com.ixreza.wallpaper.repository.ImageRepository;
import com.ixreza.wallpaper.repository.callback.TransactionCallback;

@InjectViewState
public class FavoritesPresenter extends BaseRealmPresenter<FavoritesView> {
    private ImageRepository mImageRepository;
    private FavoriteImageRepository mFavoriteImageRepository;

    public FavoritesPresenter() {
        mImageRepository = ImageRepository.newInstance(getRealm());
        mFavoriteImageRepository = FavoriteImageRepository.newInstance(getRealm());
    }

    /**
     * An image that fails the validity check counts as not favorite; the && short-circuits, so the
     * favorites lookup runs only for a valid image.
     */
    public boolean isFavorite(Image image) {
        return mImageRepository.isValid(image) && mFavoriteImageRepository.isFavorite(image);
    }

    /**
     * An invalid image is ignored with no view callback at all, so the view gets neither success
     * nor error.
     */
    public void toggleFavorite(Image image) {
        if (mImageRepository.isValid(image)) {
            if (mFavoriteImageRepository.isFavorite(image)) {
                mFavoriteImageRepository.removeFromFavorites(image, getRemoveFromFavoritesCallbacks());
            } else {
                mFavoriteImageRepository.addToFavorites(image, getAddToFavoritesCallbacks());
            }
        }
    }

    /**
     * Builds a new callback per call, so each remove transaction reports to the view on its own.
     */
    private TransactionCallback getRemoveFromFavoritesCallbacks() {
        return new TransactionCallback() {
            @Override
            public void onSuccess() {
                getViewState().onRemoveFromFavoritesSuccess();
            }

            @Override
            public void onError(Throwable t) {
                getViewState().onRemoveFromFavoritesError(t);
            }
        };
    }

    private TransactionCallback getAddToFavoritesCallbacks() {
        return new TransactionCallback() {
            @Override
            public void onSuccess() {
                getViewState().onAddToFavoritesSuccess();
            }

            @Override
            public void onError(Throwable t) {
                getViewState().onAddToFavoritesError(t);
            }
        };
    }
}
