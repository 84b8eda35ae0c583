package com.zalbenex.chudictionaryandroid.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.zalbenex.chudictionaryandroid.AppTest;
import com.zalbenex.chudictionaryandroid.R;
import com.zalbenex.chudictionaryandroid.ui.MainActivity;
import com.zalbenex.chudictionaryandroid.ui.characters.activity.CharactersOneActivity;
import com.zalbenex.chudictionaryandroid.ui.characters.activity.CharactersThreeActivity;
import com.zalbenex.chudictionaryandroid.ui.characters.activity.CharactersTwoActivity;
import com.zalbenex.chudictionaryandroid.ui.characters.activity.PinyinCharactersActivity;
import com.zalbenex.chudictionaryandroid.ui.home.SearchActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Finding characters from Home: by typing, by pinyin, by strokes and components. */
public class FindTest extends AppTest {

    @Test
    public void looksUpACharacterByTyping() {
        MainActivity main = startApp();
        tap(main.findViewById(R.id.iv_search)); // the magnifier opens the search as the bar beside it does
        SearchActivity search = next(main, SearchActivity.class);
        until("the hot words", () -> texts(search).contains("tree"));
        assertEquals(View.GONE, search.findViewById(R.id.search_list).getVisibility());

        type(search, "明");
        until(search.findViewById(R.id.recyclerView), "明");
        // a guest's tap spends one free search, then the character page opens
        tap(search, "明");
        until("the character page", () -> shadowOf(search).peekNextStartedActivity() != null);
        assertEquals("LearnWordActivity C0006", opened(search));

        // a second search; Back shows the history: long-press an entry, confirm, and it is gone
        type(search, "tree");
        until(search.findViewById(R.id.recyclerView), "木");
        search.onBackPressed();
        until(search.findViewById(R.id.recyclerView1), "tree", "明");
        longPress(withText(search.findViewById(R.id.recyclerView1), "明").get(0));
        confirm();
        until(search.findViewById(R.id.recyclerView1), "tree");

        tap(search.findViewById(R.id.tv_delete_all));
        confirm();
        until("the history emptied", () -> search.findViewById(R.id.search_list).getVisibility() == View.GONE);
    }

    @Test
    public void aGuestPastTheFreeSearchesIsAskedToSignIn() {
        MainActivity main = startApp();
        tap(main.findViewById(R.id.search_layout));
        SearchActivity search = next(main, SearchActivity.class);
        type(search, "人木日月林明");
        until(search.findViewById(R.id.recyclerView), "人", "木", "日", "月", "林", "明");
        for (String c : List.of("人", "木", "日", "月", "林")) {
            tap(search, c);
            until("the page of " + c, () -> shadowOf(search).getNextStartedActivity() != null);
        }
        // the day's five free searches are spent: the sixth opens no page but the sign-in popup
        tap(search, "明");
        until("the sign-in popup", () -> texts(search).contains(search.getString(R.string.own_login_pop_title)));
        assertEquals(null, opened(search));
    }

    @Test
    public void findsCharactersByPinyin() {
        MainActivity main = startApp();
        tap(main.findViewById(R.id.linear_home_pinyin));
        PinyinCharactersActivity pinyin = next(main, PinyinCharactersActivity.class);
        // the wheels open on b, a, neutral tone: no such syllable
        until("the first search", () -> texts(pinyin).contains(pinyin.getString(R.string.character_no_pinyin)));

        turn(pinyin.findViewById(R.id.wheelView1), 2);   // m
        // each turn sends a search; the next waits for its answer, which could otherwise land after the next one's
        until("m, a, neutral tone", () -> "ma".contentEquals(((TextView) pinyin.findViewById(R.id.tv_name)).getText()));
        turn(pinyin.findViewById(R.id.wheelView3), 1);   // first tone
        until(pinyin.findViewById(R.id.recyclerView), "妈");
        assertTrue(texts(pinyin), texts(pinyin).contains("mā"));

        tap(pinyin, "妈");
        assertEquals("LearnWordActivity C0009", opened(pinyin));
    }

    @Test
    public void findsCharactersByStrokesAndComponents() {
        MainActivity main = startApp();
        tap(main.findViewById(R.id.linear_home_center));
        CharactersOneActivity one = next(main, CharactersOneActivity.class);
        until("the strokes", () -> texts(one).contains("撇"));
        tap(one, "撇");
        CharactersTwoActivity two = next(one, CharactersTwoActivity.class);
        until(grid(two), "人", "亻", "月");
        // a second stroke from the popup narrows the components, so do the stroke-count filters; the popup opens
        // once the strokes have come back
        until("the strokes for the popup", () -> !two.getCharactersModelList().isEmpty());
        tap(two.findViewById(R.id.iv_characters_two_right));
        tap(two, "横折钩");
        until(grid(two), "月");
        tap(two.findViewById(R.id.pen_two));   // 6-10 strokes
        until(grid(two));
        tap(two.findViewById(R.id.pen_one));   // 1-5 strokes
        until(grid(two), "月");
        tap(two, "月");
        CharactersThreeActivity three = next(two, CharactersThreeActivity.class);
        until(grid(three), "月", "明");

        // confirming with no position chosen is refused
        tap(three.findViewById(R.id.iv_characters_three_right));
        assertEquals(three.getString(R.string.character_select_chinese), toast());
        assertFalse(three.isFinishing());

        position(three, 0);   // 月 on the right
        until(grid(three), "明");
        tap(three, "明");
        assertEquals("LearnWordActivity C0006", opened(three));
    }

