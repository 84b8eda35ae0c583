package com.zalbenex.chudictionaryandroid.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.zalbenex.chudictionaryandroid.R;
import com.zalbenex.chudictionaryandroid.dialog.CenterLoginPopupView;
import com.zalbenex.chudictionaryandroid.dialog.CenterNoFreePopupView;
import com.zalbenex.chudictionaryandroid.ui.MainActivity;
import com.zalbenex.chudictionaryandroid.ui.directory.activity.LearnWordActivity;
import com.zalbenex.chudictionaryandroid.ui.third.CreateMemberActivity;

import org.junit.Test;

/** Job 2: a lesson opens under the app's gates. */
public class GatesTest extends LearnSteps {

    @Test
    public void freeOpensLockedAsksForLoginThenForUpgrade() {
        MainActivity main = openDirectory("Characters");
        View grid = main.findViewById(R.id.mSwipeRefreshLayout);
        tap(withText(grid, "Nature")[0]);
        assertEquals("101", started(main, LearnWordActivity.class).getStringExtra("Data"));

        // a guest is asked to sign in, and nothing opens
        tap(withText(grid, "People and life")[0]);
        tap(popup(main, CenterLoginPopupView.class).findViewById(R.id.iv_delete));
        assertNull(shadowOf(main).getNextStartedActivity());

        // signed in, with the lesson's free views used up elsewhere, the upgrade popup leads to membership
        signIn();
        for (String code : new String[]{"C0001", "C0007", "C0008"}) assertEquals(200, learn(code));
        pullDown(main.findViewById(R.id.mRecyclerView));
        await("the refreshed grid", () -> shows(grid, "3/6"));
        tap(withText(grid, "People and life")[0]);
        assertNull(shadowOf(main).getNextStartedActivity());
        tap(popup(main, CenterNoFreePopupView.class).findViewById(R.id.tv_login));
        Intent upgrade = started(main, CreateMemberActivity.class);
        assertEquals("5 102", upgrade.getStringExtra("classify") + " " + upgrade.getStringExtra("ID"));
        // the server holds the gate too: a fourth item of the lesson is refused
        assertEquals(460, learn("C0009"));
    }

    static int learn(String code) {
        return api("app_zidian/api/user_learn", "appToken", token(), "keywordCode", code, "directoryId", "102",
                "directoryClassify", "5").get("code").getAsInt();
    }
}
