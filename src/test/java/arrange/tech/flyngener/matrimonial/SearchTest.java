/*
 * Covers the search form (UploadkycActivity) and the results screen (BusinessCommActivity). The
 * private brides() sets M1's preferences and adds three brides that differ in religion, caste and
 * age, plus one male user, then serves the data. Tests open the form or build the results intent
 * directly, wait for the rows, and check names, match percentages, the like and shortlist
 * controls, and the server's own counts.
 */
package arrange.tech.flyngener.matrimonial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.MobileApiServer;

/** The search form and the search results. */
public class SearchTest extends ScreenTestBase {

    /**
     * M1 prefers Hindu, Reddy and ages 25 to 30. F1 meets all three; F2 differs in religion; F3
     * differs in caste and is 45; M2 is male and is not expected among bride results.
     */
    private void brides() throws Exception {
        JsonObject me = data.getAsJsonArray("users").get(0).getAsJsonObject();
        me.addProperty("preferred_religion", "Hindu");
        me.addProperty("preferred_cast", "Reddy");
        me.addProperty("preferred_age_from", "25");
        me.addProperty("preferred_age_to", "30");
        user("F1", "Asha Reddy", "Female", 27);
        user("F2", "Mary Joseph", "Female", 28).addProperty("religion_name", "Christian");
        user("F3", "Divya Rao", "Female", 45).addProperty("caste_name", "Naidu");
        user("M2", "Arjun Rao", "Male", 27);
        serve();
    }

    /** The search results for any bride: TYPE 2 with no criteria. */
    private static Intent anyBride() {
        // Every criterion extra is present but empty, alongside TYPE "2".
        Intent criteria = new Intent(RuntimeEnvironment.getApplication(), BusinessCommActivity.class);
        for (String[] extra : new String[][]{{"TYPE", "2"}, {"min_age", ""}, {"max_age", ""}, {"reli", ""},
                {"caste", ""}, {"mari", ""}, {"jobt", ""}})
            criteria.putExtra(extra[0], extra[1]);
        return criteria;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void bothSearchesOpenTheMatchingProfiles() throws Exception {
        brides();
        Activity form = open(UploadkycActivity.class);
        // 25 to 35 keeps F1 (27) and F2 (28) and leaves out F3 (45).
        type(form, R.id.min_age, "25");
        type(form, R.id.max_age, "35");
        form.findViewById(R.id.button_search).performClick();
        Activity results = follow(form);
        waitForRows(results, 2);
        assertEquals("Asha Reddy", text(row(results, 0), R.id.cus_name));
        assertEquals("Mary Joseph", text(row(results, 1), R.id.cus_name));

        // The form is still open, so the id search reuses it; follow gets the second click's
        // intent, since the first was already taken.
        type(form, R.id.cust_id, "F3");
        form.findViewById(R.id.button_search_id).performClick();
        Activity one = follow(form);
        waitForRows(one, 1);
        assertEquals("Divya Rao", text(row(one, 0), R.id.cus_name));
    }

    @Test
    public void anEmptyIdIsRefused() {
        Activity form = open(UploadkycActivity.class);
        form.findViewById(R.id.button_search_id).performClick();
        // The error is set on the field and no screen starts.
        assertEquals("Enter a profile id", ((EditText) form.findViewById(R.id.cust_id)).getError().toString());
        assertEquals(null, started(form));
    }

    @Test
    public void resultsShowTheProbabilityAndTheirActions() throws Exception {
        brides();
        Activity results = open(BusinessCommActivity.class, anyBride());
        waitForRows(results, 3);
        View first = row(results, 0);
        // These fit the share of M1's three preferences each bride meets: 3 of 3 is 100%, 2 of 3
        // rounds to 67% and 1 of 3 to 33%.
        assertEquals("Probability: 100%", text(first, R.id.cus_pro));
        assertEquals("Probability: 67%", text(row(results, 1), R.id.cus_pro));
        assertEquals("Probability: 33%", text(row(results, 2), R.id.cus_pro));

        // Row 0 is fetched again because scrolling to rows 1 and 2 may have rebound the holder
        // that first still points to.
        first = row(results, 0);
        click(first, R.id.like_id_lay);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // M1's pay_amount is "0", so the like is refused with this dialog and the count stays at
        // 0.
        assertEquals("Upgrade your package to like.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("0 Like", text(first, R.id.like_id_text));
        click(first, R.id.short_id_lay);
        assertEquals("1 Short", text(first, R.id.short_id_text));
        // The shortlist must also reach the server, so shot_list is asked again until it holds one
        // row.
        waitForServer("shortlisted", () -> count("shot_list", USER) == 1);

        BottomNavigationView bar = results.findViewById(R.id.navigation);
        int[] items = {R.id.home, R.id.me, R.id.search, R.id.stories_nav};
        Class<?>[] screens = {DashBoardActivity.class, ClaimPortalActivity.class, UploadkycActivity.class, BusinessStateActivity.class};
        for (int i = 0; i < items.length; i++) {
            bar.setSelectedItemId(items[i]);
            assertEquals(screens[i].getName(), started(results));
        }
    }

    @Test
    public void aResultAlreadyLikedOrShortlistedIsTakenBackOnTheFirstTap() throws Exception {
        brides();
        // Index 2 is F2 (M1, then F1, then F2), which loses its picture for the check below.
        data.getAsJsonArray("users").get(2).getAsJsonObject().addProperty("picture1", "");
        data.getAsJsonArray("users").get(0).getAsJsonObject().addProperty("pay_amount", "1500");
        // Signing in again writes the new pay_amount "1500" to the preferences in place of the "0"
        // stored by makeData.
        signIn(USER);
        pair("likes", USER, "F1");
        pair("shortlists", USER, "F1");
        serve();
        Activity results = open(BusinessCommActivity.class, anyBride());
        waitForRows(results, 3);
        // Row 0 (F1) has a picture and row 1 (F2) has none.
        aRowWithoutPictureShowsNoOldOne(results, 0, 1, R.id.pic);
        View first = row(results, 0);
        // F1 is already liked and shortlisted, so one tap on each takes it back to 0, with the
        // select drawable shown.
        click(first, R.id.like_id_lay);
        assertEquals("0 Like", text(first, R.id.like_id_text));
        assertEquals(R.drawable.like_select, drawable(first, R.id.like_id));
        click(first, R.id.short_id_lay);
        assertEquals("0 Short", text(first, R.id.short_id_text));
        assertEquals(R.drawable.short_select, drawable(first, R.id.short_id));
        // Both removals must reach the server, checked through ulike_list and shot_list.
        waitForServer("both taken back", () -> count("ulike_list", USER) == 0 && count("shot_list", USER) == 0);
    }

    @Test
    public void anUnreachableServerOffersRetry() throws Exception {
        brides();
        MobileApiServer.stop();
        // TYPE "1" searches by cust_id. While the server is stopped the load fails, and the
        // snackbar's RETRY loads the row once serve() has run.
        Intent byId = new Intent(RuntimeEnvironment.getApplication(), BusinessCommActivity.class)
                .putExtra("TYPE", "1").putExtra("cust_id", "F1");
        Activity results = open(BusinessCommActivity.class, byId);
        waitUntil("the snackbar", () -> results.findViewById(R.id.snackbar_action) != null);
        assertEquals("RETRY", ((TextView) results.findViewById(R.id.snackbar_action)).getText().toString());
        serve();
        results.findViewById(R.id.snackbar_action).performClick();
        waitForRows(results, 1);
        assertNotNull(row(results, 0));
    }
}
