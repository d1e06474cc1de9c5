/*
 * Drives the signed-in user's profile screen (ClaimPortalActivity), its pay screen, the
 * full-details screen and the picture viewer. Each test edits the shared data JSON and calls
 * serve() so the server answers with the edited copy. It then opens a screen, waits for the
 * asynchronous loads with waitUntil, and asserts on view text, visibility, drawables and the
 * intents that clicks start. Started intents are taken one at a time from Robolectric's queue, so
 * each check sees only what the click just before it launched.
 */
package arrange.tech.flyngener.matrimonial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.MobileApiServer;

/** My profile, pay now, the full profile and the pictures. */
public class ProfileTest extends ScreenTestBase {

    /**
     * Always the M1 record, since makeData adds it first to users; changes to it reach the screens
     * only after serve().
     */
    private JsonObject me() {
        return data.getAsJsonArray("users").get(0).getAsJsonObject();
    }

    private static String shown(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The profile loads after the screen opens, so a non-empty name is taken as the sign that the
     * record has arrived.
     */
    private static Activity myProfile() throws Exception {
        Activity screen = open(ClaimPortalActivity.class);
        waitUntil("the profile", () -> shown(screen, R.id.p_name).length() > 0);
        return screen;
    }

    @Test
    public void myProfileShowsTheRecordAndOpensItsScreens() throws Exception {
        // One unread notification for M1, whose other fields just hold their own names; the badge
        // below is expected to count it as 1.
        JsonObject n = new JsonObject();
        for (String f : new String[]{"c_uid", "c_name", "c_date", "message", "flag_value"}) n.addProperty(f, f);
        n.addProperty("customer_id", USER);
        n.addProperty("read", false);
        data.getAsJsonArray("notifications").add(n);
        serve();
        Activity screen = myProfile();
        // Built the same way as in user(), so the expected date is day, month and year without
        // zero padding, joined by hyphens.
        LocalDate dob = LocalDate.now().minusYears(30).minusDays(1);
        // user() stores an empty middle_name, and the expected name keeps two spaces between first
        // and last name.
        assertEquals("Ravi  Kumar", shown(screen, R.id.p_name));
        assertEquals(dob.getDayOfMonth() + "-" + dob.getMonthValue() + "-" + dob.getYear(), shown(screen, R.id.dob));
        assertEquals("Guardian M1", shown(screen, R.id.g_name));
        assertEquals("Telugu", shown(screen, R.id.tv_mother_tongue));
        assertEquals("B.Tech", shown(screen, R.id.tv_quli));
        assertEquals("Unmarried", shown(screen, R.id.tv_status));
        assertEquals("About M1", shown(screen, R.id.tv_details));
        // servicetype "Private" and service_department "IT" from user(), joined by a hyphen.
        assertEquals("Private-IT", shown(screen, R.id.tv_s_type));
        assertEquals(R.drawable.verified, drawable(screen.getWindow().getDecorView(), R.id.p_status));
        // The amount field "500###1000" from user() is expected to appear as these two rupee
        // figures.
        assertEquals("You Need To Pay - Rs.500/- | Rs.1000/-", shown(screen, R.id.tv_pay));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.button_pay_now).getVisibility());
        // The badge fills in on its own schedule, so it is waited for rather than read at once.
        waitUntil("badge", () -> shown(screen, R.id.notify_num).equals("1"));

