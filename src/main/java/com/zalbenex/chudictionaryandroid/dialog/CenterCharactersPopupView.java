package com.zalbenex.chudictionaryandroid.dialog;

import android.content.Context;
import android.graphics.Typeface;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.droidlover.xdroidmvp.base.SimpleListener;

import com.zalbenex.chudictionaryandroid.R;
import com.zalbenex.chudictionaryandroid.model.CharactersModel;
import com.zalbenex.chudictionaryandroid.ui.characters.adapter.CharactersDialogAdapter;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.List;

/**
 * Grid of strokes to pick from. A tap reports the position to the SimpleListener as
 * onClick(int) and closes the popup.
 */
public class CenterCharactersPopupView extends CenterPopupView {
    private List<CharactersModel> list;
    private SimpleListener simpleListener;

    public CenterCharactersPopupView(@NonNull Context context, List<CharactersModel> list) {
        super(context);
        this.list = list;
    }

    /** May be set after show(); it is read at tap time. */
    public void setOnSimpleListener(SimpleListener simpleListener) {
        this.simpleListener = simpleListener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_characters;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Font libraries 1 and 2 of the stroke names, as on the stroke screens.
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/KaiXinSong2.1.ttf");
        Typeface tfs = Typeface.createFromAsset(getContext().getAssets(), "fonts/ClavisSinica Regular.ttf");
        // classify 1 makes the adapter show strokesName.
        CharactersDialogAdapter adapter = new CharactersDialogAdapter(list, 1, tf, tfs);
        adapter.setListener(new SimpleListener<Integer>() {
            @Override
            public void onClick(int position) {
                picked(position);
            }

            // The adapter calls through a SimpleListener<Int> cast, which may land on either
            // overload.
            @Override
            public void onClick(Integer position) {
                picked(position);
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView.setAdapter(adapter);
    }

    private void picked(int position) {
        if (simpleListener != null) {
            simpleListener.onClick(position);
        }
        dismiss();
    }
}
