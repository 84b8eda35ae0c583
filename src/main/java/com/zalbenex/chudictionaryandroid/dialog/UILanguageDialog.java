/*
 * Shows a full-width language picker anchored to the bottom of the screen, with a slide animation.
 * The list is a one-column RecyclerView backed by LanguageAdapter. initData builds the adapter
 * over simpleModel, and updateData later swaps in a new list. A row tap passes the row position to
 * the SimpleListener and dismisses, and the cancel button only dismisses. simpleModel is kept as
 * the same list the adapter shows, so the empty check in the click handler matches what is on
 * screen.
 */
package com.zalbenex.chudictionaryandroid.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.base.SimpleListener;
import cn.droidlover.xdroidmvp.popwindow.DialogHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalbenex.chudictionaryandroid.R;
import com.zalbenex.chudictionaryandroid.model.MLanguage;
import com.zalbenex.chudictionaryandroid.ui.mine.adapter.LanguageAdapter;

import java.util.ArrayList;
import java.util.List;

public class UILanguageDialog extends DialogHelper {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.tv_cancel)
    TextView tv_cancel;

    private LanguageAdapter mAdapter;

    /**
     * Starts as an empty list so the adapter has valid data before updateData is called.
     */
    private List<MLanguage> simpleModel = new ArrayList<>();

    private SimpleListener simpleListener;

    public UILanguageDialog(Activity context) {
        super(context, R.style.AlertDialogStyle);
        mContext = context;
        setFullWidthScreen();
        setGravity(Gravity.BOTTOM);
        setAnimSet(R.style.popBottomPopAnim);
    }

    public SimpleListener getSimpleListener() {
        return simpleListener;
    }

    public void setOnSimpleListener(SimpleListener simpleListener) {
        this.simpleListener = simpleListener;
    }

    /**
     * Must be called after initData, because mAdapter is created there. Keeping the same reference
     * as the adapter makes the click handler's empty check accurate.
     */
    public void updateData(List<MLanguage> simpleModelList) {
        simpleModel = simpleModelList;
        mAdapter.setNewData(simpleModelList);
    }

    @Override
    protected void initData() {
        // A grid with one column lays out like a vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 1));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // The adapter starts with the current simpleModel, which is empty unless updateData has
        // already replaced it.
        mAdapter = new LanguageAdapter(R.layout.item_language, mContext, simpleModel);
        recyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps are ignored when the list is null or empty, and the dialog stays open.
                if (simpleModel == null || simpleModel.size() == 0) {
                    return;
                }
                if (null != simpleListener) {
                    // Only the position is passed, so the caller maps it back to its own language
                    // list.
                    simpleListener.onClick(position);
                }
                dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDismiss();
            }
        });

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void dialogDismiss() {
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pop_language;
    }
}
