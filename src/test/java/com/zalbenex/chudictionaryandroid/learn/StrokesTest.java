package com.zalbenex.chudictionaryandroid.learn;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.zalbenex.chudictionaryandroid.R;
import com.zalbenex.chudictionaryandroid.ui.MainActivity;
import com.zalbenex.chudictionaryandroid.ui.directory.activity.LearnStrokesActivity;
import com.zalbenex.chudictionaryandroid.ui.directory.activity.LearnStrokesWordActivity;
import com.zalbenex.chudictionaryandroid.ui.directory.activity.LearnWordActivity;
import com.zalbenex.chudictionaryandroid.ui.directory.activity.LearnWordFormationActivity;

import org.junit.Test;

/** Job 5: a stroke, the components and characters holding it, a component's page and its characters. */
public class StrokesTest extends LearnSteps {

    @Test
    public void studiesAStrokeThenAComponentThenItsCharacters() {
        MainActivity main = openDirectory("Strokes");
        LearnStrokesActivity strokes = lesson(main, "Basic strokes", LearnStrokesActivity.class);
        assertEquals("横 héng", text(page(strokes, 0), R.id.tv_pinyin) + " " + text(page(strokes, 0), R.id.tv_sound_pinyin));

        // characters starting with the stroke open their character page
        tap(page(strokes, 0).findViewById(R.id.tv_character_stroke));
        assertEquals("C0002", open(next(strokes, LearnStrokesWordActivity.class), "木", LearnWordActivity.class).getStringExtra("Data"));

        // components holding it open the component's page, which lists the characters built on it
        tap(page(strokes, 0).findViewById(R.id.tv_compoents));
        Activity holding = next(strokes, LearnStrokesWordActivity.class);
        await("components with 横", () -> shows(holding.findViewById(R.id.recyclerView), "木"));
        tap(withText(holding.findViewById(R.id.recyclerView), "木")[0]);
        Activity component = next(holding, LearnWordFormationActivity.class);
        await("the component 木", () -> text(component, R.id.tv_pinyin).equals("木"));
        tap(component.findViewById(R.id.tv_text_more));
        assertEquals(200, ((TextView) component.findViewById(R.id.tv_text_content)).getMaxLines());
        tap(component.findViewById(R.id.iv_play));
        tap(component.findViewById(R.id.iv_play));
        assertEquals(MediaTest.FILES + "video/CP03.mp4 " + MediaTest.FILES + "img/CP03-video.png", MediaTest.video(component.getWindow().getDecorView()));
        tap(component.findViewById(R.id.tv_characters));
        assertEquals("C0005", open(next(component, LearnStrokesWordActivity.class), "林", LearnWordActivity.class).getStringExtra("Data"));
    }

    /** Taps an item of the list once it is shown; the intent of the screen it starts. */
    static Intent open(Activity list, String item, Class<?> screen) {
        await(item + " in the list", () -> shows(list.findViewById(R.id.recyclerView), item));
        tap(withText(list.findViewById(R.id.recyclerView), item)[0]);
        return started(list, screen);
    }
}
