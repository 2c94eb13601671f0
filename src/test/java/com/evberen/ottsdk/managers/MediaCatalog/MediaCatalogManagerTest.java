/*
 * Exercises the SDK's media catalog manager end to end against the in-process backend set up by
 * BackendTest: pages and their sections, section paging, search, the programme guide and the
 * favourite and record forms. Each test signs in the same user through a stored session id. It
 * then drives the manager through the `call` helper, which blocks for the callback's answer and
 * fails on any error. Later steps reuse values read from earlier answers, such as view-all paths,
 * section codes and programme paths, so the order of calls within a test matters.
 */
package com.evberen.ottsdk.managers.MediaCatalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evberen.ott.AppTests;
import com.evberen.ott.AppTests.Answer;
import com.evberen.ott.BackendTest;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.enums.Device;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.EPGProgramsData;
import com.evberen.ottsdk.model.EPGUserChannels;
import com.evberen.ottsdk.model.PageData;
import com.evberen.ottsdk.model.SearchCategoryData;
import com.evberen.ottsdk.model.Section;
import com.evberen.ottsdk.model.UserPrograms;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.function.Consumer;

@Config(application = Application.class) // the SDK alone, without the app
public class MediaCatalogManagerTest extends BackendTest {

    /**
     * Rebuilt for every test in setUp from a fresh SDK instance.
     */
    private MediaCatalogManager catalog;

    /**
     * Waits through AppTests.call for the request's answer and returns its data. Comparing the
     * error's message with null makes a failure print the backend's own error text instead of a
     * bare not-null failure.
     */
    private <T> T call(Consumer<Answer<T>> request) throws InterruptedException {
        Answer<T> answer = AppTests.call(request);
        assertEquals(null, answer.error == null ? null : answer.error.getMessage());
        return answer.data;
    }

    @Before
    public void setUp() throws Exception {
        // One empty user and a session that points at it. Every per-user list, such as favourites
        // or recordings, starts empty.
        backend.users.put("u1", new JsonObject());
        backend.sessions.put("s1", "u1");
        // The session id is written first, so it is already in the preferences when the SDK
        // instance below is built.
        new PreferenceManager(RuntimeEnvironment.getApplication()).setSessionId("s1");
        catalog = OttSDK.getNewInstance(RuntimeEnvironment.getApplication(), Device.ANDROIDTV).getMediaManager();
    }

    @Test
    public void homePageHasRowsAndLaterSectionsPageByOffset() throws Exception {
        ContentPage home = call(answer -> catalog.getPageContent("home", answer));
        assertEquals("content", home.getPageInfo().getPageType());
        List<PageData> panes = home.getPageData();
        // The home page yields four panes, and the movies section is the second.
        assertEquals(4, panes.size());
        Section movies = panes.get(1).getSection();
        // Only the first ten movie cards come inline, so hasMoreData must be true.
        assertEquals(10, movies.getSectionData().getCards().size());
        assertTrue(movies.getSectionData().getHasMoreData());
        assertEquals("list/movies", movies.getSectionControls().getViewAllTargetPath());
        // The view-all path is opened as a page in its own right, a list holding only that
        // section.
        ContentPage viewAll = call(answer -> catalog.getPageContent(movies.getSectionControls().getViewAllTargetPath(), answer));
        assertEquals("list", viewAll.getPageInfo().getPageType());
        assertEquals("movies", viewAll.getPageData().get(0).getSection().getSectionInfo().getCode());
        Section later = panes.get(3).getSection();
        // The fourth pane's section arrives with no cards but with hasMoreData, so it must be
        // fetched separately.
        assertEquals(0, later.getSectionData().getCards().size());
        assertTrue(later.getSectionData().getHasMoreData());

        // The rest of "movies" from its last index, and the later section from the start (-1).
        List<Section.SectionData> more = call(answer -> catalog.getPageSectionContent("home",
                "movies," + later.getSectionInfo().getCode() + ",", 10, 5, null, null, answer));
        // The trailing comma in the code list adds no third entry, so two sections come back.
        // Movies from index 10 with five asked returns only two cards, which ends it.
        assertEquals(2, more.size());
        assertEquals(2, more.get(0).getCards().size());
        assertFalse(more.get(0).getHasMoreData());
        // An offset of -1 is read as the section's start. Five cards from index 0 therefore end at
        // lastIndex 5.
        List<Section.SectionData> first = call(answer -> catalog.getPageSectionContent("home", "more_movies", -1, 5, null, "", answer));
        assertEquals(5, first.get(0).getLastIndex());
        assertEquals("Blue Canyon", first.get(0).getCards().get(1).getDisplay().getTitle());
    }

    @Test
    public void unknownPageFails() throws Exception {
        // Calls AppTests directly rather than `call`, because `call` would fail the test on the
        // very error this test expects.
        Answer<ContentPage> answer = AppTests.call(a -> catalog.getPageContent("no/such/page", a));
        assertNotNull(answer.error);
        // The error code is boxed, so it is compared with an Integer rather than the int -404.
        assertEquals(Integer.valueOf(-404), answer.error.getCode());
    }

