package com.zalbenex.chudictionaryandroid.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import com.zalbenex.chudictionaryandroid.R;
import com.zalbenex.chudictionaryandroid.dialog.CenterLoginPopupView;
import com.zalbenex.chudictionaryandroid.dialog.CenterNoFreePopupView;
import com.zalbenex.chudictionaryandroid.ui.MainActivity;
import com.zalbenex.chudictionaryandroid.ui.directory.activity.LearnWordActivity;
import com.zalbenex.chudictionaryandroid.ui.third.CreateMemberActivity;

import org.junit.Test;

import static org.robolectric.Shadows.shadowOf;

/** Job 2: a lesson opens under the app's gates. */
public class GatesTest extends LearnSteps {

    @Test
    public void freeOpensLockedAsksForLoginThenForUpgrade() {
        MainActivity main = openDirectory("Characters");
        View grid = main.findViewById(R.id.mSwipeRefreshLayout);
        tap(withText(grid, "Nature").get(0));
        assertEquals("101", started(main, LearnWordActivity.class).getStringExtra("Data"));

        // a guest is asked to sign in, and nothing opens
        tap(withText(grid, "People and life").get(0));
        tap(popup(main, CenterLoginPopupView.class).findViewById(R.id.iv_delete));
        assertNull(shadowOf(main).getNextStartedActivity());

        // signed in, with the lesson's free views used up elsewhere, the upgrade popup leads to membership
        signIn();
        for (String code : new String[]{"C0001", "C0007", "C0008"})
            assertEquals(200, api("app_zidian/api/user_learn", "appToken", token(), "keywordCode", code, "directoryId", "102",
                    "directoryClassify", "5").get("code").getAsInt());
        pullDown(main.findViewById(R.id.mRecyclerView));
        await("the refreshed grid", () -> !withText(grid, "3/6").isEmpty());
        tap(withText(grid, "People and life").get(0));
        assertNull(shadowOf(main).getNextStartedActivity());
        tap(popup(main, CenterNoFreePopupView.class).findViewById(R.id.tv_login));
        Intent upgrade = started(main, CreateMemberActivity.class);
        assertEquals("5", upgrade.getStringExtra("classify"));
        assertEquals("102", upgrade.getStringExtra("ID"));
        // the server holds the gate too: a fourth item of the lesson is refused
        assertEquals(460, api("app_zidian/api/user_learn", "appToken", token(), "keywordCode", "C0009", "directoryId", "102",
                "directoryClassify", "5").get("code").getAsInt());
    }
}
