package com.evberen.ott.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.AppTests;
import com.evberen.ott.BackendTest;
import com.evberen.ott.ErrorFragment;
import com.evberen.ott.R;
import com.evberen.ott.StartApp;
import com.evberen.ott.enums.PlanActionType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.ui.fragment.DetailsFragment;
import com.evberen.ott.ui.fragment.GridFragment;
import com.evberen.ott.ui.fragment.SearchFragment;
import com.evberen.ott.ui.fragment.SectionFragment;
import com.evberen.ott.ui.fragment.tvguide.newepg.EPGGridView;
import com.evberen.ott.ui.fragment.tvguide.newepg.EpgAdapter;
import com.evberen.ott.ui.widget.BannerCardView;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationUtils;
import com.google.gson.JsonObject;
import com.squareup.picasso.PicassoProvider;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import backend.PaymentApi;

/**
 * Browsing from the home: the app starts at the splash, which routes the
 * signed-in user with a plan to MainActivity; the test then works the screen with clicks and
 * selections as the remote would. A TV-sized screen, so that several rows are laid out.
 */
@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi")
public class MainActivityTest extends BackendTest {

    private static ActivityController<MainActivity> homeController;

    @Before
    public void signIn() throws Exception {
        // The system creates the manifest's providers at start; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.evberen.ott.com.squareup.picasso");
        AppTests.signedIn("919800000001", "secret1");
        // A completed profile (grade) and an active plan, as the profile and payment screens leave them.
        JsonObject user = user();
        if (!user.has("attributes")) {
            user.add("attributes", new JsonObject());
        }
        user.getAsJsonObject("attributes").addProperty("grade", "5");
        PaymentApi.activate(user, 201, "razorpay", true);
    }

