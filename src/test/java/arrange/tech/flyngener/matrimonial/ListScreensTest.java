/*
 * Robolectric tests for the list screens and their per-row actions. Each test first adds users and
 * pairings to the shared data fixture and calls serve. It then opens a screen and waits on rows,
 * toasts or server counts, since the answers arrive asynchronously. A test that changes the
 * fixture part way through calls serve or signIn again before the screen is expected to see the
 * change.
 */
package arrange.tech.flyngener.matrimonial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import arrange.tech.flyngener.SystemTagActivity;

/** System tags, profiles you liked, profiles that liked you and the shortlist. */
public class ListScreensTest extends ScreenTestBase {

    /**
     * The loop index is the suffix of every text field, so count 2 gives messages message0 and
     * message1 and c_uid values c_uid0 and c_uid1.
     */
    private void unread(String to, int count) {
        for (int i = 0; i < count; i++) {
            JsonObject n = new JsonObject();
            for (String f : new String[]{"c_uid", "c_name", "c_date", "message"}) n.addProperty(f, f + i);
            n.addProperty("customer_id", to);
            n.addProperty("flag_value", "1");
            n.addProperty("read", false);
            data.getAsJsonArray("notifications").add(n);
        }
    }

    /** Asha and Priya in the list, paired from the user, or to the user where toUser. */
    private void twoProfiles(String list, boolean toUser) {
        // Asha is added before Priya, and the tests expect her in row 0 and Priya in row 1.
        user("F1", "Asha Reddy", "Female", 27);
        user("F2", "Priya Menon", "Female", 26);
        for (String id : new String[]{"F1", "F2"}) {
            if (toUser) pair(list, id, USER);
            else pair(list, USER, id);
        }
    }

