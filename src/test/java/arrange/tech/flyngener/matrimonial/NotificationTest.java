/*
 * Robolectric tests of the notification list: paging and ordering, the screen each flag opens, and
 * retrying a failed page. notification adds one unread entry for the user. The day number sets
 * both c_uid and a zero-padded day in c_date, so day 3 gives c_uid F3.
 */
package arrange.tech.flyngener.matrimonial;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;

import arrange.tech.flyngener.SystemTagActivity;

public class NotificationTest extends ScreenTestBase {

    private void notification(int day, String message, String flag) {
        JsonObject n = new JsonObject();
        n.addProperty("customer_id", USER);
        n.addProperty("c_uid", "F" + day);
        n.addProperty("c_name", "Someone");
        n.addProperty("c_date", String.format("2026-12-%02d 10:00:00", day));
        n.addProperty("message", message);
        n.addProperty("flag_value", flag);
        n.addProperty("read", false);
        data.getAsJsonArray("notifications").add(n);
    }

    @Test
    public void notificationsAreListedNewestFirstAndMarkedRead() throws Exception {
        // Twelve entries are more than one page of ten, so the second page must load.
        for (int day = 1; day <= 12; day++) notification(day, "Message of day " + day, "1");
        serve();
        Activity screen = open(NotificationActivity.class);
        waitForRows(screen, 10);
        // Newest first: day 12 is in row 0 and day 1 is in the last of the 12 rows, with the
        // message shown in the cus_education view.
        assertEquals("Message of day 12", text(row(screen, 0), R.id.cus_education));
        assertEquals("2026-12-12 10:00:00", text(row(screen, 0), R.id.cus_date));
        row(screen, 9);
        waitForRows(screen, 12);
        assertEquals("Message of day 1", text(row(screen, 11), R.id.cus_education));
        waitForToast("End");

        // Another list opened afterwards shows an unread count of 0, so viewing the notifications
        // marked them read.
        Activity list = open(SortListActivity.class);
        waitUntil("no unread", () -> "0".equals(((TextView) list.findViewById(R.id.notify_num)).getText().toString()));
    }

    @Test
    public void eachFlagOpensItsScreen() throws Exception {
        notification(4, "Tagged", "4");
        notification(3, "Office tag", "3");
        notification(2, "Shortlisted", "2");
        notification(1, "Liked", "1");
        serve();
        Activity screen = open(NotificationActivity.class);
        waitForRows(screen, 4);
        // Flags 4, 3, 2 and 1 map to these screens in row order, because the newest notification,
        // the one with the highest day, is row 0.
        Class<?>[] screens = {SystemTagActivity.class, BusinessActivity.class, SortListActivity.class, LevelMemberActivity.class};
        for (int i = 0; i < 4; i++) {
            click(row(screen, i), R.id.button_details);
            assertEquals(screens[i].getName(), started(screen));
        }
    }

    @Test
    public void aPageOrARefreshThatFailsCanBeTriedAgain() throws Exception {
        for (int day = 1; day <= 12; day++) notification(day, "Message of day " + day, "1");
        serve();
        aFailedPageLoadsOnTheNextScroll(open(NotificationActivity.class));
    }
}
