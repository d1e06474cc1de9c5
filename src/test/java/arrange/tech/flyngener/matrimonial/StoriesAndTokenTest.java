/*
 * Two Robolectric tests: one puts two stories in the served data, opens the stories tab from
 * ClaimPortalActivity's bottom bar, then checks the rows and that the menu button finishes the
 * activity; the other starts the manifest's instance-id service and checks the logged token.
 */
package arrange.tech.flyngener.matrimonial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.view.View;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class StoriesAndTokenTest extends ScreenTestBase {

    @Test
    public void theBottomBarOpensTheSuccessStories() throws Exception {
        for (String name : new String[]{"Sanjay & Meena", "Rahul & Sneha"}) {
            JsonObject story = new JsonObject();
            story.addProperty("name", name);
            data.getAsJsonArray("stories").add(story);
        }
        serve();
        Activity profile = open(ClaimPortalActivity.class);
        ((BottomNavigationView) profile.findViewById(R.id.navigation)).setSelectedItemId(R.id.stories_nav);
        Activity stories = follow(profile);
        waitForRows(stories, 2);
        View second = row(stories, 1);
        assertEquals("Rahul & Sneha", text(second, R.id.os_texts));
        assertEquals(R.drawable.on_image, drawable(second, R.id.pic));
        // Rows keep the order in which the stories were added, with index 0 being the first one
        // added.
        assertEquals("Sanjay & Meena", text(row(stories, 0), R.id.os_texts));
        stories.findViewById(R.id.menu_button).performClick();
        assertTrue(stories.isFinishing());
    }

    @Test
    public void aTokenRefreshLogsTheToken() throws Exception {
        Intent event = new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) takes the first service the manifest registers for this action and throws if none
        // is registered.
        String name = RuntimeEnvironment.getApplication().getPackageManager().queryIntentServices(event, 0).get(0).serviceInfo.name;
        // create must run before startCommand, because onCreate hands the application context to
        // FirebaseInstanceId, and getToken needs it for its preferences.
        Robolectric.buildService(Class.forName(name).asSubclass(Service.class), event).create().startCommand(0, 1);
        String token = FirebaseInstanceId.getInstance().getToken();
        // The token is the text of a random UUID: 32 hex digits and four hyphens, so 36
        // characters.
        assertEquals(36, token.length());
        // getToken saves the token it first makes in preferences and returns that value on later
        // calls.
        assertEquals(token, ShadowLog.getLogsForTag("REG_TOKEN").get(0).msg);
    }
}
