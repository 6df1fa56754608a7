// Stands in for the Moxy MVP library (com.arellomobile:moxy), written from this project's callers.
package com.arellomobile.mvp;

import android.os.Bundle;

import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.viewstate.MvpViewState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The presenters of one owner (an activity or fragment) and their lifecycle. An owner is the view
 * of each of its presenters.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
final class MvpDelegate {
    private static final String KEY_TAG = "com.arellomobile.mvp.MvpDelegate.tag";

    /**
     * The presenters of the owners in this process, by owner tag, then by presenter key. An owner
     * recreated from its saved state finds its presenters again through its tag.
     */
    private static final Map<String, Map<String, MvpPresenter>> sPresenters = new HashMap<>();

    private final Object mOwner;
    private final Class<?> mBaseClass;
    private String mTag;
    private List<MvpPresenter> mPresenters = new ArrayList<>();

    /**
     * @param owner     the activity or fragment
     * @param baseClass the Mvp* class the owner extends, where the search for binders stops
     */
    MvpDelegate(Object owner, Class<?> baseClass) {
        mOwner = owner;
        mBaseClass = baseClass;
    }

    /**
     * Binds each {@code @InjectPresenter} field of the owner, found through the
     * {@code <class>$$PresentersBinder} of each class of the owner up to the base class: to its
     * kept presenter, or to a new one with its view state.
     */
    void onCreate(Bundle savedInstanceState) {
        mTag = savedInstanceState != null ? savedInstanceState.getString(KEY_TAG) : null;
        if (mTag == null) {
            mTag = mOwner.getClass().getName() + "$" + UUID.randomUUID();
        }
        Map<String, MvpPresenter> kept = sPresenters.get(mTag);
        if (kept == null) {
            kept = new LinkedHashMap<>();
            sPresenters.put(mTag, kept);
        }

        mPresenters = new ArrayList<>();
        for (Class<?> type = mOwner.getClass(); type != mBaseClass; type = type.getSuperclass()) {
            Class<?> binderClass = findClass(type.getName() + "$$PresentersBinder", type);
            if (binderClass == null) {
                continue;
            }
            PresenterBinder<Object> binder = (PresenterBinder<Object>) newInstance(binderClass);
            for (PresenterField<Object> field : binder.getPresenterFields()) {
                MvpPresenter presenter = kept.get(field.getKey());
                if (presenter == null) {
                    presenter = field.providePresenter(mOwner);
                    presenter.setViewState(newViewState(presenter));
                    kept.put(field.getKey(), presenter);
                }
                field.bind(mOwner, presenter);
                mPresenters.add(presenter);
            }
        }
    }

    void onSaveInstanceState(Bundle outState) {
        outState.putString(KEY_TAG, mTag);
    }

    /**
     * Attaches the owner to its presenters.
     */
    void onAttach() {
        for (MvpPresenter presenter : mPresenters) {
            presenter.attachView((MvpView) mOwner);
        }
    }

    void onDetach() {
        for (MvpPresenter presenter : mPresenters) {
            presenter.detachView((MvpView) mOwner);
        }
    }

    /**
     * Detaches the owner, whose UI is gone.
     */
    void onDestroyView() {
        for (MvpPresenter presenter : mPresenters) {
            presenter.destroyView((MvpView) mOwner);
        }
    }

    /**
     * @param goneForGood true if the owner will not come back, so its presenters are destroyed;
     *                    otherwise they are kept for the owner recreated with the same tag
     */
    void onDestroy(boolean goneForGood) {
        onDestroyView();
        if (!goneForGood) {
            return;
        }
        Map<String, MvpPresenter> presenters = sPresenters.remove(mTag);
        if (presenters != null) {
            for (MvpPresenter presenter : presenters.values()) {
                presenter.onDestroy();
            }
        }
    }

    private static MvpViewState newViewState(MvpPresenter presenter) {
        Class<?> presenterClass = presenter.getClass();
        Class<?> providerClass = findClass(presenterClass.getName() + "$$ViewStateProvider", presenterClass);
        if (providerClass == null) {
            throw new IllegalStateException("No view state provider for " + presenterClass.getName());
        }
        return ((ViewStateProvider) newInstance(providerClass)).getViewState();
    }

    private static Class<?> findClass(String name, Class<?> neighbour) {
        try {
            return Class.forName(name, true, neighbour.getClassLoader());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static Object newInstance(Class<?> type) {
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + type.getName(), e);
        }
    }
}
