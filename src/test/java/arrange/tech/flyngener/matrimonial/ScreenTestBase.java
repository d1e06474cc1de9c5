/*
 * Shared setup and helpers for the Robolectric screen tests. Before each test it builds a fresh
 * data JSON with seven empty lists and the M1 user, starts MobileApiServer on its serialized form,
 * and writes M1's id, name, gender and pay amount into the "prefName" preferences. Tests add
 * records through user(), pair() and brides(), then call serve() so the server sees the change.
 * Screens are opened with open() or follow(), and asynchronous work is awaited by waitUntil, which
 * advances the main looper in small steps. The other helpers read rows, texts and drawables, query
 * the server over HTTP, and run shared failure scenarios.
 */
package arrange.tech.flyngener.matrimonial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.MobileApiServer;

/**
 * Starts the server's stand-in with the data that each test makes, signs the user "M1" in the way
 * the sign-in screen does (the four keys in "prefName"), and drives screens through the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {
    /**
     * The signed-in user's id; makeData both creates this record and signs it in.
     */
    static final String USER = "M1";
    /**
     * JUnit makes a new instance for each test, so each test starts from what makeData builds.
     */
    JsonObject data = new JsonObject();

    @Before
    public void makeData() throws Exception {
        // Every list a test adds to must exist here: getAsJsonArray on a missing member returns
        // null, and the add after it would throw.
        for (String list : new String[]{"users", "likes", "shortlists", "system_tags", "office_tags", "notifications", "stories"})
            data.add(list, new JsonArray());
        // M1 is added first, so users index 0 is this record, and later users follow in the order
        // they are added.
        user(USER, "Ravi Kumar", "Male", 30);
        MobileApiServer.start(data.toString());
        signIn(USER);
    }

    @After
    public void serverBack() throws Exception {
        // Serves the data once more after each test, including tests that stopped the server, with
        // whatever the test left in it.
        MobileApiServer.start(data.toString());
    }

    /** Serves the data as it stands now: call after changing it. */
    void serve() throws Exception {
        // toString takes a snapshot, so edits made after this call are not served until it is
        // called again.
        MobileApiServer.start(data.toString());
    }

    /** A user record with every field that the screens read. */
    JsonObject user(String id, String name, String gender, int age) {
        JsonObject u = new JsonObject();
        // One day earlier than exactly age years ago, so the birthday has already passed and a
        // whole-year age comes out as age; for 27 the full profile shows "Age: 27yrs".
        LocalDate dob = LocalDate.now().minusYears(age).minusDays(1);
        // The name needs at least two words: split index 1 becomes last_name and a third word is
        // dropped, so "Ravi Kumar" gives Ravi and Kumar. The password is "pw-" plus the id, as the
        // sign-in test types it.
        String[][] fields = {{"customer_id", id}, {"password", "pw-" + id}, {"name", name}, {"first_name", name.split(" ")[0]},
                {"middle_name", ""}, {"last_name", name.split(" ")[1]}, {"gender", gender}, {"pay_amount", "0"},
                {"amount", "500###1000"}, {"mode", "offline"}, {"picture1", "https://www.service.example/uploads/" + id + "_1.png"},
                {"picture2", "https://www.service.example/uploads/" + id + "_2.png"}, {"picture3", ""},
                {"dob_day", "" + dob.getDayOfMonth()}, {"dob_month", "" + dob.getMonthValue()}, {"dob_year", "" + dob.getYear()},
                {"guardian_name", "Guardian " + id}, {"mother_tongue", "Telugu"}, {"education", "B.Tech"},
                {"maritial_status", "Unmarried"}, {"about_me", "About " + id}, {"servicetype", "Private"},
                {"service_department", "IT"}, {"height", "5.6"}, {"weight", "60"}, {"skin_color", "Fair"},
                {"religion_name", "Hindu"}, {"caste_name", "Reddy"}, {"add_date", "2026-12-01"}};
        for (String[] f : fields) u.addProperty(f[0], f[1]);
        // These fields start empty, except blood_group, which is "O+".
        for (String f : new String[]{"sub_caste_name", "gothram_name", "gon_name", "raasi_name", "business_type", "business_place",
                "placetype", "monthly_income", "fatheralive", "father_occupation", "motheralive", "mother_occupation",
                "no_of_brother", "no_of_sister", "no_of_brother_younger", "no_of_sister_younger", "married_brother",
                "married_sister", "married_brother_younger", "married_sister_younger", "blood_group", "eating_habits",
                "no_of_children", "preferred_religion", "preferred_cast", "preferred_age_from", "preferred_age_to",
                "preferred_height_from", "preferred_height_to", "preferred_educationtype", "preferred_occupationcategory",
                "preferred_monthly_income"})
            u.addProperty(f, f.equals("blood_group") ? "O+" : "");
        // Returned after it is added, so a caller can still change fields on it before serve().
        data.getAsJsonArray("users").add(u);
        return u;
    }

    /** Adds [from, to] to a list of pairs: likes, shortlists or system_tags. */
    void pair(String list, String from, String to) {
        JsonArray pair = new JsonArray();
        pair.add(from);
        pair.add(to);
        data.getAsJsonArray(list).add(pair);
    }

    /** n profiles, "Bride Number0" on, paired in the list from the user or, where toUser, to the user. */
    void brides(String list, boolean toUser, int n) {
        // Ids run F0, F1 and so on, so n = 3 makes F0 to F2; toUser decides whether each pair
        // points to the user or from it.
        for (int i = 0; i < n; i++) {
            user("F" + i, "Bride Number" + i, "Female", 25);
            if (toUser) pair(list, "F" + i, USER);
            else pair(list, USER, "F" + i);
        }
    }

    void signIn(String id) {
        JsonObject u = null;
        // The last record with this id wins; if none matches, u stays null and the reads below
        // throw.
        for (int i = 0; i < data.getAsJsonArray("users").size(); i++)
            if (data.getAsJsonArray("users").get(i).getAsJsonObject().get("customer_id").getAsString().equals(id))
                u = data.getAsJsonArray("users").get(i).getAsJsonObject();
        // commit writes the keys at once, before any screen reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("prefName", Context.MODE_PRIVATE).edit()
                .putString("USER_ID_KEY", id).putString("USER_NAME_KEY", u.get("name").getAsString())
                .putString("USER_GENDER_KEY", u.get("gender").getAsString())
                .putString("USER_PAY_KEY", u.get("pay_amount").getAsString()).commit();
    }

    String pref(String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("prefName", Context.MODE_PRIVATE).getString(key, null);
    }

    /** Asks the stand-in directly, as a second client would: NAME.php with key, value pairs. */
    JsonObject ask(String name, String... form) throws Exception {
        HttpsURLConnection c = (HttpsURLConnection) new URL("https://www.service.example/mobile_api/" + name + ".php").openConnection();
        // Writing a request body turns the request into a POST.
        c.setDoOutput(true);
        StringBuilder body = new StringBuilder();
        // form holds key and value in turn, so its length must be even; only values are
        // URL-encoded and a trailing '&' is left, e.g. ("customer_id", "M1", "page_num", "0")
        // gives customer_id=M1&page_num=0&.
        for (int i = 0; i < form.length; i += 2)
            body.append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8")).append('&');
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** How many rows the user's list holds on the stand-in now. */
    int count(String list, String user) throws Exception {
        JsonObject answer = ask(list, "customer_id", user, "page_num", "0");
        // Only page 0 is asked for, so this counts rows on the first page only; an error answer
        // counts as none.
        return answer.get("error").getAsBoolean() ? 0 : answer.getAsJsonArray("result").size();
    }

    static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup takes the screen through create, start, resume and becoming visible before it is
        // returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens the screen that the activity started last, as Android would. */
    @SuppressWarnings("unchecked")
    static Activity follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", next);
        // The class is taken from the intent's component, and that same intent is passed on, so
        // its extras reach the new screen.
        return open((Class<Activity>) Class.forName(next.getComponent().getClassName()), next);
    }

    static String started(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Null when nothing was started since the last intent was taken.
        return next == null ? null : next.getComponent().getClassName();
    }

    static void waitUntil(String what, BooleanSupplier done) throws Exception {
        // Gives up after 20 seconds of real time and fails with the given description.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            // Runs the main-looper tasks due in the next 20 ms of clock time, then sleeps so that
            // work on other threads, such as network calls, can move on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** Waits until the stand-in, asked again and again, answers as expected. */
    static void waitForServer(String what, java.util.concurrent.Callable<Boolean> done) throws Exception {
        waitUntil(what, () -> {
            // An exception, such as a refused connection while the server is down, counts as not
            // done yet, and the wait goes on.
            try { return done.call(); } catch (Exception e) { return false; }
        });
    }

    static void waitForToast(String text) throws Exception {
        // Only the latest toast is compared, so a newer toast with other text hides this one.
        waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static RecyclerView list(Activity a) {
        return a.findViewById(R.id.recycler_view);
    }

    static void waitForRows(Activity a, int rows) throws Exception {
        // The adapter must exist and hold exactly this many items; more or fewer both keep the
        // wait going.
        waitUntil(rows + " rows", () -> list(a).getAdapter() != null && list(a).getAdapter().getItemCount() == rows);
    }

    /** The row at this position, laid out on screen. */
    static View row(Activity a, int position) throws Exception {
        RecyclerView rv = list(a);
        // The holder exists only after the looper has run the layout that scrolling asks for,
        // hence the wait.
        rv.scrollToPosition(position);
        waitUntil("row " + position, () -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static void click(View parent, int id) {
        parent.findViewById(id).performClick();
    }

    /** Pull to refresh: what the gesture calls. */
    static void refresh(Activity a) throws Exception {
        SwipeRefreshLayout layout = a.findViewById(R.id.swipe_refresh_layout);
        // The listener sits in the private field mListener, read by reflection, so onRefresh is
        // called as the pull gesture would call it; this depends on that field's name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    static int drawable(View parent, int id) {
        return shadowOf(((android.widget.ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Waits for the screen to tell of a failure: a toast after those counted, or the RETRY snackbar. */
    static void waitForFailure(Activity a, int toastsBefore) throws Exception {
        // Counting toasts instead of reading the latest one catches a failure toast even when its
        // text repeats an earlier one.
        waitUntil("the failure", () -> ShadowToast.shownToastCount() > toastsBefore || a.findViewById(R.id.snackbar_action) != null);
    }

    /** A refresh that can't reach the server stops its spinner. */
    static void aFailedRefreshStops(Activity a) throws Exception {
        // Leaves the server stopped; the caller must call serve() again.
        MobileApiServer.stop();
        // Toasts are counted before the refresh, so only toasts that come after it satisfy the
        // wait.
        int toasts = ShadowToast.shownToastCount();
        refresh(a);
        waitForFailure(a, toasts);
        assertFalse(((SwipeRefreshLayout) a.findViewById(R.id.swipe_refresh_layout)).isRefreshing());
    }

    /** A next page that can't be had takes its loading row away, and reaching the bottom again loads it. */
    void aFailedPageLoadsOnTheNextScroll(Activity a) throws Exception {
        // Expects a first page of 10 rows; scrolling to row 9 reaches the bottom and asks for the
        // next page while the server is down.
        waitForRows(a, 10);
        MobileApiServer.stop();
        int toasts = ShadowToast.shownToastCount();
        row(a, 9);
        waitForFailure(a, toasts);
        // Still 10 after the failure: the loading row is gone and no rows were added.
        assertEquals(10, list(a).getAdapter().getItemCount());
        serve();
        // Scrolling up and then down again reaches the bottom a second time. 12 rows are then
        // expected, so the caller's data must give that count.
        row(a, 0);
        row(a, 9);
        waitForRows(a, 12);
        // Ends by checking a failed refresh, then serves again so that the test goes on with a
        // working server.
        aFailedRefreshStops(a);
        serve();
    }

    /** One holder bound to a row with a picture, then to a row without: the placeholder shows, not the other picture. */
    @SuppressWarnings("unchecked")
    static View aRowWithoutPictureShowsNoOldOne(Activity a, int withPicture, int without, int pic) throws Exception {
        RecyclerView.Adapter adapter = list(a).getAdapter();
        // The holder is made and bound by hand, apart from the list, so the same holder is bound
        // to both positions.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list(a), adapter.getItemViewType(withPicture));
        adapter.bindViewHolder(holder, withPicture);
        waitUntil("the picture", () -> drawable(holder.itemView, pic) != R.drawable.on_image);
        adapter.bindViewHolder(holder, without);
        // Checked straight after the second bind, so the bind itself must set the placeholder.
        assertEquals(R.drawable.on_image, drawable(holder.itemView, pic));
        return holder.itemView;
    }
}
