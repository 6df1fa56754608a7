/*
 * Hosts the drawer navigation screen: a presenter loads categories and calls back into this
 * activity, which rebuilds the side menu with the fixed All, Favorites and History items followed
 * by one checkable item per category. mSelectedMenuItemId holds the chosen item id, set from the
 * launch intent, saved state or a tap; it is checked in the menu and mapped to a category id to
 * choose the fragment the navigator opens. Each navigation fragment passes its toolbar to
 * initActionBar, and back-stack changes switch between the drawer indicator at the root and an up
 * arrow deeper in.
 */
package com.ixreza.wallpaper.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.ixreza.api.model.ApiLang;
import com.ixreza.api.network.ApiService;
import com.ixreza.wallpaper.R;
import com.ixreza.wallpaper.callback.CategoriesCounterCallbacks;
import com.ixreza.wallpaper.model.Category;
import com.ixreza.wallpaper.presentation.presenter.CategoryNavigationPresenter;
import com.ixreza.wallpaper.presentation.view.CategoryNavigationView;
import com.ixreza.wallpaper.ui.fragment.BaseNavigationFragment;
import com.ixreza.wallpaper.ui.fragment.feed.CategoryFeedFragment;
import com.ixreza.wallpaper.util.AppUtil;

import java.text.NumberFormat;
import java.util.List;

/**
 * Main activity which contains side-menu with navigation. Holds navigation fragments.
 */
