/*
 * Robolectric tests of the office-tag cards. tag adds one tag between the user and another member,
 * with an empty answers object keyed by member id. answer reads the user's liked_status for a card
 * from page 0 of office_tag_list, so tests can check what the server stored apart from what the
 * card shows.
 */
package arrange.tech.flyngener.matrimonial;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import org.junit.Test;

/** Office tags: one answer per card, kept by the server, beside the other side's answer. */
public class OfficeTagsTest extends ScreenTestBase {

    private JsonObject tag(String id, String other) {
        JsonObject tag = new JsonObject();
        tag.addProperty("tag_id", id);
        JsonArray between = new JsonArray();
        between.add(USER);
        between.add(other);
        tag.add("between", between);
        tag.addProperty("id_sent_date_tag", "2026-11-0" + id);
        tag.addProperty("meeting_date_time", "2026-12-20 11:00");
        tag.addProperty("meet_place", "Office");
        tag.addProperty("meet_address", "Road 1");
        // Starts with no answers; tests add answers by member id before calling serve.
        tag.add("answers", new JsonObject());
        data.getAsJsonArray("office_tags").add(tag);
        return tag;
    }

    private String answer(int card) throws Exception {
        return ask("office_tag_list", "customer_id", USER, "page_num", "0").getAsJsonArray("result")
                .get(card).getAsJsonObject().get("liked_status").getAsString();
    }

    @Test
    public void officeTagsShowBothSidesAndSendTheUsersAnswer() throws Exception {
        user("F1", "Asha Reddy", "Female", 27);
        user("F2", "Priya Menon", "Female", 26);
        // F1 has already liked the first card, so the other side's like icon shows as chosen while
        // its hold icon does not.
        tag("1", "F1").getAsJsonObject("answers").addProperty("F1", "like");
        JsonObject second = tag("2", "F2");
        // A null meeting time is expected to show the label with nothing after it.
        second.add("meeting_date_time", JsonNull.INSTANCE);
        serve();
        Activity screen = open(BusinessActivity.class);
        waitForRows(screen, 2);
        assertEquals("Total: 2", ((TextView) screen.findViewById(R.id.page_count)).getText().toString());
        View first = row(screen, 0);
        assertEquals("Asha Reddy", text(first, R.id.textView5465471));
        assertEquals(R.drawable.like_unselect, drawable(first, R.id.pic_like1));
        assertEquals(R.drawable.hold_select, drawable(first, R.id.pic_hold1));
        click(first, R.id.pic_hold_lay);
        assertEquals(R.drawable.hold_unselect, drawable(first, R.id.pic_hold));
        // The user's hold is then read back from the server through answer.
        waitForServer("the answer kept", () -> answer(0).equals("hold"));
        click(first, R.id.button_details);
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals("F1", details.getStringExtra("CUS_ID"));
        click(first, R.id.pic_girl);
        assertEquals(GaragesPortalActivity.class.getName(), started(screen));
        assertEquals("Meeting Date/Time: ", text(row(screen, 1), R.id.textView2erter));
        screen.findViewById(R.id.logout_button).performClick();
        assertEquals(NotificationActivity.class.getName(), started(screen));
    }

    @Test
    public void anAnsweredCardKeepsItsAnswerAfterARefresh() throws Exception {
        user("F1", "Asha Reddy", "Female", 27);
        tag("1", "F1");
        serve();
        Activity screen = open(BusinessActivity.class);
        waitForRows(screen, 1);
        click(row(screen, 0), R.id.pic_dislike_lay);
        waitForServer("the answer kept", () -> answer(0).equals("dislike"));
        Object before = list(screen).getAdapter();
        refresh(screen);
        // Waits for a new adapter object, which shows that the refreshed list has been built.
        waitUntil("the list again", () -> list(screen).getAdapter() != before);
        View card = row(screen, 0);
        // After the refresh the stored dislike is still marked and like is not; a later like tap
        // changes neither the icon nor the stored answer, so each card keeps one answer.
        assertEquals(R.drawable.hold_unselect, drawable(card, R.id.pic_dislike));
        assertEquals(R.drawable.like_select, drawable(card, R.id.pic_like));
        click(card, R.id.pic_like_lay);
        assertEquals(R.drawable.like_select, drawable(card, R.id.pic_like));
        assertEquals("dislike", answer(0));
    }

    @Test
    public void aRecycledCardShowsOnlyItsOwnPictureAndAnswer() throws Exception {
        user("F1", "Asha Reddy", "Female", 27);
        // F2 has an empty picture and the user has already answered hold on its card, so a reused
        // card view could show F1's picture or answer.
        user("F2", "Priya Menon", "Female", 26).addProperty("picture1", "");
        tag("1", "F1");
        tag("2", "F2").getAsJsonObject("answers").addProperty(USER, "hold");
        serve();
        Activity screen = open(BusinessActivity.class);
        waitForRows(screen, 2);
        View card = aRowWithoutPictureShowsNoOldOne(screen, 0, 1, R.id.pic_girl);
        click(card, R.id.pic_like_lay);
        assertEquals(R.drawable.like_select, drawable(card, R.id.pic_like));
        // A like tap on the returned card leaves its like icon unchosen, and card 0's stored
        // answer stays empty.
        assertEquals("", answer(0));
        aFailedRefreshStops(screen);
    }
}
