/*
 * Tests the sign-in screen reached from the app's launcher and the buttons on the home screen. A
 * sign-in must store the user's four preference keys and move on to DashBoardActivity, while empty
 * fields and a wrong password must leave the user signed out.
 */
package arrange.tech.flyngener.matrimonial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import arrange.tech.flyngener.SystemTagActivity;

public class SignInTest extends ScreenTestBase {

    /** The app as a user starts it: the manifest's launcher. */
    private Activity launcher() throws Exception {
        // makeData already signed M1 in, so the preferences are cleared first to reach the sign-in
        // form. The launch intent is the one the package manager reports for this package.
        RuntimeEnvironment.getApplication().getSharedPreferences("prefName", 0).edit().clear().commit();
        Intent start = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return open(Class.forName(start.getComponent().getClassName()).asSubclass(Activity.class), start);
    }

    /**
     * Fills both fields and taps the login button in one step.
     */
    private void type(Activity a, String id, String password) {
        ((EditText) a.findViewById(R.id.user_id)).setText(id);
        ((EditText) a.findViewById(R.id.password)).setText(password);
        a.findViewById(R.id.button_login).performClick();
    }

    @Test
    public void signInStoresTheUserAndOpensHome() throws Exception {
        // user() gives F7 the password "pw-F7"; its pay_amount "1500" is checked in the
        // preferences afterwards.
        user("F7", "Asha Reddy", "Female", 27).addProperty("pay_amount", "1500");
        serve();
        Activity login = launcher();
        type(login, "F7", "pw-F7");
        // The sign-in screen finishes once it has started home, which follow then opens.
        waitUntil("home", login::isFinishing);
        assertTrue(follow(login) instanceof DashBoardActivity);
        assertEquals("F7", pref("USER_ID_KEY"));
        assertEquals("Asha Reddy", pref("USER_NAME_KEY"));
        assertEquals("Female", pref("USER_GENDER_KEY"));
        assertEquals("1500", pref("USER_PAY_KEY"));
    }

    @Test
    public void emptyFieldsAreRefusedAndAWrongPasswordShowsTheServersMessage() throws Exception {
        Activity login = launcher();
        // Each empty field is refused on the spot with an error set on that field.
        type(login, "", "pw-M1");
        assertEquals("Enter your user id", ((EditText) login.findViewById(R.id.user_id)).getError().toString());
        type(login, "M1", "");
        assertEquals("Enter your password", ((EditText) login.findViewById(R.id.password)).getError().toString());
        type(login, "M1", "wrong");
        waitForToast("Invalid user id or password");
        // The launcher cleared the preferences, and a failed sign-in must not write the id.
        assertNull(pref("USER_ID_KEY"));
        assertTrue(!login.isFinishing());
    }

    @Test
    public void eachHomeButtonOpensItsScreen() throws Exception {
        Activity home = open(DashBoardActivity.class);
        // buttons and screens are parallel arrays; started takes each click's intent before the
        // next click.
        int[] buttons = {R.id.button_system_tag, R.id.button_office_tag, R.id.button_you_liked, R.id.button_liked_you,
                R.id.button_short_list, R.id.button_my_profile};
        Class<?>[] screens = {SystemTagActivity.class, BusinessActivity.class, DirectMemberActivity.class,
                LevelMemberActivity.class, SortListActivity.class, ClaimPortalActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), started(home));
        }
    }
}
