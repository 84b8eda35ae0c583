package com.zalbenex.chudictionaryandroid.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbenex.chudictionaryandroid.R;
import com.zalbenex.chudictionaryandroid.ui.MainActivity;
import com.zalbenex.chudictionaryandroid.ui.base.SendEmailActivity;
import com.zalbenex.chudictionaryandroid.ui.directory.activity.DownloadActivity;
import com.zalbenex.chudictionaryandroid.ui.directory.activity.DownloadPreviewActivity;
import com.zalbenex.chudictionaryandroid.ui.directory.activity.LearnPinyinActivity;
import com.zalbenex.chudictionaryandroid.ui.directory.activity.LearnStrokesActivity;
import com.zalbenex.chudictionaryandroid.ui.directory.activity.LearnStructureActivity;
import com.zalbenex.chudictionaryandroid.ui.directory.activity.LearnWordActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

/** Job 12: worksheets built, previewed and sent by e-mail. */
public class WorksheetTest extends LearnSteps {

    @Test
    public void buildsACharacterWorksheetAndMailsIt() {
        MainActivity main = startApp();
        signIn();
        choose(main, "Characters");
        LearnWordActivity word = lesson(main, "Nature", LearnWordActivity.class);
        tap(page(word, 0).findViewById(R.id.tv_download));
        Activity download = next(word, DownloadActivity.class);
        // the second cartoon is left out
        RecyclerView cartoons = download.findViewById(R.id.DownCartoonRecyclerView);
        tap(cartoons.getChildAt(1).findViewById(R.id.view_image_games));
        tap(download, R.id.down_preview);
        Activity preview = next(download, DownloadPreviewActivity.class);
        await("the preview", () -> text(preview, R.id.character_Name).equals("日"));
        tap(preview.findViewById(R.id.x_title_right_text));
        Activity send = next(preview, SendEmailActivity.class);

        // an empty address is refused, a typed one gets the sheet
        ((EditText) send.findViewById(R.id.edEmail)).setText("");
        int mails = StubServer.outbox().size();
        tap(send, R.id.tvComfirm);
        assertEquals(send.getString(R.string.login_find_enter_email), ShadowToast.getTextOfLatestToast());
        ((EditText) send.findViewById(R.id.edEmail)).setText("teacher@example.com");
        tap(send, R.id.tvComfirm);
        await("the mail", () -> StubServer.outbox().size() > mails);
        String[] mail = StubServer.outbox().get(StubServer.outbox().size() - 1);
        assertEquals("teacher@example.com Worksheet 日", mail[0] + " " + mail[1]);
        assertTrue(mail[2], mail[2].contains("C0003-cartoon-1.png") && !mail[2].contains("C0003-cartoon-2.png") && mail[2].contains("Pinyin: rì"));
        await("the server's answer", () -> "The PDF has been sent to teacher@example.com".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void mailsPinyinStrokeAndStructureSheets() {
        MainActivity main = startApp();
        signIn();
        choose(main, "Pinyin");
        tap(withText(main.findViewById(R.id.mSwipeRefreshLayout), "m, l, r")[0]);
        Activity pinyin = next(main, LearnPinyinActivity.class);
        await("the first syllable", () -> text(pinyin, R.id.tv_pinyin).equals("ma"));
        tap(pinyin, R.id.tv_download);
        assertEquals("Pinyin ma", mail(next(pinyin, SendEmailActivity.class)));

        choose(main, "Strokes");
        LearnStrokesActivity strokes = lesson(main, "Basic strokes", LearnStrokesActivity.class);
        tap(page(strokes, 0).findViewById(R.id.tv_download));
        assertEquals("Stroke 横", mail(next(strokes, SendEmailActivity.class)));

        choose(main, "Structure");
        LearnStructureActivity structure = lesson(main, "Single characters", LearnStructureActivity.class);
        tap(page(structure, 0).findViewById(R.id.iv_download));
        assertEquals("Structure 人", mail(next(structure, SendEmailActivity.class)));
    }

    /** Sends the sheet to an address typed in; the subject of the mail the server sent. */
    static String mail(Activity send) {
        int mails = StubServer.outbox().size();
        ((EditText) send.findViewById(R.id.edEmail)).setText("pupil@example.com");
        tap(send, R.id.tvComfirm);
        await("the mail", () -> StubServer.outbox().size() > mails);
        List<String[]> outbox = StubServer.outbox();
        assertEquals("pupil@example.com", outbox.get(outbox.size() - 1)[0]);
        return outbox.get(outbox.size() - 1)[1];
    }
}
