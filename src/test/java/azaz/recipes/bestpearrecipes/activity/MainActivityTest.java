/*
 * Drives MainActivity through Robolectric and checks its category grid: the launcher entry, the
 * full category list, columns per orientation, search filtering and a refresh on resume. Each test
 * first calls start(), which runs the activity until it is resumed and visible. It then looks up
 * the fragment in the content view, its RecyclerView and the expected names from the string array.
 */
package azaz.recipes.bestpearrecipes.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import azaz.recipes.bestpearrecipes.Await;
import azaz.recipes.bestpearrecipes.MyApplication;
import azaz.recipes.bestpearrecipes.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private CategoriesFragment fragment;
    private RecyclerView grid;
    private List<String> categories;

    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        fragment = (CategoriesFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        grid = activity.findViewById(R.id.recycler_view);
        categories = Arrays.asList(activity.getResources().getStringArray(R.array.categories));
    }

    /**
     * Reads only rows the RecyclerView has laid out, so it matches the full list only while every
     * category fits on screen.
     */
    private List<String> shownCategories() {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            shown.add(((TextView) grid.getChildAt(i).findViewById(R.id.category_name)).getText().toString());
        }
        return shown;
    }

    @Test
    public void launcherShowsEveryCategoryInTwoColumns() {
        MyApplication app = MyApplication.getInstance();
        assertNotNull(app.sharedPreferences);
        assertEquals(MainActivity.class.getName(),
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName());

        start();

        assertEquals(categories, shownCategories());
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(CategoriesFragment.thumbsWidth,
                grid.getChildAt(0).findViewById(R.id.category_image).getLayoutParams().width);
    }

    @Test
    @Config(qualifiers = "land-xhdpi")
    public void landscapeShowsFourColumns() {
        start();

        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // For a screen 940 pixels wide this is 940 / 4 - 16 = 219.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels / 4 - 16, CategoriesFragment.thumbsWidth);
    }

    @Test
    public void searchFiltersOnSubmitAndCloseShowsAll() throws Exception {
        start();

        activity.findViewById(R.id.action_search).performClick();
        // Submitting "PIE" filters case-insensitively, leaving only "Pear Pies".
        fragment.searchView.setQuery("PIE", true);
        // Filtering finishes on a worker thread, so the test waits for the main looper to publish
        // it.
        Await.until(() -> grid.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("Pear Pies"), shownCategories());

        // Reopening search must show the last query again rather than an empty field.
        activity.findViewById(R.id.action_search).performClick();
        Await.until(() -> fragment.searchView.getQuery().length() > 0);
        assertEquals("PIE", fragment.searchView.getQuery().toString());

        // The close button clears the query, which brings back every category.
        fragment.searchView.findViewById(R.id.search_close_btn).performClick();
        Await.until(() -> grid.getAdapter().getItemCount() == categories.size());
        assertEquals(categories, shownCategories());

        activity.findViewById(R.id.action_search).performClick();
        // No category contains "quince", so the grid empties.
        fragment.searchView.setQuery("quince", true);
        Await.until(() -> grid.getAdapter().getItemCount() == 0);
        assertEquals(0, grid.getAdapter().getItemCount());
    }

    @Test
    public void resumeRefreshesTheGrid() {
        start();
        final boolean[] refreshed = {false};
        // Registered after start() so only the refresh caused by the resume below sets the flag;
        // notifyDataSetChanged reaches observers as onChanged.
        fragment.mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                refreshed[0] = true;
            }
        });

        controller.pause().resume();

        assertTrue(refreshed[0]);
    }
}
