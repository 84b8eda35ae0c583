/*
 * Shows one ComponentDetails in a centered popup and plays its recording on tap when the chosen
 * voice pack has one. onCreate fills the name, pinyin and HTML interpretation, then builds a
 * MediaPlayer through MusicUtil. An OnPreparedListener sets the prepared flag, and the tap handler
 * checks that flag before it seeks and starts. onDismiss releases the player and clears the flag,
 * so the player does not outlive the popup.
 */
package com.zalbenex.chudictionaryandroid.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.droidlover.xdroidmvp.util.LanguageUtil;

import com.zalbenex.chudictionaryandroid.R;
import com.zalbenex.chudictionaryandroid.model.ComponentDetails;
import com.zalbenex.chudictionaryandroid.util.MusicUtil;
import com.zalbenex.chudictionaryandroid.util.SharePreferceUtils;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * Component detail popup: the component in its font library, its pinyin with a play button, and its
 * interpretation. tf and tfs are font libraries 1 and 2 and may be null (then the default font).
 */
public class CenterComponentPopupView extends CenterPopupView {
    private ComponentDetails details;
    private Typeface tf;
    private Typeface tfs;
    /**
     * Created only when an audio URL exists. It stays null otherwise, which onDismiss checks
     * before releasing.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Set by the prepared callback. It keeps a tap from starting a player that is still preparing.
     */
    private boolean prepared;

    public CenterComponentPopupView(@NonNull Context context, ComponentDetails details, Typeface tf, Typeface tfs) {
        super(context);
        this.details = details;
        this.tf = tf;
        this.tfs = tfs;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_component;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView tvName = findViewById(R.id.tv_name);
        TextView tvPinyin = findViewById(R.id.tv_pinyin);
        TextView tvContent = findViewById(R.id.tv_content);
        ImageView ivAudio = findViewById(R.id.iv_audio);

        tvName.setText(details.componentName);
        // A font library other than 1 or 2, or a null typeface for it, leaves the view's default
        // font.
        if (details.componentFontLibrary == 1 && tf != null) {
            tvName.setTypeface(tf);
        } else if (details.componentFontLibrary == 2 && tfs != null) {
            tvName.setTypeface(tfs);
        }
        tvPinyin.setText(details.componentPinyin);
        // An empty interpretation leaves tvContent as the layout defines it, rather than setting
        // parsed empty HTML.
        if (!TextUtils.isEmpty(details.componentInterpretation)) {
            tvContent.setText(Html.fromHtml(LanguageUtil.parseContent(details.componentInterpretation)));
        }

        // VOICEPACK 0 is the male recording and 1 the female one, as on the learn screens.
        String audioUrl = SharePreferceUtils.getInt("VOICEPACK", 0) == 1 ? details.componentAudioWoman : details.componentAudioMan;
        // With no URL for the chosen voice, the play button is hidden and no player is created, so
        // onDismiss has nothing to release.
        if (TextUtils.isEmpty(audioUrl)) {
            ivAudio.setVisibility(GONE);
            return;
        }
        mediaPlayer = new MediaPlayer();
        MusicUtil.initPlayer(mediaPlayer, audioUrl, ivAudio);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
            }
        });
        ivAudio.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps before the clip is ready do nothing; a tap while playing starts over.
                if (!prepared) {
                    return;
                }
                mediaPlayer.seekTo(0);
                mediaPlayer.start();
                // AUDIOSPEED is stored as a percentage: the default 100 gives 1.0f and a stored 75
                // gives 0.75f. It is applied after start() on every tap, so a changed setting
                // takes effect on the next play.
                MusicUtil.setPlaySpeed(mediaPlayer, SharePreferceUtils.getInt("AUDIOSPEED", 100) / 100f);
            }
        });
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // Resetting prepared as well as nulling the player makes a late tap return early instead
        // of touching a released player.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            prepared = false;
        }
    }
}