    @Test
    public void searchFiltersByQueryAndNoMatchIsAnError() throws Exception {
        List<String> suggestions = call(answer -> catalog.getSearchSuggestions("harbour", answer));
        // The lowercase query still matches the capitalised titles, and the suggestions keep
        // catalogue order.
        assertEquals(List.of("Harbour Lights", "Harbour Watch"), suggestions);
        List<SearchCategoryData> results = call(answer -> catalog.getSearchResultsByCategory("harbour", 0, 12, answer));
        assertEquals(2, results.size());
        // Results are grouped by category, and "movies" is the first group holding a match.
        assertEquals("movies", results.get(0).getSourceType());
        assertEquals("Harbour Lights", results.get(0).getData().get(0).getDisplay().getTitle());
        // Page 1 at twelve per category is empty, because no category has more than twelve
        // matches.
        List<SearchCategoryData> secondPage = call(answer -> catalog.getSearchResultsByCategory("harbour", 1, 12, answer));
        assertEquals(0, secondPage.size());
        // A blank query yields an empty list rather than an error, unlike the unmatched query
        // checked next.
        List<String> none = call(answer -> catalog.getSearchSuggestions(" ", answer));
        assertEquals(0, none.size());
        assertEquals("No results for qxz", AppTests.call((Answer<List<SearchCategoryData>> answer) -> catalog.getSearchResultsByCategory("qxz", 0, 12, answer)).error.getMessage());
    }

    @Test
    public void guideAnswersForTheWindowAsked() throws Exception {
        EPGUserChannels channels = call(answer -> catalog.getEPGChannels(0, null, null, answer));
        assertEquals(4, channels.getData().size());
        assertEquals("Today", channels.getTabs().get(1).getTitle());
        long now = System.currentTimeMillis();
        // The window runs from two hours before now to one hour after, three hours in all.
        long start = now - 2 * 3600_000L, end = now + 3600_000L;
        EPGProgramsData programs = call(answer -> catalog.getEPGPrograms("1,4", "" + start, "" + end, null, answer));
        assertEquals(2, programs.getData().size());
        for (EPGProgramsData.ProgramData channel : programs.getData()) {
            List<EPGProgramsData.Program> list = channel.getPrograms();
            long first = Long.parseLong(list.get(0).getDisplay().getMarkers().getStartTime().getValue());
            long last = Long.parseLong(list.get(list.size() - 1).getDisplay().getMarkers().getEndTime().getValue());
            // Programmes are whole slots. The first may start up to 90 minutes before the window
            // and the last may end up to 90 minutes after it.
            assertTrue(first <= start && start < first + 90 * 60_000L);
            assertTrue(last >= end && last - end < 90 * 60_000L);
        }
        // Channel 1 has 30-minute slots: a 3-hour window holds 6 or 7 of them.
        int count = programs.getData().get(0).getPrograms().size();
        assertTrue(count == 6 || count == 7);

        // The second and third programmes after one are the two asked for, in order.
        List<EPGProgramsData.Program> channel1 = programs.getData().get(0).getPrograms();
        Section.SectionData next = call(answer -> catalog.getNextEPGVideo(channel1.get(0).getTarget().getPath(), 2, 3, answer));
        assertEquals(2, next.getCards().size());
        assertEquals(List.of(channel1.get(2).getTarget().getPath(), channel1.get(3).getTarget().getPath()),
                List.of(next.getCards().get(0).getTarget().getPath(), next.getCards().get(1).getTarget().getPath()));
    }

    @Test
    public void favouriteFormChangesThePageButton() throws Exception {
        // The movie page is read before, between and after the form submissions, so each toggle is
        // seen on the page button.
        String path = "movie/night-train";
        assertFalse(isFavourite(path));
        String added = call(answer -> catalog.submitFormData("favourite", path, "add", "add", answer));
        assertEquals("Added to favourites", added);
        assertTrue(isFavourite(path));
        String removed = call(answer -> catalog.submitFormData("favourite", path, "remove", "remove", answer));
        assertEquals("Removed from favourites", removed);
        assertFalse(isFavourite(path));
    }

    @Test
    public void recordFormMarksTheProgrammeForTheUser() throws Exception {
        long now = System.currentTimeMillis();
        // A one-millisecond window starting now holds exactly the programme on air on channel 2.
        EPGProgramsData programs = call(answer -> catalog.getEPGPrograms("2", "" + now, "" + (now + 1), null, answer));
        EPGProgramsData.Program onAir = programs.getData().get(0).getPrograms().get(0);
        String path = onAir.getTarget().getPath();
        // The value "record:episode" does not start with "stop", so this submission schedules a
        // recording rather than cancelling one.
        String done = call(answer -> catalog.submitFormData("record", path, "record_episode", "record:episode", answer));
        assertEquals("Recording scheduled", done);
        // The user's guide data over a two-hour window around now must list the recorded programme
        // first.
        UserPrograms mine = call(answer -> catalog.getUserEPGData("1,2", "" + (now - 3600_000L), "" + (now + 3600_000L), null, answer));
        assertEquals(onAir.getId(), mine.getData().get(0).getPrograms().get(0).getId());
        ContentPage page = call(answer -> catalog.getPageContent(path, answer));
        // isRecorded comes back as the string "true", while isLive is a boolean.
        assertEquals("true", page.getPageInfo().getAttributes().getIsRecorded());
        assertTrue(page.getPageInfo().getAttributes().getIsLive());
        // The programme page's start time must equal the start marker the guide gave for the same
        // programme.
        assertEquals(onAir.getDisplay().getMarkers().getStartTime().getValue(), page.getPageInfo().getAttributes().getStartTime());
    }

    /**
     * Reads the favourite flag from the buttons on the page at the given path.
     */
    private boolean isFavourite(String path) throws InterruptedException {
        ContentPage page = call(answer -> catalog.getPageContent(path, answer));
        return page.getPageButtons().getIsFavourite();
    }
}
