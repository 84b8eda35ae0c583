/*
 * Walks a "People and life" lesson of six character pages. The pager and the number wheel must
 * follow each other both ways, and a tap on the character shows its traditional form. The title's
 * eye button must reveal all four structure panels. On the same page it checks a meaning
 * component's popup, the expanded interpretation, the Base64 data given to the local tree page,
 * the article and the advert banner.
 */
package com.zalbenex.chudictionaryandroid.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zalbenex.chudictionaryandroid.R;
import com.zalbenex.chudictionaryandroid.dialog.CenterComponentPopupView;
import com.zalbenex.chudictionaryandroid.ui.MainActivity;
import com.zalbenex.chudictionaryandroid.ui.directory.activity.LearnWordActivity;

import org.junit.Test;

import cn.droidlover.xdroidmvp.contrarywind.wheel.WheelView;

/** Job 3: a lesson's characters, page by page. */
public class WordTest extends LearnSteps {

    @Test
    public void studiesACharacterPageByPage() {
        MainActivity main = startApp();
        signIn();
        choose(main, "Characters");
        LearnWordActivity word = lesson(main, "People and life", LearnWordActivity.class);
        ViewPager pager = word.findViewById(R.id.mViewPager);
        WheelView wheel = word.findViewById(R.id.wv_number);
        assertEquals(6, pager.getAdapter().getCount());
        assertEquals("人", text(page(word, 0), R.id.tv_pinyin));

        // the wheel follows a swipe, the pages follow a tap on the wheel
        pager.setCurrentItem(1);
        // The wheel mirrors the pager's position, so a swipe to page 1 lands the wheel on item 1.
        assertEquals(1, wheel.getCurrentItem());
        tapWheel(wheel, 2);
        assertEquals(3, pager.getCurrentItem());
        View page = page(word, 3);
        assertEquals("妈 mā", text(page, R.id.tv_pinyin) + " " + text(page, R.id.tv_sound_pinyin));

        // the traditional form
        tap(page.findViewById(R.id.tv_pinyin));
        // The view that showed the simplified form now shows the traditional one, with tv_pinyins
        // holding the marker T.
        assertEquals("媽 T", text(page, R.id.tv_pinyin) + " " + text(page, R.id.tv_pinyins));

        // the eye shows all four structure panels (the traditional sound component); a meaning component opens its details
        tap(word.findViewById(R.id.x_title_right_image));
        for (int id : new int[]{R.id.iv_top, R.id.releate_word_left, R.id.releate_word_right, R.id.tv_bottom_formation})
            assertEquals(View.VISIBLE, page.findViewById(id).getVisibility());
        assertTrue(shows(page.findViewById(R.id.recyclerView_right), "馬"));
        tap(withText(page.findViewById(R.id.recyclerView_left), "女")[0]);
        CenterComponentPopupView component = popup(word, CenterComponentPopupView.class);
        assertEquals("女 nǚ", text(component, R.id.tv_name) + " " + text(component, R.id.tv_pinyin));
        component.dismiss();

        // the interpretation opens in full; the tree page gets the character's parts; article and adverts
        tap(page.findViewById(R.id.learn_interpretation_more));
        // The expanded state is detected through the max line count reaching 200.
        assertEquals(200, ((TextView) page.findViewById(R.id.tv_text_content)).getMaxLines());
        String tree = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(tree, tree.startsWith("file:///android_asset/tree/indexTree.html?baseData="));
        // The tree page takes its data as a single Base64 value after the first '=' in the URL.
        // The test decodes that value and looks for both the character and its component by JSON
        // name.
        String data = new String(Base64.decode(tree.substring(tree.indexOf('=') + 1), Base64.DEFAULT));
        assertTrue(data, data.contains("\"name\":\"妈\"") && data.contains("\"name\":\"马\""));
        assertTrue(shows(page.findViewById(R.id.mArticle_more), "The story of 妈"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_advertbanner).getVisibility());
    }
}
