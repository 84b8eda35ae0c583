/*
 * Shows a bubble popup attached to a view, offering two chat choices: online service and online
 * questions. A tap passes "1" for service or "2" for questions to the SimpleListener when one is
 * set, and the popup always dismisses. The imageType field can be set through updateImageType, but
 * no code here reads it.
 */
package com.zalbenex.chudictionaryandroid.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.droidlover.xdroidmvp.base.SimpleListener;

import com.zalbenex.chudictionaryandroid.R;
import com.lxj.xpopup.core.BubbleAttachPopupView;

public class CustomChatPopup extends BubbleAttachPopupView {
    /**
     * Optional; when it is null, taps only close the bubble.
     */
    private SimpleListener simpleListener;

    public SimpleListener getSimpleListener() {
        return simpleListener;
    }

    public void setOnSimpleListener(SimpleListener simpleListener) {
        this.simpleListener = simpleListener;
    }
    private Context mContext;
    private String imageType = "1";

    public CustomChatPopup(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_qq_msg;
    }

    TextView tv1;

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView tvOnlineService = findViewById(R.id.chat_online_service);
        TextView tvOnlineQuestions = findViewById(R.id.chat_online_questions);
        tvOnlineService.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(simpleListener!=null){
                    // The code "1" is used for online service and "2" for online questions.
                    simpleListener.onClick("1");
                }
                // Dismiss runs whether or not a listener is set.
                dismiss();

            }
        });
        tvOnlineQuestions.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(simpleListener!=null){
                    simpleListener.onClick("2");
                }
                dismiss();

            }
        });
    }
    /**
     * Only stores the value; it does not change any view.
     */
    public void updateImageType(String imageTypes) {
        imageType = imageTypes;

    }


}
