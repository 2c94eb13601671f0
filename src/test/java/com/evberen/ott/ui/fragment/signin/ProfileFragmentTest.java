/*
 * Drives a signed-in account through every step of the profile form and checks two things: that
 * each answer lands in the backend user's attributes, and that the packages screen follows. Each
 * step is either text typed into the form or a press of the right-arrow button. The grade, board
 * and exam steps open list dialogs, which pick answers by finding the dialog opened after the
 * press and clicking the row whose text matches. The exam list only fills once a grade is chosen,
 * so the test waits for it before pressing on.
 */
package com.evberen.ott.ui.fragment.signin;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.evberen.ott.AppTests;
import com.evberen.ott.R;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.ui.activity.FragmentHelperActivity;
import com.evberen.ott.ui.fragment.Accounts;
import com.evberen.ott.ui.fragment.packages.NewPackageFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ProfileFragmentTest extends Accounts {

    /** Picks the entry from the list dialog the step has just opened. */
    private static void pick(Dialog before, String entry) throws InterruptedException {
        // Comparing by reference against the dialog shown before the press matters. Until the step
        // opens its own dialog, the latest one may still be the previous step's, so the wait ends
        // only on a new, showing dialog.
        AppTests.until(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        ListView list = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are compared with equals against the adapter's items, so entry must match the
            // shown text exactly; the first matching row is clicked.
            if (list.getAdapter().getItem(i).equals(entry)) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        // Reached only when no row matches, so a wrong entry fails the test instead of silently
        // clicking nothing.
        throw new AssertionError("no entry " + entry);
    }

    /**
     * Depth-first search of the view tree that returns the first ListView met, or null when the
     * tree holds none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    @Test
    public void theFormStepsSaveEveryFieldThenLeadToPackages() throws Exception {
        AppTests.signedIn("919800000008", "secret8");
        FragmentHelperActivity activity = open(ScreenType.PROFILE);
        ProfileFragment profile = (ProfileFragment) screen(activity);
        View form = profile.getView();
        View next = form.findViewById(R.id.action_right);

        type(form, "asha");
        next.performClick();
        type(form, "rao");
        next.performClick();
        type(form, "asha@example.com");
        next.performClick();
        // The date is typed as eight bare digits; the saved value checked below carries slashes,
        // so the form does the formatting.
        type(form, "15082001");
        // The grade list must be loaded before the press that opens its dialog, or pick would find
        // no row to match.
        AppTests.until(() -> profile.gradeList != null); // the form's first step has come
        Dialog before = ShadowDialog.getLatestDialog();
        next.performClick();
        // The list row is the bare number while the saved grade reads "10 Grade", so the form adds
        // the suffix when it stores the choice.
        pick(before, "10");
        before = ShadowDialog.getLatestDialog();
        next.performClick();
        pick(before, "CBSE");
        AppTests.until(() -> !profile.targetedExamList.isEmpty()); // the exams for grade 10 have come
        before = ShadowDialog.getLatestDialog();
        next.performClick();
        pick(before, "NTSE");
        next.performClick();
        type(form, "a123");
        next.performClick();

        shows(activity, NewPackageFragment.class);
        // user() is read after the packages screen shows, so every step has already been saved by
        // then.
        JsonObject saved = user().getAsJsonObject("attributes");
        assertEquals("asha", saved.get("first_name").getAsString());
        assertEquals("rao", saved.get("last_name").getAsString());
        assertEquals("asha@example.com", saved.get("email_id").getAsString());
        assertEquals("15/08/2001", saved.get("date_of_birth").getAsString());
        assertEquals("10 Grade", saved.get("grade").getAsString());
        assertEquals("CBSE", saved.get("board").getAsString());
        assertEquals("NTSE", saved.get("targeted_exam").getAsString());
        assertEquals("a123", saved.get("iit_jee_neet_application_no").getAsString());
    }
}
