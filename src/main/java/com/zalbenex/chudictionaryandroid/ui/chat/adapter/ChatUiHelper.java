/*
 * Runs the chat input bar through a fluent builder. with() stores the activity and its
 * InputMethodManager, and each bind method stores a view and may attach listeners. State lives
 * only in view visibility: the bottom layout's says whether a panel is open, and the record
 * button's says whether hold-to-talk is on. Panel switches lock the message list's height, change
 * visibilities and the keyboard, then unlock 200 ms later through a post on the edit text. The
 * content, bottom, emoji and add layouts and the edit text must be bound before any button is
 * tapped.
 */
package com.zalbenex.chudictionaryandroid.ui.chat.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zalbenex.chudictionaryandroid.view.widget.RecordButton;
import com.zalbenex.chudictionaryandroid.view.widget.StateButton;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat input bar: switches between the keyboard, the emoji panel, the "+" panel and hold-to-talk.
 * The bottom layout holds the emoji panel and the "+" panel; only one of them shows at a time.
 */
public class ChatUiHelper {
    private Activity mActivity;
    private InputMethodManager mInputManager;
    private LinearLayout mContentLayout;
    private RelativeLayout mBottomLayout;
    private LinearLayout mEmojiLayout;
    private LinearLayout mAddLayout;
    private StateButton mSendButton;
    private ImageView mAddButton;
    private RecordButton mAudioButton;
    private EditText mEditText;

    /**
     * The keyboard service is looked up once here; every later show or hide goes through
     * mInputManager.
     */
    public static ChatUiHelper with(Activity activity) {
        ChatUiHelper helper = new ChatUiHelper();
        helper.mActivity = activity;
        helper.mInputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        return helper;
    }

    public ChatUiHelper bindContentLayout(LinearLayout contentLayout) {
        mContentLayout = contentLayout;
        return this;
    }

    public ChatUiHelper bindttToSendButton(StateButton sendButton) {
        mSendButton = sendButton;
        return this;
    }

