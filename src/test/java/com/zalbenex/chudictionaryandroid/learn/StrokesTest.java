package com.zalbenex.chudictionaryandroid.learn;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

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
        tap(withText(main.findViewById(R.id.mSwipeRefreshLayout), "Basic strokes").get(0));
        LearnStrokesActivity strokes = next(main, LearnStrokesActivity.class);
        ViewPager pager = strokes.findViewById(R.id.mViewPager);
        await("the lesson's strokes", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 6);
        frames(strokes.getWindow().getDecorView());
        assertEquals("横 héng", text(page(strokes, 0), R.id.tv_pinyin) + " " + text(page(strokes, 0), R.id.tv_sound_pinyin));

        // characters starting with the stroke open their character page
        tap(page(strokes, 0).findViewById(R.id.tv_character_stroke));
        Activity starting = next(strokes, LearnStrokesWordActivity.class);
        await("characters starting with 横", () -> !withText(starting.findViewById(R.id.recyclerView), "木").isEmpty());
        tap(withText(starting.findViewById(R.id.recyclerView), "木").get(0));
        assertEquals("C0002", started(starting, LearnWordActivity.class).getStringExtra("Data"));

        // components holding it open the component's page, which lists the characters built on it
        tap(page(strokes, 0).findViewById(R.id.tv_compoents));
        Activity holding = next(strokes, LearnStrokesWordActivity.class);
        await("components with 横", () -> !withText(holding.findViewById(R.id.recyclerView), "木").isEmpty());
        tap(withText(holding.findViewById(R.id.recyclerView), "木").get(0));
        LearnWordFormationActivity component = next(holding, LearnWordFormationActivity.class);
        await("the component 木", () -> text(component.getWindow().getDecorView(), R.id.tv_pinyin).equals("木"));
        tap(component.findViewById(R.id.tv_text_more));
        assertEquals(200, ((TextView) component.findViewById(R.id.tv_text_content)).getMaxLines());
        tap(component.findViewById(R.id.tv_characters));
        Activity built = next(component, LearnStrokesWordActivity.class);
        await("characters with 木", () -> !withText(built.findViewById(R.id.recyclerView), "林").isEmpty());
        tap(withText(built.findViewById(R.id.recyclerView), "林").get(0));
        assertEquals("C0005", started(built, LearnWordActivity.class).getStringExtra("Data"));
    }
}