    /** The app's start: the splash routes the signed-in user with a plan to the home. */
    private static MainActivity home() throws InterruptedException {
        Intent next = StartApp.nextActivity(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        homeController = Robolectric.buildActivity(MainActivity.class, next).setup();
        MainActivity home = homeController.get();
        AppTests.until(() -> texts(home.findViewById(R.id.main_home_browse_fragment)).contains("Live Channels"));
        return home;
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The first shown view of this class (or with this text), depth first. */
    static View find(View view, Class<?> type, String text) {
        if (view.isShown() && (type == null || type.isInstance(view))
                && (text == null || view instanceof TextView && ((TextView) view).getText().toString().equals(text))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the card (the view that takes clicks) holding this view, as OK on the remote does. */
    static void click(View view) {
        tap(view);
        // The screens ignore a second click within a second.
        idle(1000);
    }

    private static void tap(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Selects the row of the page as the remote does and clicks its card at this index. */
    static void clickCard(Fragment page, int row, int index) throws InterruptedException {
        rows(page).setSelectedPosition(row, false, new ListRowPresenter.SelectItemViewHolderTask(index));
        AppTests.until(() -> rows(page).getRowViewHolder(row) != null
                && ((ListRowPresenter.ViewHolder) rows(page).getRowViewHolder(row)).getGridView().findViewHolderForAdapterPosition(index) != null);
        View card = ((ListRowPresenter.ViewHolder) rows(page).getRowViewHolder(row)).getGridView().findViewHolderForAdapterPosition(index).itemView;
        click(clickable(card));
    }

    /** The card of Harbour Watch's "More Series" grid (Star Garden, shown as its image), when shown. */
    private static View moreSeries(Fragment details) {
        VerticalGridView grid = (VerticalGridView) find(details.getView(), VerticalGridView.class, null);
        RecyclerView.ViewHolder card = grid == null ? null : grid.findViewHolderForAdapterPosition(0);
        return card == null || grid.getAdapter().getItemCount() != 1 ? null : card.itemView;
    }

    /** The fragment whose view fills this details page's own tab frame (details_frame), if any. */
    private static Fragment tabGrid(Fragment details) {
        ViewGroup frame = details.getView().findViewById(R.id.details_frame);
        List<Fragment> fragments = new ArrayList<>(details.getChildFragmentManager().getFragments());
        fragments.addAll(details.requireActivity().getSupportFragmentManager().getFragments());
        for (Fragment fragment : fragments) {
            if (fragment.getView() != null && fragment.getView().getParent() == frame) {
                return fragment;
            }
        }
        return null;
    }

    private static View clickable(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static RowsSupportFragment rows(Fragment section) {
        return (RowsSupportFragment) section.getChildFragmentManager().findFragmentById(R.id.section_rows_fragment);
    }

    private static Fragment over(MainActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.main_browse_fragment);
    }

    @Test
    public void homeShowsTheMenuAndTheHomeRowsWithCards() throws Exception {
        MainActivity home = home();
        View menu = home.findViewById(R.id.main_menu);
        assertEquals(List.of("Home", "TV Guide", "Search", "Settings"), texts(menu));
        Fragment page = home.getSupportFragmentManager().findFragmentById(R.id.main_home_browse_fragment);
        assertTrue(page instanceof SectionFragment);
        // The banners, then a row per section that came with cards; selecting down the rows shows
        // the cards and loads the sections that came empty (More Movies).
        View rowsView = home.findViewById(R.id.main_home_browse_fragment);
        assertTrue(find(rowsView, BannerCardView.class, null) != null);
        rows(page).setSelectedPosition(2);
        AppTests.until(() -> texts(rowsView).containsAll(List.of("Live Channels", "Movies", "Desert Run", "Series")));
        rows(page).setSelectedPosition(4);
        AppTests.until(() -> texts(rowsView).contains("More Movies"));
    }

    @Test
    public void aSeriesCardOpensItsDetailsWithTabsAndATabShowsItsGrid() throws Exception {
        MainActivity home = home();
        Fragment page = home.getSupportFragmentManager().findFragmentById(R.id.main_home_browse_fragment);
        clickCard(page, 3, 0);
        AppTests.until(() -> over(home) instanceof DetailsFragment && texts(over(home).getView()).contains("Episodes"));
        assertTrue(texts(over(home).getView()).containsAll(List.of("Episodes", "More Series", "Arrival", "Low Tide")));
        assertEquals(View.GONE, ((DetailsFragment) over(home)).mProgressBar.getVisibility());
        click(find(over(home).getView(), null, "More Series"));
        Fragment harbourWatch = over(home);
        AppTests.until(() -> {
            Fragment grid = tabGrid(harbourWatch);
            return grid instanceof GridFragment && "list/harbour-watch-more".equals(grid.getArguments().getString(Constants.TARGET_PATH))
                    && !texts(over(home).getView()).contains("Arrival") && moreSeries(harbourWatch) != null;
        });

        // Its one card, Star Garden, opens that series' details over this page, with its own tab's grid.
        Fragment moreGrid = tabGrid(harbourWatch);
        click(clickable(moreSeries(harbourWatch)));
        AppTests.until(() -> over(home) instanceof DetailsFragment && over(home) != harbourWatch
                && texts(over(home).getView()).containsAll(List.of("Episodes", "Seeds", "Bloom", "Frost")));
        assertEquals("list/star-garden-episodes", tabGrid(over(home)).getArguments().getString(Constants.TARGET_PATH));
        assertTrue(texts(home.getWindow().getDecorView()).containsAll(List.of("Seeds", "Bloom", "Frost")));

        // Back returns to the first page with its tabs and the grid of the tab it had.
        home.onBackPressed();
        idle(1000);
        assertTrue(over(home) == harbourWatch);
        assertTrue(tabGrid(harbourWatch) == moreGrid && moreGrid.isResumed());
        assertTrue(texts(home.getWindow().getDecorView()).containsAll(List.of("Episodes", "More Series")));
        assertTrue(moreSeries(harbourWatch) != null && moreSeries(harbourWatch).isShown());
        assertTrue(!texts(home.getWindow().getDecorView()).contains("Seeds"));

        // And Back again to the home, at the Series row it was left from.
        home.onBackPressed();
        idle(1000);
        assertTrue(over(home) == null);
        assertTrue(page.getView().isShown());
        assertTrue(texts(home.getWindow().getDecorView()).containsAll(List.of("Home", "Series", "Movies")));
    }

    @Test
    public void aChannelCardPlaysABannerOpensItsPageAndAMenuItemItsScreen() throws Exception {
        MainActivity home = home();
        Fragment page = home.getSupportFragmentManager().findFragmentById(R.id.main_home_browse_fragment);
        clickCard(page, 1, 0);
        Intent player = shadowOf(home).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("channel/1", player.getStringExtra(Constants.TARGET_PATH));

        // The second banner: the series page opens over the home, and back returns to the home.
        clickCard(page, 0, 1);
        AppTests.until(() -> texts(home.getWindow().getDecorView()).equals(List.of("Harbour Watch")));
        home.onBackPressed();
        idle(1000);
        assertTrue(texts(home.getWindow().getDecorView()).containsAll(List.of("Home", "Live Channels")));

        click(find(home.findViewById(R.id.main_menu), null, "Search"));
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.main_home_browse_fragment) instanceof SearchFragment);
    }

    @Test
    public void viewAllOpensTheSectionsGridWhichLoadsTheNextPage() throws Exception {
        MainActivity home = home();
        Fragment page = home.getSupportFragmentManager().findFragmentById(R.id.main_home_browse_fragment);
        // Movies came with a full row (the page row count), so the row ends in "view all".
        clickCard(page, 2, 10);
        AppTests.until(() -> over(home) instanceof GridFragment && texts(over(home).getView()).containsAll(List.of("Movies", "Desert Run")));
        // The list page gives 10 of the 12; a selection within the last three rows asks for the rest.
        VerticalGridView grid = (VerticalGridView) find(over(home).getView(), VerticalGridView.class, null);
        AppTests.until(() -> grid.getAdapter().getItemCount() == 12);
        grid.setSelectedPosition(11);
        AppTests.until(() -> texts(grid).contains("Iron Meadow"));

        // A grid of channels, as a details tab opens one, shows its cards too.
        home.getSupportFragmentManager().beginTransaction()
                .add(R.id.main_browse_fragment, NavigationUtils.getGridFragment(home, "list/live_channels", false, null, null)).commit();
        AppTests.until(() -> texts(over(home).getView()).containsAll(List.of("News 24", "Cinema One")));
    }

    @Test
    public void searchShowsSuggestionsAndResultsByCategoryAndAnEmptyQueryShowsNone() throws Exception {
        MainActivity home = home();
        click(find(home.findViewById(R.id.main_menu), null, "Search"));
        View search = home.getSupportFragmentManager().findFragmentById(R.id.main_home_browse_fragment).getView();
        for (String key : new String[]{"h", "a", "r"}) {
            click(find(search.findViewById(R.id.keyboardView), null, key));
        }
        // The titles holding "har" as suggestions, and the matches by category, movies first.
        View suggestions = search.findViewById(R.id.search_suggestion_view);
        View results = search.findViewById(R.id.search_results_frame);
        AppTests.until(() -> texts(suggestions).equals(List.of("Harbour Lights", "Last Orchard", "Harbour Watch")));
        AppTests.until(() -> texts(results).equals(List.of("Harbour Lights", "Movie", "Last Orchard", "Movie")));
        View categories = search.findViewById(R.id.search_result_menu);
        assertEquals(List.of("Movies - 2", "Series - 1"), texts(categories));
        click(find(categories, null, "Series - 1"));
        AppTests.until(() -> texts(results).contains("Harbour Watch") && !texts(results).contains("Harbour Lights"));

        click(find(search.findViewById(R.id.keyboardView), null, "CLEAR"));
        idle(1500);
        assertEquals("", ((TextView) search.findViewById(R.id.search_bar_view)).getText().toString());
        assertEquals(List.of(), texts(suggestions));
        assertEquals(List.of(), texts(results));
        assertEquals(List.of(), texts(categories));

        // A third letter taken back within the second asks for no results.
        for (String key : new String[]{"h", "a", "r", "DEL"}) {
            tap(find(search.findViewById(R.id.keyboardView), null, key));
        }
        idle(1500);
        Thread.sleep(500); // time for an answer, had a search gone out
        idle(100);
        assertEquals(List.of(), texts(results));

        for (String key : new String[]{"CLEAR", "q", "x", "z"}) {
            click(find(search.findViewById(R.id.keyboardView), null, key));
        }
        AppTests.until(() -> texts(results).equals(List.of("Your search ' qxz ' did not match.\n\nTry different keywords.")));
    }

    @Test
    public void theGuideShowsChannelsAndProgrammesAroundNowAndScrolls() throws Exception {
        MainActivity home = home();
        click(find(home.findViewById(R.id.main_menu), null, "TV Guide"));
        Fragment guide = home.getSupportFragmentManager().findFragmentById(R.id.main_home_browse_fragment);
        EPGGridView epg = guide.getView().findViewById(R.id.epg_new);
        AppTests.until(() -> epg.getAdapter() != null && epg.getAdapter().getChannelCount() > 0);
        EpgAdapter guideData = epg.getAdapter();
        List<String> channels = new ArrayList<>();
        for (int c = 0; c < guideData.getChannelCount(); c++) {
            channels.add(guideData.getChannel(c).getName());
        }
        assertEquals(List.of("News 24", "Sports Arena", "Kids Corner", "Cinema One"), channels);
        // The programme on air now is selected, in a window around now.
        long now = System.currentTimeMillis();
        assertTrue(epg.getSelectEvent().getStartTime() <= now && now < epg.getSelectEvent().getEndTime());
        assertTrue(epg.getTimeLowerBoundary() <= now && now < epg.getTimeUpperBoundary());
        draw(epg);
        // Down moves to the next channel; fast forward loads the next day and moves into it.
        press(epg, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(1, epg.getSelectRow());
        int today = guideData.getEventCount(1);
        press(epg, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD);
        AppTests.until(() -> guideData.getEventCount(1) > today);
        long tomorrow = LocalDate.now().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        AppTests.until(() -> {
            draw(epg);
            return epg.getSelectEvent().getStartTime() >= tomorrow && epg.getTimeUpperBoundary() > tomorrow;
        });
        // Left moves back through the programmes (hour slots on this channel), the window with them.
        long start = epg.getSelectEvent().getStartTime();
        long lower = epg.getTimeLowerBoundary();
        for (int i = 0; i < 4; i++) {
            press(epg, KeyEvent.KEYCODE_DPAD_LEFT);
        }
        assertEquals(start - 4 * 60 * 60_000L, epg.getSelectEvent().getStartTime());
        assertTrue(epg.getTimeLowerBoundary() < lower && epg.getTimeLowerBoundary() <= epg.getSelectEvent().getStartTime());
    }

    @Test
    public void aPageWithoutAPageTypeShowsTheErrorScreenWhoseRetryOpensThePath() throws Exception {
        MainActivity home = home();
        NavigationUtils.performPageNavigation(home, "", "home", ScreenType.HOME, "Home_Page");
        idle(500);
        assertTrue(over(home) instanceof ErrorFragment);
        assertTrue(texts(over(home).getView()).containsAll(List.of("Something went wrong !!", "Try again")));
        click(find(over(home).getView(), null, "Try again"));
        AppTests.until(() -> over(home) instanceof SectionFragment && texts(over(home).getView()).contains("Live Channels"));
        assertEquals(1, home.getSupportFragmentManager().getFragments().stream().filter(f -> f.getId() == R.id.main_browse_fragment).count());
    }

    @Test
    public void backFromThePlayersMenuOpensThatMenuItemAndBackFromAPlanChangeReloadsThePage() throws Exception {
        MainActivity home = home();
        Fragment page = home.getSupportFragmentManager().findFragmentById(R.id.main_home_browse_fragment);
        clickCard(page, 1, 0);
        Intent player = shadowOf(home).getNextStartedActivityForResult().intent;
        Intent result = new Intent().putExtra(Constants.ITEM, 2).putExtra(Constants.SOURCE_COMING, "player_menu");
        homeController.pause().stop().restart().start();
        shadowOf(home).receiveResult(player, Activity.RESULT_OK, result);
        homeController.resume();
        idle(500);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.main_home_browse_fragment) instanceof SearchFragment);

        click(find(home.findViewById(R.id.main_menu), null, "Home"));
        AppTests.until(() -> texts(home.findViewById(R.id.main_home_browse_fragment)).contains("Live Channels"));
        Fragment homePage = home.getSupportFragmentManager().findFragmentById(R.id.main_home_browse_fragment);
        Object channelsRow = rows(homePage).getAdapter().get(1);
        // A plan bought in the store: its gateway takes the user to the packages screen (118).
        PaymentApi.activate(user(), 201, "amazoninapp", true);
        boolean[] asked = {false};
        APIUtils.getMyPaymentGateway(home, PlanActionType.UPGRADE_PLAN, "Home_Page", new APIUtils.APIStatusListener() {
            public void onSuccess(Object object) { asked[0] = true; }
            public void onFailure(com.evberen.ottsdk.model.Error error) { asked[0] = true; }
        });
        AppTests.until(() -> asked[0]);
        idle(200);
        ShadowActivity.IntentForResult packages = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Constants.REQUEST_CODE_MAIN, packages.requestCode);
        assertEquals(ScreenType.PACKAGE, packages.intent.getSerializableExtra(Constants.SCREEN_TYPE_TARGET));
        // Another activity in front, then back with its result, as Android orders it.
        homeController.pause().stop().restart().start();
        shadowOf(home).receiveResult(packages.intent, Activity.RESULT_OK, null);
        homeController.resume();
        AppTests.until(() -> rows(homePage).getAdapter().size() > 1 && rows(homePage).getAdapter().get(1) != channelsRow);
        idle(500);
        assertTrue(texts(home.getWindow().getDecorView()).containsAll(List.of("Home", "Live Channels")));
    }

    /** A frame of the guide, which draws itself (and learns its time range while drawing). */
    private static void draw(View view) {
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private static void press(View view, int keyCode) throws InterruptedException {
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        idle(100);
        draw(view);
    }
}