    @Test
    public void systemTagsShowTheTaggedProfilesAndTheirActions() throws Exception {
        twoProfiles("system_tags", false);
        // Another member's like of F1 gives the first row a starting count of 1, which the tap
        // then raises to 2.
        pair("likes", "M9", "F1");
        // Two unread notifications for the user are expected to appear as "2" on the badge.
        unread(USER, 2);
        serve();
        Activity screen = open(SystemTagActivity.class);
        waitForRows(screen, 2);
        assertEquals("Total: 2", text(screen.getWindow().getDecorView(), R.id.page_count));
        // The badge is filled by a separate answer, so it is polled rather than checked at once.
        waitUntil("badge", () -> "2".equals(((TextView) screen.findViewById(R.id.notify_num)).getText().toString()));
        View first = row(screen, 0);
        assertEquals("Asha Reddy", text(first, R.id.cus_name));
        assertEquals("Age: 27", text(first, R.id.cus_details));

        assertEquals("1 Like", text(first, R.id.like_id_text));
        click(first, R.id.like_id_lay);
        // The count changes on the tap itself, before the server answers; waitForServer then
        // checks that the like was stored.
        assertEquals("2 Like", text(first, R.id.like_id_text));
        waitForServer("the like kept", () -> count("ulike_list", USER) == 1);

        click(first, R.id.button_details);
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(FullDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("Asha Reddy", details.getStringExtra("CUS_NAME"));
        assertEquals("F1", details.getStringExtra("CUS_ID"));
        click(first, R.id.pic);
        Intent pictures = shadowOf(screen).getNextStartedActivity();
        // A stored second picture comes through as a full URL, while a missing third picture comes
        // through as an empty string, not null.
        assertEquals("https://www.service.example/uploads/F1_2.png", pictures.getStringExtra("CUS_P2"));
        assertEquals("", pictures.getStringExtra("CUS_P3"));
        // On this screen the view with the logout_button id is expected to open the notification
        // list.
        screen.findViewById(R.id.logout_button).performClick();
        assertEquals(NotificationActivity.class.getName(), started(screen));

        // A third tag added after the first load appears only after serve and a pull-to-refresh,
        // which raises the total to 3.
        user("F3", "Mary Joseph", "Female", 30);
        pair("system_tags", USER, "F3");
        serve();
        refresh(screen);
        waitForRows(screen, 3);
        assertEquals("Total: 3", text(screen.getWindow().getDecorView(), R.id.page_count));
        screen.findViewById(R.id.menu_button).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void profilesYouLikedAreListed() throws Exception {
        twoProfiles("likes", false);
        serve();
        Activity screen = open(DirectMemberActivity.class);
        waitForRows(screen, 2);
        assertEquals("Total: 2", text(screen.getWindow().getDecorView(), R.id.page_count));
        assertEquals("Priya Menon", text(row(screen, 1), R.id.cus_name));
    }

    @Test
    public void profilesThatLikedYouCanBeLikedAndShortlisted() throws Exception {
        twoProfiles("likes", true);
        serve();
        Activity screen = open(LevelMemberActivity.class);
        waitForRows(screen, 2);
        View second = row(screen, 1);
        assertEquals("Priya Menon", text(second, R.id.cus_name));
        click(second, R.id.short_id_lay);
        assertEquals("1 Short", text(second, R.id.short_id_text));
        waitForServer("shortlisted", () -> count("shot_list", USER) == 1);
    }

    @Test
    public void theShortlistAsksAnUnpaidUserToUpgradeBeforeALike() throws Exception {
        twoProfiles("shortlists", false);
        serve();
        Activity screen = open(SortListActivity.class);
        waitForRows(screen, 2);
        View first = row(screen, 0);
        click(first, R.id.like_id_lay);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Upgrade your package to like.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The unpaid user's tap only shows the upgrade dialog: the count stays at 0 and no like
        // reaches the server.
        assertEquals("0 Like", text(first, R.id.like_id_text));
        assertEquals(0, count("ulike_list", USER));

        // The first users entry gets a paid amount and the user signs in again, so the stored
        // amount changes and the same tap now likes.
        data.getAsJsonArray("users").get(0).getAsJsonObject().addProperty("pay_amount", "1500");
        signIn(USER);
        click(first, R.id.like_id_lay);
        assertEquals("1 Like", text(first, R.id.like_id_text));
        waitForServer("the like kept", () -> count("ulike_list", USER) == 1);
    }

    @Test
    public void aFullPageLoadsTheNextOneAndPastTheLastSaysEnd() throws Exception {
        brides("likes", false, 12);
        serve();
        // a phone's height: Robolectric's default screen is shorter than one of these rows
        RuntimeEnvironment.setQualifiers("+h915dp");
        Activity screen = open(DirectMemberActivity.class);
        waitForRows(screen, 10);
        // Row 9 is the last row of the first page of 10; the test then expects the remaining 2 of
        // the 12 profiles to load.
        row(screen, 9);
        waitForRows(screen, 12);
        assertEquals("Bride Number11", text(row(screen, 11), R.id.cus_name));
        // With all 12 rows shown, a further page request is expected to come back empty and show
        // End.
        waitForToast("End");
        // No loading row remains after End: the adapter holds exactly the 12 profiles.
        assertEquals(12, list(screen).getAdapter().getItemCount());
    }

    @Test
    public void aLikeTogglesItsCountAndTellsTheLikedProfile() throws Exception {
        user("F1", "Asha Reddy", "Female", 27);
        pair("likes", "F1", USER);
        serve();
        Activity screen = open(LevelMemberActivity.class);
        waitForRows(screen, 1);
        View first = row(screen, 0);
        click(first, R.id.like_id_lay);
        assertEquals("1 Like", text(first, R.id.like_id_text));
        // After a like the icon is like_unselect, so in these rows the unselect drawable marks the
        // chosen state.
        assertEquals(R.drawable.like_unselect, drawable(first, R.id.like_id));
        // F1's notification count is read from the server, which shows that the like also sent F1
        // a notification.
        waitForServer("the notification", () -> ask("notification_count", "customer_id", "F1").getAsJsonArray("result").get(0).getAsJsonObject()
                .get("row_num").getAsString().equals("1"));
        // A second tap undoes the like: the count returns to 0, the icon returns to like_select,
        // and the stored like is removed.
        click(first, R.id.like_id_lay);
        assertEquals("0 Like", text(first, R.id.like_id_text));
        assertEquals(R.drawable.like_select, drawable(first, R.id.like_id));
        waitForServer("the like taken back", () -> count("ulike_list", USER) == 0);
    }

    @Test
    public void anEmptyFirstPageHidesTheListAndShowsTheServersMessage() throws Exception {
        // With no data added, the first page is empty; the screen hides the list and shows the
        // server's message but stays open.
        Activity screen = open(SystemTagActivity.class);
        waitForToast("No record found");
        assertEquals(View.INVISIBLE, list(screen).getVisibility());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aPageOrARefreshThatFailsCanBeTriedAgain() throws Exception {
        brides("likes", false, 12);
        // Pairs the user with F0 to F11 in both system tags and shortlists, so each of the three
        // screens below has more than one page to load.
        for (int i = 0; i < 12; i++) {
            pair("system_tags", USER, "F" + i);
            pair("shortlists", USER, "F" + i);
        }
        serve();
        RuntimeEnvironment.setQualifiers("+h915dp");
        // The same failing-page check runs on three screens in turn, all using one fixture.
        aFailedPageLoadsOnTheNextScroll(open(SystemTagActivity.class));
        aFailedPageLoadsOnTheNextScroll(open(SortListActivity.class));
        aFailedPageLoadsOnTheNextScroll(open(DirectMemberActivity.class));
    }

    @Test
    public void aRefreshWhileTheNextPageLoadsShowsTheFirstPageAlone() throws Exception {
        brides("likes", true, 12);
        serve();
        RuntimeEnvironment.setQualifiers("+h915dp");
        Activity screen = open(LevelMemberActivity.class);
        waitForRows(screen, 10);
        // Scrolling to the last row of the first page starts the second page, and the loading row
        // pushes the item count above 10.
        list(screen).scrollToPosition(9);
        waitUntil("the loading row", () -> list(screen).getAdapter().getItemCount() > 10);
        refresh(screen);
        waitUntil("the refresh", () -> !((SwipeRefreshLayout) screen.findViewById(R.id.swipe_refresh_layout)).isRefreshing());
        // Waits another half second so that both the refresh answer and the page answer have
        // arrived, in either order.
        long settled = System.currentTimeMillis() + 500;
        waitUntil("both answers", () -> System.currentTimeMillis() > settled);
        int rows = list(screen).getAdapter().getItemCount();
        // Two outcomes are accepted, the first page alone or both pages; the loop then requires
        // row i to be Bride Number i, so a mix or a duplicate fails.
        assertTrue(rows + " rows", rows == 10 || rows == 12);
        for (int i = 0; i < rows; i++) assertEquals("Bride Number" + i, text(row(screen, i), R.id.cus_name));
    }

    @Test
    public void aProfileAlreadyLikedOrShortlistedIsTakenBackOnTheFirstTap() throws Exception {
        user("F1", "Asha Reddy", "Female", 27);
        pair("system_tags", USER, "F1");
        pair("likes", USER, "F1");
        pair("likes", "F1", USER);
        pair("shortlists", USER, "F1");
        data.getAsJsonArray("users").get(0).getAsJsonObject().addProperty("pay_amount", "1500");
        signIn(USER);
        for (Class<? extends Activity> screen : new Class[]{SystemTagActivity.class, LevelMemberActivity.class, SortListActivity.class}) {
            // serve is called on every pass, and each pass again expects the row to start at 1
            // Like, even though the pass before took the like back.
            serve();
            View first = row(waitForOneRow(screen), 0);
            assertEquals("1 Like", text(first, R.id.like_id_text));
            click(first, R.id.like_id_lay);
            // The first tap on a row that is already liked removes the like; the screen's name is
            // used as the assertion message.
            assertEquals(screen.getSimpleName(), "0 Like", text(first, R.id.like_id_text));
            assertEquals(R.drawable.like_select, drawable(first, R.id.like_id));
            waitForServer("the like taken back", () -> count("ulike_list", USER) == 0);
        }
        serve();
        // The shortlist toggle is checked once, on the liked-you screen, where a tap on a row that
        // is already shortlisted takes it back.
        View first = row(waitForOneRow(LevelMemberActivity.class), 0);
        click(first, R.id.short_id_lay);
        assertEquals("0 Short", text(first, R.id.short_id_text));
        assertEquals(R.drawable.short_select, drawable(first, R.id.short_id));
        waitForServer("the shortlist taken back", () -> count("shot_list", USER) == 0);
    }

    /**
     * Opens the screen and returns it once waitForRows sees its first row.
     */
    private static Activity waitForOneRow(Class<? extends Activity> screen) throws Exception {
        Activity a = open(screen);
        waitForRows(a, 1);
        return a;
    }

    @Test
    public void aRowWithoutAPictureShowsNoOtherPersonsPicture() throws Exception {
        twoProfiles("system_tags", false);
        // Clears picture1 on the third users entry, so one of the two rows has no picture.
        data.getAsJsonArray("users").get(2).getAsJsonObject().addProperty("picture1", "");
        // Pairs both profiles in every direction that the four screens read, so each screen below
        // shows the same two rows.
        for (String[] list : new String[][]{{"likes", USER, "F1"}, {"likes", USER, "F2"}, {"likes", "F1", USER},
                {"likes", "F2", USER}, {"shortlists", USER, "F1"}, {"shortlists", USER, "F2"}})
            pair(list[0], list[1], list[2]);
        serve();
        for (Class<? extends Activity> screen : new Class[]{SystemTagActivity.class, LevelMemberActivity.class,
                SortListActivity.class, DirectMemberActivity.class}) {
            Activity a = open(screen);
            waitForRows(a, 2);
            // Rows 0 and 1 are compared on each screen, so a reused row view that keeps the other
            // profile's picture fails the check.
            aRowWithoutPictureShowsNoOldOne(a, 0, 1, R.id.pic);
        }
    }
}