    /**
     * Typing swaps the "+" button for the send button; touching the field brings the keyboard
     * back in place of an open panel.
     */
    public ChatUiHelper bindEditText(EditText editText) {
        mEditText = editText;
        // Returns false so the EditText still handles the touch and places the cursor. An open
        // panel is closed and the keyboard shown while the list height is held.
        mEditText.setOnTouchListener((v, event) -> {
            if (isBottomShown()) {
                lockContentHeight();
                hideBottomLayout(true);
                unlockContentHeightDelayed();
            }
            return false;
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty, so three spaces keep the + button and hide
                // send. The null checks let either button stay unbound.
                boolean empty = TextUtils.isEmpty(s.toString().trim());
                if (mSendButton != null) {
                    mSendButton.setVisibility(empty ? View.GONE : View.VISIBLE);
                }
                if (mAddButton != null) {
                    mAddButton.setVisibility(empty ? View.VISIBLE : View.GONE);
                }
            }
        });
        return this;
    }

    public ChatUiHelper bindBottomLayout(RelativeLayout bottomLayout) {
        mBottomLayout = bottomLayout;
        return this;
    }

    public ChatUiHelper bindEmojiLayout(LinearLayout emojiLayout) {
        mEmojiLayout = emojiLayout;
        return this;
    }

    public ChatUiHelper bindAddLayout(LinearLayout addLayout) {
        mAddLayout = addLayout;
        return this;
    }

    public ChatUiHelper bindToAddButton(ImageView addButton) {
        mAddButton = addButton;
        // The lambda reads mAddLayout and mEmojiLayout when tapped, not at bind time, so those
        // layouts may be bound after this call.
        addButton.setOnClickListener(v -> togglePanel(mAddLayout, mEmojiLayout));
        return this;
    }

    public ChatUiHelper bindToEmojiButton(ImageView emojiButton) {
        emojiButton.setOnClickListener(v -> togglePanel(mEmojiLayout, mAddLayout));
        return this;
    }

    public ChatUiHelper bindAudioBtn(RecordButton audioButton) {
        mAudioButton = audioButton;
        return this;
    }

    /**
     * Switches between typing and hold-to-talk. Talking needs the microphone, so the switch to
     * it waits for RECORD_AUDIO; refused, the input stays as it is.
     */
    public ChatUiHelper bindAudioIv(ImageView audioIv, RxPermissions rxPermissions) {
        audioIv.setOnClickListener(v -> {
            // mAudioButton is read without a null check, so bindAudioBtn must come before the
            // first tap.
            if (mAudioButton.getVisibility() == View.VISIBLE) {
                showAudio(false);
                showSoftInput();
            } else {
                // The permission result arrives asynchronously. Only a grant changes the input:
                // panels close without the keyboard, the keyboard hides, and the record button
                // replaces the edit text.
                rxPermissions.request(Manifest.permission.RECORD_AUDIO).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {
                        if (granted) {
                            hideBottomLayout(false);
                            hideSoftInput();
                            showAudio(true);
                        }
                    }
                });
            }
        });
        return this;
    }

    /**
     * Fills the emoji panel; a tap inserts the emoji at the cursor.
     */
    public void bindEmojiData() {
        final List<String> emojis = new ArrayList<>();
        // 0x1F600 through 0x1F637 inclusive is 56 code points, which fill seven rows of eight
        // columns. Each lies above U+FFFF, so toChars returns a surrogate pair and each string has
        // length 2.
        for (int code = 0x1F600; code <= 0x1F637; code++) {
            emojis.add(new String(Character.toChars(code)));
        }
        GridView grid = new GridView(mActivity);
        grid.setNumColumns(8);
        grid.setAdapter(new ArrayAdapter<>(mActivity, android.R.layout.simple_list_item_1, emojis));
        grid.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            // getSelectionStart returns -1 when the field has no cursor; clamping to 0 then
            // inserts at the front.
            int start = Math.max(mEditText.getSelectionStart(), 0);
            mEditText.getText().insert(start, emojis.get(position));
        });
        // Old views are removed first, so a repeated call replaces the grid instead of adding a
        // second one.
        mEmojiLayout.removeAllViews();
        mEmojiLayout.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Closes the bottom layout and both panels; with showSoftInput the keyboard comes up instead.
     */
    public void hideBottomLayout(boolean showSoftInput) {
        // Does nothing when the bottom layout is unbound or already hidden; the keyboard is not
        // shown in that case either.
        if (mBottomLayout != null && mBottomLayout.getVisibility() == View.VISIBLE) {
            mBottomLayout.setVisibility(View.GONE);
            // Both panels must be bound whenever the bottom layout can be visible, since they are
            // hidden here without null checks.
            mEmojiLayout.setVisibility(View.GONE);
            mAddLayout.setVisibility(View.GONE);
            if (showSoftInput) {
                showSoftInput();
            }
        }
    }

    public void hideSoftInput() {
        if (mEditText != null) {
            mInputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
    }

    private void showSoftInput() {
        mEditText.requestFocus();
        // The show request is posted to the view's queue, so it runs after the focus request has
        // been processed.
        mEditText.post(() -> mInputManager.showSoftInput(mEditText, 0));
    }

    private boolean isBottomShown() {
        // Throws if bindBottomLayout was never called; the touch and tap paths reach this first.
        return mBottomLayout.getVisibility() == View.VISIBLE;
    }

    private void showAudio(boolean audio) {
        mAudioButton.setVisibility(audio ? View.VISIBLE : View.GONE);
        mEditText.setVisibility(audio ? View.GONE : View.VISIBLE);
    }

    /**
     * A second tap on the same button goes back to the keyboard; otherwise the panel opens (in
     * text mode) and the other one closes.
     */
    private void togglePanel(LinearLayout panel, LinearLayout other) {
        // Tapping the button of the panel that is already open closes it and brings the keyboard
        // back, with the list height held during the swap.
        if (isBottomShown() && panel.getVisibility() == View.VISIBLE) {
            lockContentHeight();
            hideBottomLayout(true);
            unlockContentHeightDelayed();
            return;
        }
        // Opening a panel leaves hold-to-talk, so the edit text shows again under it.
        if (mAudioButton != null && mAudioButton.getVisibility() == View.VISIBLE) {
            showAudio(false);
        }
        // The height is locked before the keyboard hides and the panel appears, so the list does
        // not stretch into the freed space and then shrink again.
        lockContentHeight();
        hideSoftInput();
        other.setVisibility(View.GONE);
        panel.setVisibility(View.VISIBLE);
        mBottomLayout.setVisibility(View.VISIBLE);
        unlockContentHeightDelayed();
    }

    // While the keyboard and a panel trade places the message list keeps its height, so it does
    // not jump; the weight comes back once the swap is done.
    private void lockContentHeight() {
        // Before the first layout pass the height is 0; locking then would set height 0 with
        // weight 0 and collapse the list, so it is skipped.
        if (mContentLayout.getHeight() == 0) {
            return;
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mContentLayout.getLayoutParams();
        params.height = mContentLayout.getHeight();
        params.weight = 0f;
        mContentLayout.setLayoutParams(params);
    }

    private void unlockContentHeightDelayed() {
        // Runs 200 ms later on the edit text's queue and sets height 0 with weight 1, so the list
        // takes the space left in its LinearLayout. It also runs when the lock was skipped,
        // setting the same values again.
        mEditText.postDelayed(() -> {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mContentLayout.getLayoutParams();
            params.height = 0;
            params.weight = 1f;
            mContentLayout.setLayoutParams(params);
        }, 200L);
    }
}