    /** Two components, each placed; removing the last keeps the first one's place (CharactersThreeActivity.kt:425). */
    @Test
    public void removingTheLastComponentKeepsTheOthersPlace() {
        CharactersThreeActivity first = component("竖", "日");
        until(grid(first), "日", "明");
        position(first, 0);   // 日 on the left
        until(grid(first), "明");
        tap(first.findViewById(R.id.iv_characters_three_right));
        assertTrue(first.isFinishing());

        CharactersThreeActivity three = component(one, "撇", "月");
        until(three.findViewById(R.id.topRecyclerView), "日", "月");
        position(three, 0);   // 月 on the right
        until(grid(three), "明");
        tap(three, "日");     // back to the first component, then remove the last one
        tap(three.findViewById(R.id.iv_characters_three_left));
        until(three.findViewById(R.id.topRecyclerView), "日");
        until(grid(three), "明");
        position(three, 1);   // 日 as a whole character
        until(grid(three), "日");
    }

    // ---- steps ----

    /** Waits for the server's answer and lets the screen lay itself out. */
    private static void until(String what, BooleanSupplier condition) {
        waitUntil(what, () -> {
            idleFor(20);
            return condition.getAsBoolean();
        });
    }

    /** Waits until the list shows these texts. */
    private static void until(RecyclerView list, String... expected) {
        try {
            until(String.join(",", expected), () -> shown(list).equals(List.of(expected)));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; shown: " + shown(list));
        }
    }

    /** The activity the given one started last: its class and the "Data" it was handed. */
    private static String opened(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getShortClassName().replaceAll(".*\\.", "") + " " + intent.getStringExtra("Data");
    }

    /** The text of the toast shown last (the app's toasts carry their own view). */
    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        if (ShadowToast.getTextOfLatestToast() != null) return ShadowToast.getTextOfLatestToast();
        List<String> out = new ArrayList<>();
        for (TextView t : withText(toast.getView(), null)) out.add(t.getText().toString());
        return String.join(" ", out);
    }

    private CharactersOneActivity one;

    /** From Home: the finder's stroke list, a stroke, then a component. */
    private CharactersThreeActivity component(String stroke, String component) {
        MainActivity main = startApp();
        tap(main.findViewById(R.id.linear_home_center));
        one = next(main, CharactersOneActivity.class);
        return component(one, stroke, component);
    }

    private static CharactersThreeActivity component(CharactersOneActivity one, String stroke, String component) {
        until("the strokes", () -> texts(one).contains(stroke));
        tap(one, stroke);
        CharactersTwoActivity two = next(one, CharactersTwoActivity.class);
        until("the component " + component, () -> shown(grid(two)).contains(component));
        tap(two, component);
        return next(two, CharactersThreeActivity.class);
    }

    private static RecyclerView grid(Activity a) {
        return a.findViewById(R.id.recyclerView);
    }

    /** Taps the position icon at the index. */
    private static void position(CharactersThreeActivity three, int index) {
        RecyclerView icons = three.findViewById(R.id.recyclerViewHead);
        tap(icons.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.iv_characters));
    }

    private static void type(Activity a, String words) {
        EditText box = a.findViewById(R.id.ed_search);
        box.setText(words);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Presses the confirm button of the dialog shown last. */
    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(R.id.tv_confirm));
    }

    /** Taps a wheel the given number of rows below its centre and lets it settle. */
    private static void turn(View wheel, int rows) {
        float row;
        try {
            java.lang.reflect.Method m = wheel.getClass().getDeclaredMethod("itemSize");
            m.setAccessible(true);
            row = (float) m.invoke(wheel);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        float y = wheel.getHeight() / 2f + rows * row;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, wheel.getWidth() / 2f, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, wheel.getWidth() / 2f, y, 0));
        idleFor(1000);
    }

    /** The texts of a list's items in order (headers and footers left out). */
    private static List<String> shown(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            int type = list.getChildViewHolder(list.getChildAt(i)).getItemViewType();
            if (type != BaseQuickAdapter.HEADER_VIEW && type != BaseQuickAdapter.FOOTER_VIEW) {
                for (TextView t : withText(list.getChildAt(i), null)) out.add(t.getText().toString());
            }
        }
        return out;
    }

    private static List<TextView> withText(View root, String text) {
        List<TextView> out = new ArrayList<>();
        find(root, text, out);
        return out;
    }

    private static void find(View v, String text, List<TextView> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        // text null: every TextView that shows some text
        CharSequence shows = v instanceof TextView ? ((TextView) v).getText() : null;
        if (shows != null && (text == null ? shows.length() > 0 : text.contentEquals(shows))) out.add((TextView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), text, out);
        }
    }

    private static long lastTap;

    /** Taps a view as a finger would: the nearest view that listens for clicks takes it. */
    private static void tap(View v) {
        // the screens pass on only clicks more than 500 ms apart (by the wall clock)
        long wait = lastTap + 510 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        lastTap = System.currentTimeMillis();
        View target = v;
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) target = (View) target.getParent();
        target.performClick();
        idleFor(100);
    }

    private static void tap(Activity a, String text) {
        List<TextView> found = withText(a.getWindow().getDecorView(), text);
        if (found.isEmpty()) throw new AssertionError("no \"" + text + "\" on the screen:\n" + texts(a));
        tap(found.get(found.size() - 1));
    }

    private static void longPress(View v) {
        View target = v;
        while (!target.isLongClickable() && target.getParent() instanceof View) target = (View) target.getParent();
        target.performLongClick();
        idleFor(100);
    }
}
