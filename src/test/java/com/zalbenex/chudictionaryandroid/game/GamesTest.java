/*
 * Drives the app's learning games from the start screen into a level and back, checking scores,
 * verdict popups and what a finished level records. Each test reaches a game list through games(),
 * which waits for the side menu's directories, switches to the Learn tab, scrolls the menu until
 * the named directory shows and opens its Games tile. Answers go through answer(), which taps OK,
 * waits for the verdict popup's Continue, takes every text on screen and closes the popup. Every
 * tap first sleeps 510 ms, so taps run strictly one after another and a test costs at least half a
 * second per tap.
 */
package com.zalbenex.chudictionaryandroid.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalbenex.chudictionaryandroid.AppTest;
import com.zalbenex.chudictionaryandroid.R;
import com.zalbenex.chudictionaryandroid.ui.MainActivity;
import com.zalbenex.chudictionaryandroid.ui.game.activity.LearnGameActivity;
import com.zalbenex.chudictionaryandroid.ui.game.activity.LearnGameDetailActivity;
import com.zalbenex.chudictionaryandroid.ui.game.activity.LearnStructureGameCharacterActivity;
import com.zalbenex.chudictionaryandroid.ui.game.activity.LearnStructureGameConfigurationActivity;
import com.zalbenex.chudictionaryandroid.ui.game.activity.WordGameTestActivity;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The games, played from the directory's Games tile against the stand-in's seed levels. */
public class GamesTest extends AppTest {

