package cn.droidlover.xdroidmvp.contrarywind.wheel;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The character strip of the structure screen: a WheelView with its own adapter type.
 */
public class WheelViewWord extends WheelView {

    public abstract static class WheelAdapter extends WheelView.WheelAdapter {
    }

    public WheelViewWord(Context context) {
        super(context);
    }

    public WheelViewWord(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
