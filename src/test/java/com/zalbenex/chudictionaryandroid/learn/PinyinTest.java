package com.zalbenex.chudictionaryandroid.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zalbenex.chudictionaryandroid.R;
import com.zalbenex.chudictionaryandroid.dialog.UIShareDialog;
import com.zalbenex.chudictionaryandroid.ui.MainActivity;
import com.zalbenex.chudictionaryandroid.ui.directory.activity.LearnPinyinActivity;
import com.zalbenex.chudictionaryandroid.ui.directory.activity.LearnPinyinMoreWordActivity;
import com.zalbenex.chudictionaryandroid.ui.directory.activity.LearnWordActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Job 4: a pinyin lesson, syllable by syllable on its wheels. */
public class PinyinTest extends LearnSteps {

    @Test
    public void studiesASyllableOnTheWheels() {
        MainActivity main = openDirectory("Pinyin");
        LearnPinyinActivity pinyin = lesson(main, "m, l, r", LearnPinyinActivity.class);
        // the wheels start at the lesson's first initial and final, neutral tone
        await("the first syllable", () -> text(pinyin, R.id.tv_pinyin).equals("ma"));
        assertTrue(tweeted(pinyin).endsWith("/pinyin/PY-ma0.html"));

        // the tone wheel turned to the first tone asks for mā, with its example character
        tapWheel(pinyin.findViewById(R.id.wheelView3), 1);
        await("mā", () -> text(pinyin, R.id.tv_pinyin).equals("mā"));
        assertEquals("妈", text(pinyin, R.id.tv_word));
        // a second share links the syllable now shown
        assertTrue(tweeted(pinyin).endsWith("/pinyin/PY-ma1.html"));
        tapWheel(pinyin.findViewById(R.id.wheelView2), 1);
        await("mi, first tone: no such syllable", () -> text(pinyin, R.id.tv_pinyin).isEmpty());
        // with no syllable, the favourite star does nothing
        tap(pinyin.findViewById(R.id.iv_favoritess));
        tapWheel(pinyin.findViewById(R.id.wheelView2), -1);
        await("mā again", () -> text(pinyin, R.id.tv_pinyin).equals("mā"));

        // the example opens its character page; "more" lists the characters of m-a in every tone
        tap(pinyin.findViewById(R.id.tv_word));
        assertEquals("C0009", started(pinyin, LearnWordActivity.class).getStringExtra("Data"));
        tap(pinyin.findViewById(R.id.tv_word_more));
        Activity more = next(pinyin, LearnPinyinMoreWordActivity.class);
        await("the characters read m-a", () -> shows(more.findViewById(R.id.recyclerView), "妈"));
        tap(withText(more.findViewById(R.id.recyclerView), "妈")[0]);
        assertEquals("C0009", started(more, LearnWordActivity.class).getStringExtra("Data"));
    }

    /** The share button, then the share dialog's Twitter: the link the tweet composer gets. */
    private static String tweeted(Activity pinyin) {
        tap(pinyin.findViewById(R.id.iv_share));
        await("the share dialog", () -> ShadowDialog.getLatestDialog() instanceof UIShareDialog && ShadowDialog.getLatestDialog().isShowing());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ic_login_twitter));
        return shadowOf(pinyin).getNextStartedActivityForResult().intent.getStringExtra(Intent.EXTRA_TEXT);
    }
}