    /**
     * Runs before each test, so any clip a game starts gets a 500 ms duration and no preparation
     * delay, whatever its source.
     */
    @Before
    public void clipsPlay() {
        // Robolectric's MediaPlayer only takes sources it was told about: let every clip be half a second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    @Test
    public void pinyinGameScoresRightAnswersAndEndsTheLevel() {
        LearnGameActivity games = games("Pinyin");
        tap(games, "Pinyin to characters");
        // Level names arrive after the category tab is tapped, so the screen is polled until the
        // first level shows.
        waitUntil("the levels", () -> texts(games).contains("Hear pinyin, pick the character"));
        tap(games, "Hear pinyin, pick the character");
        LearnGameDetailActivity game = next(games, LearnGameDetailActivity.class);
        waitUntil("the first question", () -> texts(game).contains("mù"));
        tap(game.findViewById(R.id.iv_audio));
        assertTrue("the pinyin is read out", game.getMediaPlayer().isPlaying());

        // wrong: the same question stays
        tap(game, "人");
        // The popup's texts are taken before Continue closes it, so the verdict can still be
        // checked here.
        String popup = answer(game);
        assertTrue(popup, popup.contains("Not quite, try again"));
        assertTrue(texts(game).contains("mù"));

        tap(game, "木");
        popup = answer(game);
        // A right answer scores +2 and the popup counts the questions done, here the first of the
        // level's three.
        assertTrue(popup, popup.contains("Good job!") && popup.contains("+2") && popup.contains("Question 1/3"));
        waitUntil("the second question", () -> texts(game).contains("rén"));
        tap(game, "人");
        // The second verdict is only closed, not checked; 妈 then answers the third and last
        // question.
        answer(game);
        tap(game, "妈");
        popup = answer(game);
        assertTrue(popup, popup.contains("Question 3/3"));
        // the last question ends the level
        popup = texts(game);
        assertTrue(popup, popup.contains("You did it") && popup.contains("3/3"));
        tap(game, "Continue");
        assertTrue(game.isFinishing());
        // back on the level list the finished level is full
        LearnGameActivity again = Robolectric.buildActivity(LearnGameActivity.class, games.getIntent()).setup().get();
        waitUntil("the levels again", () -> !again.getGameAdapter1().getData().isEmpty());
        // The first level's gameProgress reads 100 once all three of its questions are answered.
        assertEquals(100, (int) again.getGameAdapter1().getItem(0).gameProgress);
    }

    @Test
    public void structureGamesPickTheCharacterAndTheShape() {
        LearnGameActivity games = games("Structure");
        // Character analysis and then Configuration are tapped in turn; only once Configuration is
        // chosen do both structure levels used below show.
        tap(games, "Character analysis");
        tap(games, "Configuration");
        waitUntil("the levels", () -> texts(games).contains("Find the shape for the character"));

        tap(games, "Find the character for the shape");
        LearnStructureGameConfigurationActivity words = next(games, LearnStructureGameConfigurationActivity.class);
        waitUntil("the first topic", () -> texts(words).contains("林"));
        // 林 is the right pick, so the verdict reads Good job on question 1 of 3.
        tap(words, "林");
        String popup = answer(words);
        assertTrue(popup, popup.contains("Good job!") && popup.contains("Question 1/3"));
        waitUntil("the second topic", () -> texts(words).contains("月"));

        // The game list is still open under the first level, so the second level is started from
        // it directly.
        tap(games, "Find the shape for the character");
        LearnStructureGameCharacterActivity shapes = next(games, LearnStructureGameCharacterActivity.class);
        waitUntil("the first topic", () -> texts(shapes).contains("明"));
        // 明 is left-right: the second diagram
        tap(shapes.findViewById(R.id.iv_img2));
        popup = answer(shapes);
        assertTrue(popup, popup.contains("Good job!") && popup.contains("+2") && popup.contains("Question 1/3"));
        waitUntil("the second topic", () -> texts(shapes).contains("学"));
    }

    @Test
    public void characterTestWithTextImageAndAudioOptions() {
        LearnGameActivity games = games("Characters");
        waitUntil("the levels", () -> texts(games).contains("Meanings"));
        tap(games, "Meanings");
        WordGameTestActivity test = next(games, WordGameTestActivity.class);
        // The counter reads 1/4 once the first question has loaded; the level has four: two with
        // text options, one with pictures and one with recordings.
        waitUntil("the first question", () -> texts(test).contains("1/4"));
        assertTrue(texts(test).contains("Which character means “tree”?"));

        tap(test, "木");
        String popup = answer(test);
        assertTrue(popup, popup.contains("Good job!") && popup.contains("+2") && popup.contains("Question 1/4"));
        waitUntil("the second question", () -> texts(test).contains("2/4"));
        // nothing chosen yet on the new question: OK sends nothing (no spinner, no verdict)
        ok(test);
        // getLatestDialog is the last dialog created, so had OK sent an answer its loading dialog
        // would be showing here.
        assertFalse("OK sent an answer", ShadowDialog.getLatestDialog().isShowing());
        assertNull(find(test.getWindow().getDecorView(), "Continue"));
        tap(test, "明");
        answer(test);

        // picture options: a picture opens big, its frame chooses it
        waitUntil("the picture question", () -> texts(test).contains("3/4"));
        tap(test.findViewById(R.id.iv_game_image3));
        // Tapping the picture starts a viewer whose "ID" extra is the image's address; only its
        // tail is checked, leaving the host and port aside.
        Intent big = shadowOf(test).getNextStartedActivity();
        assertTrue(big.getStringExtra("ID"), big.getStringExtra("ID").endsWith("/files/img/pic-sun.png"));
        tap(test.findViewById(R.id.mLinear_game_image3));
        answer(test);

        // recordings as options
        waitUntil("the audio question", () -> texts(test).contains("4/4"));
        tap(test.findViewById(R.id.iv_game_sound2));
        // The second recording option has its own player, separate from the one the question
        // itself uses.
        assertTrue("the second recording plays", test.getMediaPlayer2().isPlaying());
        tap(test.findViewById(R.id.mLinear_game_auto2));
        popup = answer(test);
        assertTrue(popup, popup.contains("Question 4/4"));
        assertTrue(texts(test).contains("You did it"));
    }

    // ---- helpers ----

    /** From the app's start: the Learn tab, the directory chosen in the side menu, then its Games tile. */
    private static LearnGameActivity games(String directory) {
        MainActivity main = startApp();
        View menu = main.findViewById(R.id.menu_frame);
        RecyclerView list = menu.findViewById(R.id.mRecyclerView);
        // The menu's directory list fills asynchronously; tapping a directory before it has items
        // would find nothing.
        waitUntil("the directories", () -> list.getAdapter().getItemCount() > 0);
        tap(main.findViewById(R.id.navigationBar), "Learn");
        // Up to 10 scrolls of 200 px bring a lower directory into view, since a RecyclerView lays
        // out only the rows on screen; if it still is not found, the tap below fails the test.
        for (int i = 0; i < 10 && find(menu, directory) == null; i++) {
            list.scrollBy(0, 200);
            idleFor(100);
        }
        tap(menu, directory);
        tap(main, "Games");
        LearnGameActivity games = next(main, LearnGameActivity.class);
        // A short idle lets the new game list start loading before the test polls it.
        idleFor(100);
        return games;
    }

    /** Taps OK, waits for the verdict popup and closes it with Continue; returns what the popup said. */
    private static String answer(Activity game) {
        ok(game);
        View decor = game.getWindow().getDecorView();
        waitUntil("the verdict", () -> find(decor, "Continue") != null);
        // Read while the popup is open, so the verdict's lines, score and question count are
        // included.
        String said = texts(game);
        tap(decor, "Continue");
        return said;
    }

    private static void ok(Activity game) {
        tap(game.findViewById(R.id.tv_ok));
    }

    private static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    private static void tap(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no \"" + text + "\" on screen");
        tap(v);
    }

    /** Taps as a finger would: the nearest clickable view from this one up takes it. */
    private static void tap(View v) {
        // the screens drop a click that comes within 500 ms of the last one
        try {
            // Sleeping on every tap keeps any two taps at least 510 ms apart without keeping the
            // time of the last one.
            Thread.sleep(510);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        idleFor(100);
    }

    /** The view showing exactly this text, the last one drawn on top. */
    private static View find(View view, String text) {
        // Children are searched after their parent and a later match replaces an earlier one, so
        // the deepest, last-drawn match wins; null when nothing matches.
        View found = null;
        // The whole text must match, so "3/3" does not find "Question 3/3"; text must not be null.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) found = view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View in = find(((ViewGroup) view).getChildAt(i), text);
                if (in != null) found = in;
            }
        }
        return found;
    }
}
