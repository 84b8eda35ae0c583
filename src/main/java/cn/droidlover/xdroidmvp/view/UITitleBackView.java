package cn.droidlover.xdroidmvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.R;
import cn.droidlover.xdroidmvp.util.ScreenUtils;

/**
 * Title bar: a back control at the start, the title in the middle and an optional right text
 * and/or image. The back control shows by default, the right side is hidden until
 * setRightContentVisbile(true). Each part reports taps to its own no-argument listener.
 */
public class UITitleBackView extends FrameLayout {

    public interface OnUITitleBackImageClickListener {
        void onBackImageClick();
    }

    public interface OnRightTextViewClickListener {
        void onRightTextViewClick();
    }

    public interface OnTextContentClickListener {
        void onTextContentClick();
    }

    public interface OnRightImageViewClickListener {
        void onRightImageViewClick();
    }

    private final TextView back;
    private final TextView title;
    private final View right;
    private final TextView rightText;
    private final ImageView rightImage;

    public UITitleBackView(Context context) {
        this(context, null);
    }

    public UITitleBackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.x_title_back, this, true);
        setMinimumHeight(ScreenUtils.dp2px(context, 48));
        setBackgroundResource(R.color.x_title_bg);
        back = findViewById(R.id.x_title_back);
        title = findViewById(R.id.x_title_text);
        right = findViewById(R.id.x_title_right);
        rightText = findViewById(R.id.x_title_right_text);
        rightImage = findViewById(R.id.x_title_right_image);
    }

    public void setTitleText(int resId) {
        title.setText(resId);
    }

    public void setTitleText(String text) {
        title.setText(text);
    }

    public void setBackImageVisiale(boolean visible) {
        back.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRightContentVisbile(boolean visible) {
        right.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Sets and shows the right text (the right side itself shows with setRightContentVisbile). */
    public void setRigthTextView(int resId) {
        rightText.setText(resId);
        rightText.setVisibility(VISIBLE);
    }

    /** Sets and shows the right image (the right side itself shows with setRightContentVisbile). */
    public void setRigthImageView(int resId) {
        rightImage.setImageResource(resId);
        rightImage.setVisibility(VISIBLE);
    }

    public void setOnBackImageClickListener(OnUITitleBackImageClickListener listener) {
        back.setOnClickListener(v -> listener.onBackImageClick());
    }

    public void setOnTextContentClickListener(OnTextContentClickListener listener) {
        title.setOnClickListener(v -> listener.onTextContentClick());
    }

    public void setOnRightTextViewClickListener(OnRightTextViewClickListener listener) {
        rightText.setOnClickListener(v -> listener.onRightTextViewClick());
    }

    public void setmRightImageViewClickListener(OnRightImageViewClickListener listener) {
        rightImage.setOnClickListener(v -> listener.onRightImageViewClick());
    }
}
