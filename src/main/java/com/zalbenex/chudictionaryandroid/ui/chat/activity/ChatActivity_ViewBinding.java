/*
 * Butter Knife binding for ChatActivity. The constructor looks up fourteen views in the inflated
 * layout by id and stores them in the activity's fields, and unbind nulls the same fourteen
 * fields. The two lists must stay in step: a field set in the constructor but left out of unbind
 * would keep its view referenced after unbinding.
 */
package com.zalbenex.chudictionaryandroid.ui.chat.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.droidlover.xdroidmvp.view.UITitleBackView;

import com.zalbenex.chudictionaryandroid.R;
import com.zalbenex.chudictionaryandroid.view.widget.RecordButton;
import com.zalbenex.chudictionaryandroid.view.widget.StateButton;

/**
 * Butter Knife binder for the chat screen (activity_chat). Every view is required, so a missing
 * id throws at bind time, before initData runs.
 */
public class ChatActivity_ViewBinding implements Unbinder {
  private ChatActivity target;

  public ChatActivity_ViewBinding(ChatActivity target, View source) {
    this.target = target;

    // Ids and field names differ in places, such as swipe_chat to mSwipeRefresh, rlEmotion to
    // mLlEmotion and headTitle to uiTitle. The string argument names the field in the exception
    // message.
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_chat, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    target.mRvChat = Utils.findRequiredViewAsType(source, R.id.rv_chat_list, "field 'mRvChat'", RecyclerView.class);
    // Custom widgets are checked by class too: the view under btn_send must be a StateButton and
    // the one under btnAudio a RecordButton, or binding throws.
    target.mBtnSend = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'mBtnSend'", StateButton.class);
    target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mEtContent'", EditText.class);
    target.rlPhoto = Utils.findRequiredViewAsType(source, R.id.rlPhoto, "field 'rlPhoto'", RelativeLayout.class);
    target.mIvAdd = Utils.findRequiredViewAsType(source, R.id.ivAdd, "field 'mIvAdd'", ImageView.class);
    target.mIvEmo = Utils.findRequiredViewAsType(source, R.id.ivEmo, "field 'mIvEmo'", ImageView.class);
    target.mIvAudio = Utils.findRequiredViewAsType(source, R.id.ivAudio, "field 'mIvAudio'", ImageView.class);
    target.mBtnAudio = Utils.findRequiredViewAsType(source, R.id.btnAudio, "field 'mBtnAudio'", RecordButton.class);
    target.mLlEmotion = Utils.findRequiredViewAsType(source, R.id.rlEmotion, "field 'mLlEmotion'", LinearLayout.class);
    target.mLlAdd = Utils.findRequiredViewAsType(source, R.id.llAdd, "field 'mLlAdd'", LinearLayout.class);
    target.mRlBottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'mRlBottomLayout'", RelativeLayout.class);
    target.mLlContent = Utils.findRequiredViewAsType(source, R.id.llContent, "field 'mLlContent'", LinearLayout.class);
    target.uiTitle = Utils.findRequiredViewAsType(source, R.id.headTitle, "field 'uiTitle'", UITitleBackView.class);
  }

  @Override
  public void unbind() {
    ChatActivity target = this.target;
    // Throws on a second call, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefresh = null;
    target.mRvChat = null;
    target.mBtnSend = null;
    target.mEtContent = null;
    target.rlPhoto = null;
    target.mIvAdd = null;
    target.mIvEmo = null;
    target.mIvAudio = null;
    target.mBtnAudio = null;
    target.mLlEmotion = null;
    target.mLlAdd = null;
    target.mRlBottomLayout = null;
    target.mLlContent = null;
    target.uiTitle = null;
  }
}
