package com.zalbenex.chudictionaryandroid.view;

import android.view.View;

import com.youth.banner.transformer.BasePageTransformer;

/**
 * Banner page transformer that fades a page as it slides away from the centre.
 */
public class AlphaPageTransformerNew extends BasePageTransformer {
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        // position is 0 for the centred page and -1 or 1 one page away; pages further off keep the
        // lowest alpha.
        float distance = Math.min(Math.abs(position), 1f);
        page.setAlpha(MIN_ALPHA + (1 - MIN_ALPHA) * (1 - distance));
    }
}
