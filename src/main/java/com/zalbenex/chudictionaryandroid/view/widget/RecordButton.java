package com.zalbenex.chudictionaryandroid.view.widget;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatButton;

import cn.droidlover.xdroidmvp.util.ToastUtils;

import com.zalbenex.chudictionaryandroid.R;

import java.io.File;
import java.io.IOException;

/**
 * Hold-to-talk button of the chat input bar. Pressing starts recording to a file in the cache
 * directory; releasing hands the file and its length in whole seconds to the listener. Sliding
 * up by more than the button's height before releasing cancels, and so does a recording under
 * one second.
 */
public class RecordButton extends AppCompatButton {
    // The chat bubble stops growing at 60 seconds, so recording stops there and is sent.
    private static final int MAX_SECONDS = 60;

    private OnFinishedRecordListener listener;
    private MediaRecorder recorder;
    private String file;
    private long startTime;
    private float downY;
    private boolean cancel;
    private final Runnable maxLength = new Runnable() {
        @Override
        public void run() {
            finishRecording(cancel);
        }
    };

    public interface OnFinishedRecordListener {
        void onFinishedRecord(String audioPath, int duration);
    }

    public RecordButton(Context context) {
        this(context, null);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(R.string.record_button_hold);
    }

    public void setOnFinishedRecordListener(OnFinishedRecordListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                startRecording();
                break;
            case MotionEvent.ACTION_MOVE:
                if (recorder != null) {
                    cancel = downY - event.getY() > getHeight();
                    setText(cancel ? R.string.record_button_release_cancel : R.string.record_button_release_send);
                }
                break;
            case MotionEvent.ACTION_UP:
                finishRecording(cancel);
                break;
            case MotionEvent.ACTION_CANCEL:
                finishRecording(true);
                break;
        }
        return true;
    }

    private void startRecording() {
        file = new File(getContext().getCacheDir(), "voice_" + System.currentTimeMillis() + ".m4a").getPath();
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(file);
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            // No microphone (permission refused, or in use): nothing is recorded and the button
            // stays as it was.
            recorder.release();
            recorder = null;
            return;
        }
        startTime = SystemClock.elapsedRealtime();
        cancel = false;
        setText(R.string.record_button_release_send);
        postDelayed(maxLength, MAX_SECONDS * 1000L);
    }

    private void finishRecording(boolean cancel) {
        if (recorder == null) {
            return;
        }
        removeCallbacks(maxLength);
        int duration = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when no audio was captured; the file is then unusable.
            cancel = true;
        }
        recorder.release();
        recorder = null;
        setText(R.string.record_button_hold);
        if (cancel || duration < 1) {
            new File(file).delete();
            if (!cancel) {
                ToastUtils.showMessage(getContext(), getContext().getString(R.string.record_button_too_short));
            }
        } else if (listener != null) {
            listener.onFinishedRecord(file, duration);
        }
    }
}