public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener,
                                                          CategoriesCounterCallbacks, BaseNavigationFragment.ActionBarCallbacks,
                                                          BaseNavigationFragment.OnBackPressedListener,
                                                          CategoryFeedFragment.NavigationCallbacks, CategoryNavigationView {

  /**
   * Bundle key for mSelectedMenuItemId, written as a possibly null Integer in onSaveInstanceState
   * and read back in initSavedInstanceState.
   */
  private static final String KEY_SELECTED_MENU_ITEM_ID = "selected_menu_item_id";
  /**
   * Prefixed with the class name so the key is unlikely to clash with extras from other classes.
   */
  private static final String EXTRA_CATEGORY_ID = MainActivity.class.getName() + ".category_id";

  @InjectPresenter
  CategoryNavigationPresenter mCategoryNavigationPresenter;

  @BindView(R.id.drawer_layout)
  DrawerLayout mDrawer;
  @BindView(R.id.nav_view)
  NavigationView mNavigationView;
  @BindView(R.id.nav_empty_view)
  LinearLayout mNavEmptyView;
  @BindView(R.id.nav_empty_view_progress_bar)
  ProgressBar mNavEmptyViewProgressBar;
  @BindString(R.string.site_url)
  String mSiteUrl;
  private ActionBarDrawerToggle mDrawerToggle;
  private Unbinder mUnbinder;

  /**
   * Item id of the checked side-menu item, not a category id; null means nothing is selected, and
   * onCreate then opens no fragment.
   */
  private Integer mSelectedMenuItemId;

  /**
   * Maps a menu item id to the category id the navigator expects: the three fixed items map to the
   * ApiService constants, and any other id is returned unchanged, e.g. a category item added with
   * id 12 gives 12; null in gives null out.
   */
  @Nullable
  private Integer getMenuItemCategoryId(Integer selectedMenuItemId) {
    Integer categoryId = null;
    if (selectedMenuItemId == null) {
      return categoryId;
    }

    switch (selectedMenuItemId) {
      case R.id.nav_all:
        categoryId = ApiService.CATEGORY_ID_ALL;
        break;
      case R.id.nav_favorites:
        categoryId = ApiService.CATEGORY_ID_FAVORITES;
        break;
      case R.id.nav_history:
        categoryId = ApiService.CATEGORY_ID_HISTORY;
        break;
      default:
        // Category menu items use the category id as their item id
        categoryId = selectedMenuItemId;
        break;
    }
    return categoryId;
  }

  /**
   * Inverse of the mapping above, used for the category id carried by the launch intent, e.g.
   * ApiService.CATEGORY_ID_FAVORITES becomes R.id.nav_favorites while other ids pass through.
   */
  @Nullable
  private Integer getMenuItemId(Integer categoryId) {
    Integer menuItemId = null;
    if (categoryId == null) {
      return menuItemId;
    }

    switch (categoryId) {
      case ApiService.CATEGORY_ID_ALL:
        menuItemId = R.id.nav_all;
        break;
      case ApiService.CATEGORY_ID_FAVORITES:
        menuItemId = R.id.nav_favorites;
        break;
      case ApiService.CATEGORY_ID_HISTORY:
        menuItemId = R.id.nav_history;
        break;
      default:
        menuItemId = categoryId;
        break;
    }
    return menuItemId;
  }

  /**
   * The category id may be null, in which case initExtra selects no menu item from the intent.
   */
  public static Intent newIntent(Context packageContext, @Nullable Integer categoryId) {
    Intent intent = new Intent(packageContext, MainActivity.class);
    intent.putExtra(EXTRA_CATEGORY_ID, categoryId);
    return intent;
  }

  /**
   * Factory the presenter binder calls to build the presenter, so it receives the activity's
   * shared preferences.
   */
  @ProvidePresenter
  CategoryNavigationPresenter provideCategoryNavigationPresenter() {
    return new CategoryNavigationPresenter(getSharedPreferences());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);

    mUnbinder = ButterKnife.bind(this);

    initNavigation(savedInstanceState);
    initNavigationMenu(false);

    // Only on a fresh start: after recreation the fragment manager restores the earlier fragment,
    // so it is not opened a second time here.
    if (savedInstanceState == null) {
      Integer categoryId = getMenuItemCategoryId(mSelectedMenuItemId);
      if (categoryId != null) {
        getNavigator().openCategoryFragment(categoryId);
      }
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    mCategoryNavigationPresenter.clearChangeListeners();
    mUnbinder.unbind();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // The toggle exists only after a fragment has called initActionBar, hence the null checks here
    // and in onPostCreate.
    if (mDrawerToggle != null) {
      mDrawerToggle.onConfigurationChanged(newConfig);
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putSerializable(KEY_SELECTED_MENU_ITEM_ID, mSelectedMenuItemId);
  }

  @Override
  protected void onPostCreate(@Nullable Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    if (mDrawerToggle != null) {
      mDrawerToggle.syncState();
    }
  }

  @Override
  public void onBackPressed() {
    // Back is handled in order: the current navigation fragment may consume it through onBack;
    // otherwise a non-root fragment is popped by the navigator; at the root an open drawer is
    // closed first, and only then does the default handling run.
    Fragment currentFragment = getCurrentFragment();
    boolean isBackHandled = currentFragment != null && currentFragment instanceof BaseNavigationFragment
                            && ((BaseNavigationFragment) currentFragment).onBack();
    if (!isBackHandled) {
      if (!isRootFragment()) {
        getNavigator().back();
      } else {
        if (isDrawerOpen()) {
          closeDrawer();
        } else {
          super.onBackPressed();
        }
      }
    }
  }

  @Override
  public void onBackButtonClick() {
    onBackPressed();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The toggle consumes the home button while it shows the drawer indicator; anything it does
    // not handle goes to the default handling.
    return (mDrawerToggle != null && mDrawerToggle.onOptionsItemSelected(item))
           || super.onOptionsItemSelected(item);
  }

  @Override
  public boolean onNavigationItemSelected(@NonNull MenuItem item) {
    selectNavigationItem(item);
    closeDrawer();
    // Returning true lets the navigation view show the tapped item as selected.
    return true;
  }

  @Override
  public void initActionBar(Toolbar toolbar) {
    setSupportActionBar(toolbar);
    // Called by each navigation fragment with its own toolbar, so the toggle is rebuilt for that
    // toolbar, and the previous toggle stops listening to the drawer.
    if (mDrawer != null && mDrawerToggle != null) {
      mDrawer.removeDrawerListener(mDrawerToggle);
    }
    // Passing the toolbar makes the toggle draw its indicator in that toolbar and react to its
    // navigation button.
    mDrawerToggle = new ActionBarToggle(this, mDrawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
    if (mDrawer != null) {
      mDrawer.addDrawerListener(mDrawerToggle);
    }
    mDrawerToggle.syncState();
    // Applies the drawer lock mode and indicator for the current back stack to the new toggle.
    updateActionBar();
  }

  @Override
  public void decrementCategoryCounter(int categoryId) {
    mCategoryNavigationPresenter.decrementCategoryCounter(categoryId);
  }

  @Override
  public void showLoading() {
    mNavEmptyView.setVisibility(View.VISIBLE);
  }

  @Override
  public void hideLoading() {
    mNavEmptyView.setVisibility(View.GONE);
  }

  @Override
  public void onLoadError(Throwable throwable) {
    updateUiForError(throwable);
  }

  @Override
  public void setValidLoad() {
    // Tells the presenter whether a load result can still be applied: false once the activity is
    // destroyed.
    mCategoryNavigationPresenter.setValidLoad(!isDestroyed());
  }

  @Override
  public void showNewImagesPopup(int newImagesCount) {
    // The count is formatted in the app's locale, while the plural form is chosen from the raw
    // number, e.g. 1500 becomes "1,500" in an English locale and uses the "other" quantity string.
    String newPicsCountString = NumberFormat.getInstance(AppUtil.getLocale(this)).format(newImagesCount);
    String newPicsMessage = getResources().getQuantityString(R.plurals.new_images_message, newImagesCount, newPicsCountString);
    String message = getString(R.string.feed_new_images_message, newPicsMessage);
    showMessage(message);
  }

  @Override
  public void refreshNavigationMenu() {
    initNavigationMenu(true);
  }

  @Override
  public void initMenuItems(List<Category> categoryList, boolean isMenuClear) {
    if (mNavigationView != null) {
      Menu menu = mNavigationView.getMenu();
      // A full refresh starts from an empty menu; otherwise new items are appended to the existing
      // ones.
      if (isMenuClear) {
        menu.clear();
      }
      // An empty menu first gets the fixed items from the XML menu, so they come before the
      // category items.
      if (menu.size() == 0) {
        mNavigationView.inflateMenu(com.lorvivia.wallpaper.R.menu.menu_navigation_drawer);
      }
      for (Category category : categoryList) {
        // Each category item uses its category id as its item id, which getMenuItemCategoryId and
        // updateMenuItemCounterView rely on; the counter starts hidden until
        // updateNavigationCounters fills it.
        MenuItem menuItem = menu.add(R.id.menu_items_group, category.getCategoryId(), 0, category.getTitle())
            .setCheckable(true).setEnabled(true).setActionView(R.layout.menu_counter);
        TextView counterTextView = (TextView) getMenuItemCounterView(menuItem);
        counterTextView.setVisibility(View.GONE);
      }
      mNavigationView.invalidate();
    }
  }

  @Override
  public void updateNavigationCounters(List<Category> categoryList) {
    // A category whose item is not in the menu is skipped inside updateMenuItemCounterView.
    for (Category category : categoryList) {
      updateMenuItemCounterView(category);
    }
    mNavigationView.invalidate();
  }

  @Override
  public void initSelectedMenuItem() {
    if (mNavigationView != null) {
      Menu menu = mNavigationView.getMenu();
      for (int i = 0; i < menu.size(); i++) {
        MenuItem menuItem = menu.getItem(i);
        initMenuItem(menuItem);
      }
      mNavigationView.invalidate();
    }
  }

  @Override
  protected void initExtra(@Nullable Intent intent) {
    super.initExtra(intent);
    if (intent != null) {
      // The extra holds a category id, possibly null, and is converted because mSelectedMenuItemId
      // stores menu item ids.
      Integer itemCategoryId = (Integer) intent.getSerializableExtra(EXTRA_CATEGORY_ID);
      mSelectedMenuItemId = getMenuItemId(itemCategoryId);
    }
  }

  @Override
  protected void initSavedInstanceState(@Nullable Bundle savedInstanceState) {
    super.initSavedInstanceState(savedInstanceState);
    if (savedInstanceState != null) {
      // The saved selection replaces mSelectedMenuItemId, including a saved null.
      mSelectedMenuItemId = (Integer) savedInstanceState.getSerializable(KEY_SELECTED_MENU_ITEM_ID);
    }
  }

  @Override
  protected int getFragmentContainerResId() {
    return R.id.navigation_drawer_content_container;
  }

  @Override
  protected int getAdsFragmentContainerResId() {
    return R.id.ads_view;
  }

  /**
   * Set id of selected item in side-menu.
   *
   * @param selectedMenuItemId id of selected item
   */
  public void setSelectedMenuItemId(Integer selectedMenuItemId) {
    this.mSelectedMenuItemId = selectedMenuItemId;
  }

  /**
   * Check if the drawer is open.
   *
   * @return True if the start drawer is opened
   */
  private boolean isDrawerOpen() {
    return mDrawer != null && mDrawer.isDrawerOpen(GravityCompat.START);
  }

  public void closeDrawer() {
    if (mDrawer != null) {
      mDrawer.closeDrawer(GravityCompat.START);
    }
  }

  /**
   * Item ids from a MenuItem are never null, so this overload always returns a non-null id.
   */
  protected Integer getMenuItemCategoryId(MenuItem menuItem) {
    return getMenuItemCategoryId(menuItem.getItemId());
  }

  private void initMenuItem(MenuItem item) {
    // The selected item is checked and disabled, so tapping it again does nothing, and every other
    // item is unchecked and re-enabled.
    boolean isChecked = mSelectedMenuItemId != null && item.getItemId() == mSelectedMenuItemId;
    item.setChecked(isChecked)
        .setEnabled(!isChecked);
  }

  private View getMenuItemCounterView(MenuItem menuItem) {
    return ButterKnife.findById(menuItem.getActionView(), R.id.counter_text_view);
  }

  /**
   * Show new images count on the menu item.
   *
   * @param menuItem MenuItem to set counter to
   */
  private void updateMenuItemCounterView(MenuItem menuItem, int newImagesCount) {
    TextView counterTextView = (TextView) getMenuItemCounterView(menuItem);
    // A positive count shows a locale-formatted label; zero or a negative count hides the counter.
    if (newImagesCount > 0) {
      counterTextView.setText(Category.getCountNewLabel(newImagesCount, AppUtil.getLocale(this)));
      counterTextView.setVisibility(View.VISIBLE);
    } else {
      counterTextView.setVisibility(View.GONE);
    }
  }

  private void updateMenuItemCounterView(Category category) {
    // Looks the item up by category id, which works because category items were added with that
    // id.
    MenuItem menuItem = mNavigationView.getMenu().findItem(category.getCategoryId());
    if (menuItem != null) {
      int newImagesCount = mCategoryNavigationPresenter.getCategoryCountNew(category);
      updateMenuItemCounterView(menuItem, newImagesCount);
    }
  }

  private void initNavigation(Bundle savedInstanceState) {
    if (mNavigationView != null) {
      initSiteUrlBlock();
      mNavigationView.setNavigationItemSelectedListener(this);
      // Registered on every create, since a recreated activity has a new listener list.
      getSupportFragmentManager().addOnBackStackChangedListener(this::onBackStackChanged);
      // On a fresh start no back-stack change has fired yet, so the keyboard and action bar state
      // are set up once by hand.
      if (savedInstanceState == null) {
        onBackStackChanged();
      }
    }
  }

  /**
   * Runs on every back-stack change: hides the keyboard, then refreshes the drawer lock and the
   * home button for the new top fragment.
   */
  final void onBackStackChanged() {
    hideSoftKeyboard();
    updateActionBar();
  }

  private void initNavigationMenu(boolean isRefresh) {
    // The empty view starts hidden until showLoading makes it visible.
    setProgressBarColored(mNavEmptyViewProgressBar);
    hideLoading();
    loadCategories(isRefresh);
  }

  private void loadCategories(boolean clear) {
    // Without a network connection no request is made and a network dialog is shown; otherwise
    // categories load for the app language, with clear passed through to the presenter.
    if (!checkNetworkConnection()) {
      hideLoading();
      showNetworkDialog();
    } else {
      ApiLang lang = AppUtil.getLang(this);
      mCategoryNavigationPresenter.loadCategories(lang, clear);
    }
  }

  private void initSiteUrlBlock() {
    View headerView = mNavigationView.getHeaderView(0);
    if (headerView != null) {
      LinearLayout siteUrlLayout = ButterKnife.findById(headerView, R.id.site_url_layout);
      if (siteUrlLayout != null) {
        siteUrlLayout.setOnClickListener(view -> {
          Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mSiteUrl));
          ActivityInfo activityInfo = intent.resolveActivityInfo(getPackageManager(), intent.getFlags());
          // The link opens only if an exported activity resolves the view intent, so startActivity
          // is not called when no handler exists.
          if (activityInfo != null && activityInfo.exported) {
            startActivity(intent);
          }
        });
      }
    }
  }

  private void selectNavigationItem(MenuItem menuItem) {
    // Unboxing cannot fail because the menu-item overload never returns null; the item id, not the
    // category id, is stored as the selection.
    int categoryId = getMenuItemCategoryId(menuItem);
    setSelectedMenuItemId(menuItem.getItemId());
    initSelectedMenuItem();
    // History and Favorites have their own fragments; All and every category open a category feed
    // for their id.
    switch (categoryId) {
      case ApiService.CATEGORY_ID_HISTORY:
        getNavigator().openHistoryFragment();
        break;
      case ApiService.CATEGORY_ID_FAVORITES:
        getNavigator().openFavoritesFragment();
        break;
      default:
        getNavigator().openCategoryFragment(categoryId);
    }
  }

  private void updateActionBar() {
    if (mDrawer != null) {
      // The drawer can be swiped open only on the root fragment; deeper screens keep it locked
      // closed.
      int lockMode = isRootFragment() ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED;
      mDrawer.setDrawerLockMode(lockMode);
    }

    if (mDrawerToggle != null) {
      // With the indicator disabled the toolbar shows an up arrow, and this listener routes its
      // clicks to onBackPressed.
      mDrawerToggle.setDrawerIndicatorEnabled(isRootFragment());
      mDrawerToggle.setToolbarNavigationClickListener(v -> onBackPressed());
    }

    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setHomeButtonEnabled(true);
      actionBar.setDisplayHomeAsUpEnabled(!isRootFragment());
    }
  }

  /**
   * Drawer toggle that also hides the soft keyboard whenever the drawer finishes opening or
   * closing.
   */
  private class ActionBarToggle extends ActionBarDrawerToggle {

    ActionBarToggle(Activity activity, DrawerLayout drawerLayout, @StringRes Toolbar toolbar,
                    @StringRes int openDrawerContentDescRes, int closeDrawerContentDescRes) {
      super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
      super.onDrawerClosed(drawerView);
      hideSoftKeyboard();
    }

    @Override
    public void onDrawerOpened(View drawerView) {
      super.onDrawerOpened(drawerView);
      hideSoftKeyboard();
    }
  }
}
