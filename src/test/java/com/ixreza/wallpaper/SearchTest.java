/*
 * Drives the main screen through Robolectric to check search. An empty query only raises a toast.
 * A typed query opens a results screen whose images come in descending rating, backed by a server
 * request sorted by rating. The voice button starts speech recognition and copies the first match
 * into the field. The tag list under the search bar loads per drawer category and searches a
 * tapped tag. Each test opens the main screen, waits for the search item and clicks it, and the
 * helpers poll with AppDriver.waitFor because views, tags and results appear only after the click.
 */
package com.ixreza.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.ixreza.wallpaper.model.Image;
import com.ixreza.wallpaper.ui.activity.MainActivity;
import com.ixreza.wallpaper.ui.adapter.LoadingListAdapter;
import com.ixreza.wallpaper.ui.fragment.SearchResultsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Search typed, by voice and by tag.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchTest {

    @Test
    public void searchOpensResultsInRatingOrderAndANewSearchReplacesThem() throws Exception {
        MainActivity main = (MainActivity) AppDriver.openMainScreen().get();
        // The search item exists only once the toolbar menu is built, so clicking it before this
        // wait would call performClick on null.
        waitForSearchItem(main);
        main.findViewById(R.id.menu_item_search).performClick();
        // The text field is nested inside the search view, so the recursive find picks it out by
        // type instead of by id.
        EditText field = find(main.findViewById(R.id.search_view), EditText.class);
        assertTrue(field.isShown());

        // Submitting an empty field must not start a search; only the toast text is checked.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Type something to search", ShadowToast.getTextOfLatestToast());

        field.setText("forest");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Keeps polling until the results adapter holds exactly 18 images for this query.
        List<Image> forest = results(main, 18);
        // Starts at 1 so each image is compared with the one before it; equal ratings pass, so the
        // order among ties is not checked.
        for (int i = 1; i < forest.size(); i++) {
            assertTrue(forest.get(i - 1).getRating() >= forest.get(i).getRating());
        }
        // The request must start with the query as its first parameter and hold sort=rating
        // between two other parameters, since both ampersands are part of the match.
        assertTrue(AppDriver.server().requests().stream().anyMatch(request ->
                request.startsWith("GET /images?query=forest&") && request.contains("&sort=rating&")));

        // The results screen keeps its search bar open with the query; a new query replaces the results.
        EditText resultsField = find(main.findViewById(R.id.search_view), EditText.class);
        // The field is looked up again after the results screen opened, so this reads the field
        // that screen shows.
        assertEquals("forest", resultsField.getText().toString());
        resultsField.setText("stars");
        resultsField.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The returned list is ignored; the call only waits until the 5 images of the new query
        // are listed.
        results(main, 5);
        // A single back-stack entry shows that the second search reused the results screen instead
        // of stacking another one.
        assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void voiceSearchFillsTheSearchField() throws Exception {
        MainActivity main = (MainActivity) AppDriver.openMainScreen().get();
        waitForSearchItem(main);
        // Robolectric's package manager resolves no activities by default, so a recognizer is
        // registered for the speech intent before the search view opens; without it the search
        // view would not offer its mic button.
        ResolveInfo recognizer = new ResolveInfo();
        recognizer.activityInfo = new ActivityInfo();
        recognizer.activityInfo.packageName = "com.example.speech";
        recognizer.activityInfo.name = "com.example.speech.Recognizer";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(
                new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
        main.findViewById(R.id.menu_item_search).performClick();
        View searchView = main.findViewById(R.id.search_view);

        // The mic button is found by the content description appcompat gives it, not by an id.
        ArrayList<View> mic = new ArrayList<>();
        searchView.findViewsWithText(mic, main.getString(
                android.support.v7.appcompat.R.string.abc_searchview_description_voice),
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // get(0) throws when nothing matched, failing the test before isShown is checked.
        assertTrue(mic.get(0).isShown());
        mic.get(0).performClick();
        // The shadow records the activity started for result instead of launching it.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, started.intent.getAction());
        // Started through the fragment: the activity's code carries the fragment's index above 9999.
        assertEquals(9999, started.requestCode & 0xffff);

        Intent result = new Intent();
        result.putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("night city", "nice city")));
        // Delivering a result for the same intent routes it back to the requester, and only the
        // first of the two matches ends up in the field.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, result);
        assertEquals("night city", find(searchView, EditText.class).getText().toString());
    }

    @Test
    public void searchShowsTheCategoryTagsAndATagTapSearchesIt() throws Exception {
        MainActivity main = (MainActivity) AppDriver.openMainScreen().get();
        waitForSearchItem(main);
        main.findViewById(R.id.menu_item_search).performClick();
        // All (id -1): every category's tags, asked for with no category.
        assertEquals(Arrays.asList("forest", "mountains", "sea", "flowers", "sunset", "night"), tagTitles(main));
        // For All the tag request carries no category_id parameter; the string must match exactly,
        // parameter order included.
        assertTrue(AppDriver.server().requests().contains(
                "GET /tags?screen[width]=1080&screen[height]=1920&lang=en&limit=100&offset=0"));
        // Back closes the open search, which must also hide the tag list.
        main.onBackPressed();
        assertFalse(main.findViewById(R.id.tag_list_container).isShown());

        // Picks drawer position 1, whose tag request below carries category_id=1 and yields one
        // tag fewer than All.
        AppDriver.chooseDrawerItem(main, 1);
        // The search item is awaited again after the switch, as at the start of each test.
        waitForSearchItem(main);
        main.findViewById(R.id.menu_item_search).performClick();
        assertEquals(Arrays.asList("forest", "mountains", "sea", "flowers", "sunset"), tagTitles(main));
        assertTrue(AppDriver.server().requests().contains(
                "GET /tags?screen[width]=1080&screen[height]=1920&category_id=1&lang=en&limit=100&offset=0"));

        ArrayList<View> sea = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the string, ignoring case.
        main.findViewById(R.id.tag_list_container).findViewsWithText(sea, "sea", View.FIND_VIEWS_WITH_TEXT);
        sea.get(0).performClick();
        // A tap on the tag opens 16 results and also puts the tag into the search field.
        results(main, 16);
        assertEquals("sea", find(main.findViewById(R.id.search_view), EditText.class).getText().toString());
    }

    /**
     * Waits until the toolbar shows the search item.
     */
    private static void waitForSearchItem(MainActivity main) {
        AppDriver.waitFor(() -> main.findViewById(R.id.menu_item_search) != null);
    }

    /**
     * The tags the open search shows, once it shows some.
     */
    private static List<String> tagTitles(MainActivity main) {
        List<String> titles = new ArrayList<>();
        // titles is cleared and refilled on each poll so only the latest poll remains; it is
        // filled in place because the lambda may only capture an effectively final local.
        AppDriver.waitFor(() -> {
            View tagList = main.findViewById(R.id.tag_list_container);
            titles.clear();
            titles.addAll(Arrays.asList(AppDriver.screenText(tagList).split("\n")));
            // Splitting empty text yields one empty string, so the first title stays empty until
            // tags are shown.
            return !titles.get(0).isEmpty();
        });
        return titles;
    }

    /**
     * The images the results screen lists, once it lists the given number.
     */
    @SuppressWarnings("unchecked")
    private static List<Image> results(MainActivity main, int count) {
        List<Image> images = new ArrayList<>();
        AppDriver.waitFor(() -> {
            // The results fragment is looked up by its class name as tag; until it and its view
            // exist, grid stays null and the poll counts zero images.
            Fragment results = main.getSupportFragmentManager().findFragmentByTag(SearchResultsFragment.class.getName());
            RecyclerView grid = results == null || results.getView() == null ? null
                    : results.getView().findViewById(R.id.list_recycler_view);
            images.clear();
            if (grid != null && grid.getAdapter() != null) {
                // The adapter cast is unchecked, hence the suppression; images are read from its
                // source items.
                images.addAll(((LoadingListAdapter<Image>) grid.getAdapter()).getSourceItems());
            }
            // Equality is exact, so a list that grows past count never ends the wait.
            return images.size() == count;
        });
        return images;
    }

    /**
     * Depth-first search that tests the view itself before its children and returns the first
     * match in child order; it returns null for a non-group view of the wrong type or when nothing
     * in the tree matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
