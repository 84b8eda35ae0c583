/*
 * Builds, in code, an empty-state panel for lists: a centered vertical LinearLayout holding a
 * 150dp image above a gray 16sp tip text, added as the only child of this FrameLayout. Every
 * constructor funnels into the four-argument one, which builds the children and finds them again
 * by integer tags. setType stores a type and shows its image, while showView makes the panel
 * visible and picks the image from network state.
 */
package cn.droidlover.xdroidmvp.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import cn.droidlover.xdroidmvp.R;
import cn.droidlover.xdroidmvp.util.NetworkUtil;
import cn.droidlover.xdroidmvp.util.ScreenUtils;

/**
 * 自定义列表暂无数据视图
 **/
public class NotRecordView extends FrameLayout {
    private TextView tvNotRecordTip;
    private AppCompatImageView ivNotRecord;
    /**
     * Defaults to type_not_data, so showView before any setType shows the no-data image.
     */
    private int currentType = 1;
    /**
     * 暂无数据类型
     */
    public static final int type_not_data = 1;
    /**
     * 网络异常类型
     */
    public static final int type_not_net = 2;

    /**
     * 无消息类型
     */
    public static final int type_not_message = 3;

    /**
     * 搜索无数据
     */
    public static final int type_not_search = 4;

    /**
     * 暂无购物车数据
     */
    public static final int type_not_shopping_cart = 5;

    /**
     * 提示语
     */
    private String tip;
    /**
     * Kept because createView runs during construction and needs it for every child view.
     */
    private Context mContext;

    public NotRecordView(Context context) {
        this(context, null);
    }

    public NotRecordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NotRecordView(Context context, AttributeSet attrs, final int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);

    }

    public NotRecordView(Context context, AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;
        initView();
    }

    private void initView() {
        LinearLayout layout = createView();
        addView(layout);
        // The tags are boxed Integers and findViewWithTag compares with equals, so tag 2 matches
        // the text view set in createView; this lookup must follow createView.
        tvNotRecordTip = layout.findViewWithTag(2);
        ivNotRecord = (AppCompatImageView) layout.findViewWithTag(1);
    }

    private LinearLayout createView() {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        AppCompatImageView iv = new AppCompatImageView(mContext);
        iv.setTag(1);
        // Width and height of 150dp are converted to pixels for the fixed image size.
        layout.addView(iv, ScreenUtils.dp2px(mContext, 150), ScreenUtils.dp2px(mContext, 150));
        AppCompatTextView tv = new AppCompatTextView(mContext);
        tv.setTag(2);
        tv.setTextColor(Color.parseColor("#969696"));
        tv.setTextSize(16);
        // Padding values here are raw pixels, not dp.
        tv.setPadding(0, 8, 0, 8);
        layout.addView(tv, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return layout;
    }

    /**
     * 设置显示的视图类型
     *
     * @param type
     */
    public void setType(int type) {
        // Stored before setData so a later showView with the network up can reapply this type.
        this.currentType = type;
        setData(type);
    }

    /**
     * Unlike setTextContent, this also keeps the text in the tip field.
     */
    public void setNotRecordTip(String tip) {
        this.tip = tip;
        tvNotRecordTip.setText(tip);
    }

    /**
     * A type outside 1 to 5 matches no case and leaves the current image as it is.
     */
    private void setData(int type) {
        switch (type) {
            case type_not_data:
                ivNotRecord.setImageResource(R.mipmap.ic_not_record_data);
                break;
            case type_not_net:
                ivNotRecord.setImageResource(R.mipmap.ic_not_record_data);

                break;
            case type_not_message:
                ivNotRecord.setImageResource(R.mipmap.ic_not_record_data);
                break;
            case type_not_search:
                ivNotRecord.setImageResource(R.mipmap.ic_not_record_data);
                break;
            case type_not_shopping_cart:
                ivNotRecord.setImageResource(R.mipmap.ic_not_record_data);
                break;
        }
    }

    /**
     * A later setType or showView replaces this image, though the tip text stays.
     */
    public void setImageView(int idRes) {
        ivNotRecord.setImageResource(idRes);
    }

    public void setTextContent(String tips) {
        tvNotRecordTip.setText(tips);
    }

    /**
     * 根据当前是否有有网 显示视图
     */
    public void showView() {
        setVisibility(View.VISIBLE);
        // When offline the error image is shown through setData directly, leaving currentType
        // unchanged, so calling showView again once connected restores the stored type.
        if (NetworkUtil.isConnected(getContext())) {
            setType(currentType);
        } else {
            setData(type_not_net);
        }
    }

    public void hideView() {
        // GONE rather than INVISIBLE, so the panel takes no layout space.
        setVisibility(View.GONE);
    }
}
