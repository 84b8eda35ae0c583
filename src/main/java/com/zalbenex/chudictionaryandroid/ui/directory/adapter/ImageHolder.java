/*
 * View holder that looks up four child views by id once from the item layout, so binders reach
 * them through fields instead of repeating lookups.
 */
package com.zalbenex.chudictionaryandroid.ui.directory.adapter;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbenex.chudictionaryandroid.R;
import com.zalbenex.chudictionaryandroid.view.PetGSYVideoPlayer;

import pl.droidsonroids.gif.GifImageView;

public class ImageHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;
    public WebView webView;
    public GifImageView gifView;
    public PetGSYVideoPlayer player;

    public ImageHolder(View view) {
        super(view);
        // Any of these ids that is absent from the inflated layout leaves its field null.
        imageView = view.findViewById(R.id.image);
        gifView = view.findViewById(R.id.gif);
        player = view.findViewById(R.id.player);
        webView= view.findViewById(R.id.webView);
    }
}
