/*
 * Home screen wiring: onCreate binds six buttons, and open gives each one a listener that starts
 * its target activity from this one. The dashboard does not finish, so back returns to it.
 */
package arrange.tech.flyngener.matrimonial;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import arrange.tech.flyngener.SystemTagActivity;

/**
 * The home screen: one button for each of the signed-in user's lists and for the profile.
 */
public class DashBoardActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_board);
        open(R.id.button_system_tag, SystemTagActivity.class);
        open(R.id.button_office_tag, BusinessActivity.class);
        open(R.id.button_you_liked, DirectMemberActivity.class);
        open(R.id.button_liked_you, LevelMemberActivity.class);
        open(R.id.button_short_list, SortListActivity.class);
        open(R.id.button_my_profile, ClaimPortalActivity.class);
    }

    /**
     * screen is final so the anonymous listener can capture it; each call creates a separate
     * listener tied to its own button and target class.
     */
    private void open(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(DashBoardActivity.this, screen));
            }
        });
    }
}