        screen.findViewById(R.id.button_details).performClick();
        // getNextStartedActivity removes the intent it returns, so the next check sees only what
        // the following click started.
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals("M1", details.getStringExtra("CUS_ID"));
        assertEquals("Ravi  Kumar", details.getStringExtra("CUS_NAME"));
        screen.findViewById(R.id.pic).performClick();
        // The pic click passes M1's picture1 on as CUS_P1.
        assertEquals("https://www.service.example/uploads/M1_1.png",
                shadowOf(screen).getNextStartedActivity().getStringExtra("CUS_P1"));
        screen.findViewById(R.id.logout_button).performClick();
        assertEquals(NotificationActivity.class.getName(), started(screen));
        BottomNavigationView bar = screen.findViewById(R.id.navigation);
        int[] items = {R.id.home, R.id.search, R.id.stories_nav};
        Class<?>[] screens = {DashBoardActivity.class, UploadkycActivity.class, BusinessStateActivity.class};
        // items and screens are parallel arrays: selecting each bottom-bar item must start the
        // screen at the same index.
        for (int i = 0; i < items.length; i++) {
            bar.setSelectedItemId(items[i]);
            assertEquals(screens[i].getName(), started(screen));
        }
    }

    @Test
    public void noAmountHidesThePayment() throws Exception {
        // Both an empty and a zero amount must hide the pay text and the pay button; each round
        // edits the record, serves it again and opens a fresh screen.
        for (String amount : new String[]{"", "0"}) {
            me().addProperty("amount", amount);
            serve();
            Activity screen = myProfile();
            assertEquals(View.GONE, screen.findViewById(R.id.tv_pay).getVisibility());
            assertEquals(View.GONE, screen.findViewById(R.id.button_pay_now).getVisibility());
        }
    }

    @Test
    public void anUnreachableServerOffersRetryOnMyProfile() throws Exception {
        // With the server stopped, the first load fails and the screen offers a snackbar; RETRY is
        // tapped only after serve(), so the second load succeeds.
        MobileApiServer.stop();
        Activity screen = open(ClaimPortalActivity.class);
        waitUntil("the snackbar", () -> screen.findViewById(R.id.snackbar_action) != null);
        serve();
        screen.findViewById(R.id.snackbar_action).performClick();
        waitUntil("the profile", () -> shown(screen, R.id.p_name).equals("Ravi  Kumar"));
    }

    @Test
    public void payNowIsAnsweredUnpaid() throws Exception {
        Activity profile = myProfile();
        profile.findViewById(R.id.button_pay_now).performClick();
        // follow opens whatever the pay button started and passes its intent on.
        Activity pay = follow(profile);
        pay.findViewById(R.id.button_pay).performClick();
        waitForToast("Payment not completed");
        // signIn stored M1's pay_amount "0", and an unpaid answer must leave it unchanged.
        assertEquals("0", pref("USER_PAY_KEY"));
        pay.findViewById(R.id.menu_button).performClick();
        assertTrue(pay.isFinishing());
    }

    @Test
    public void theFullProfileShowsEveryLabelledRow() throws Exception {
        // F1 is added so the full-details screen has a record to fetch by the CUS_ID below.
        user("F1", "Asha Reddy", "Female", 27).addProperty("no_of_children", "0");
        serve();
        Intent in = new Intent(RuntimeEnvironment.getApplication(), FullDetailsActivity.class)
                .putExtra("CUS_NAME", "Asha Reddy").putExtra("CUS_ID", "F1");
        Activity screen = open(FullDetailsActivity.class, in);
        assertEquals("Details of Asha Reddy", shown(screen, R.id.head_title));
        // The monthly income label is used as the sign that the rows have been filled.
        waitUntil("the rows", () -> shown(screen, R.id.l_monthly_income).startsWith("Monthly Income"));
        assertEquals("Guardian Name: Guardian F1", shown(screen, R.id.guardian_name));
        assertEquals("Age: 27yrs", shown(screen, R.id.cus_age));
        assertEquals("Religion: Hindu", shown(screen, R.id.cus_religion));
        assertEquals("Blood Group: O+", shown(screen, R.id.blood_group));
        // no_of_children is set to "0" above; user() leaves it empty.
        assertEquals("No Of Children: 0", shown(screen, R.id.no_children));
        screen.findViewById(R.id.menu_button).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void jsonNullFieldsShowBlank() throws Exception {
        // JsonNull replaces strings that user() stored, so the screens must render them as blanks:
        // an empty text on the profile, and the label with nothing after it on full details.
        user("F1", "Asha Reddy", "Female", 27).add("sub_caste_name", JsonNull.INSTANCE);
        me().add("education", JsonNull.INSTANCE);
        me().add("about_me", JsonNull.INSTANCE);
        serve();
        Activity profile = myProfile();
        assertEquals("", shown(profile, R.id.tv_quli));
        assertEquals("", shown(profile, R.id.tv_details));
        Intent in = new Intent(RuntimeEnvironment.getApplication(), FullDetailsActivity.class)
                .putExtra("CUS_NAME", "Asha Reddy").putExtra("CUS_ID", "F1");
        Activity screen = open(FullDetailsActivity.class, in);
        waitUntil("the rows", () -> shown(screen, R.id.l_monthly_income).startsWith("Monthly Income"));
        assertEquals("Subcaste: ", shown(screen, R.id.cus_subcaste));
    }

    @Test
    public void picturesSwitchAndSayWhenOneIsMissing() throws Exception {
        // CUS_P3 is empty, like picture3 in user(), so that the third button meets a missing
        // picture.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), GaragesPortalActivity.class)
                .putExtra("CUS_P1", "https://www.service.example/uploads/F1_1.png")
                .putExtra("CUS_P2", "https://www.service.example/uploads/F1_2.png").putExtra("CUS_P3", "");
        Activity screen = open(GaragesPortalActivity.class, in);
        ImageView pic = screen.findViewById(R.id.pic);
        // The latest dialog closing is taken as the sign that the first picture has loaded; the
        // check after it only asks that the image is no longer the on_image placeholder.
        waitUntil("the first picture", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertNotEquals(R.drawable.on_image, shadowOf(pic.getDrawable()).getCreatedFromResId());
        screen.findViewById(R.id.b2).performClick();
        waitUntil("the second picture", () -> !ShadowDialog.getLatestDialog().isShowing());
        screen.findViewById(R.id.b3).performClick();
        // b3 has an empty address, so a toast is expected and no loading dialog may be left open.
        waitForToast("No picture found");
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        screen.findViewById(R.id.bx).performClick();
        assertTrue(screen.isFinishing());
    }
}
