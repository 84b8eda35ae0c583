/*
 * Builds worksheets from four learn screens and checks the mail each one sends through the stub
 * server's outbox. A character sheet goes through the download screen, where one cartoon is
 * deselected, and a preview before reaching the e-mail screen. The pinyin, stroke and structure
 * screens go straight to the e-mail screen. The mail helper records the outbox size before sending
 * and reads only the entry added after it, so mails from earlier steps do not disturb the check.
 */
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
        // Tapping the second cartoon's tile takes it out of the sheet, and the body check below
        // confirms this by its missing file name.
        tap(cartoons.getChildAt(1).findViewById(R.id.view_image_games));
        tap(download, R.id.down_preview);
        Activity preview = next(download, DownloadPreviewActivity.class);
        await("the preview", () -> text(preview, R.id.character_Name).equals("日"));
        tap(preview.findViewById(R.id.x_title_right_text));
        Activity send = next(preview, SendEmailActivity.class);

        // an empty address is refused, a typed one gets the sheet
        ((EditText) send.findViewById(R.id.edEmail)).setText("");
        tap(send, R.id.tvComfirm);
        assertEquals(send.getString(R.string.login_find_enter_email), ShadowToast.getTextOfLatestToast());
        String[] mail = mail(send, "teacher@example.com");
        assertEquals("teacher@example.com Worksheet 日", mail[0] + " " + mail[1]);
        // The body must name the first cartoon, leave out the deselected second one and carry the
        // character's pinyin.
        assertTrue(mail[2], mail[2].contains("C0003-cartoon-1.png") && !mail[2].contains("C0003-cartoon-2.png") && mail[2].contains("Pinyin: rì"));
        // The toast is awaited on its own, because the mail helper only waits for the outbox to
        // grow.
        await("the server's answer", () -> "The PDF has been sent to teacher@example.com".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void mailsPinyinStrokeAndStructureSheets() {
        MainActivity main = startApp();
        signIn();
        choose(main, "Pinyin");
        Activity pinyin = lesson(main, "m, l, r", LearnPinyinActivity.class);
        await("the first syllable", () -> text(pinyin, R.id.tv_pinyin).equals("ma"));
        tap(pinyin, R.id.tv_download);
        assertEquals("Pinyin ma", mail(next(pinyin, SendEmailActivity.class), "pupil@example.com")[1]);

        choose(main, "Strokes");
        LearnStrokesActivity strokes = lesson(main, "Basic strokes", LearnStrokesActivity.class);
        tap(page(strokes, 0).findViewById(R.id.tv_download));
        assertEquals("Stroke 横", mail(next(strokes, SendEmailActivity.class), "pupil@example.com")[1]);

        choose(main, "Structure");
        LearnStructureActivity structure = lesson(main, "Single characters", LearnStructureActivity.class);
        tap(page(structure, 0).findViewById(R.id.iv_download));
        assertEquals("Structure 人", mail(next(structure, SendEmailActivity.class), "pupil@example.com")[1]);
    }

    /** Sends the sheet to the address typed in; the mail the server sent: recipient, subject, body. */
    static String[] mail(Activity send, String to) {
        // Counting first makes the new mail's index equal to that count; with two mails already
        // sent, the new one is get(2).
        int mails = StubServer.outbox().size();
        ((EditText) send.findViewById(R.id.edEmail)).setText(to);
        tap(send, R.id.tvComfirm);
        // Sending happens in the background, so the outbox is polled until it grows past the
        // recorded count.
        await("the mail", () -> StubServer.outbox().size() > mails);
        String[] mail = StubServer.outbox().get(mails);
        assertEquals(to, mail[0]);
        return mail;
    }
}
