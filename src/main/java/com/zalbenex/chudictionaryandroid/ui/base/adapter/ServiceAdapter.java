/*
 * Plain ListView adapter with one row per string in list. Every row inflates listview_item and
 * wires two text views to the SimpleListener given through setOnSimpleListener. A tap on
 * chat_online_service reports 0 and a tap on chat_online_questions reports 1, whichever row was
 * tapped. The strings themselves are never bound into the rows, and getItem and getItemId return
 * null and 0.
 */
package com.zalbenex.chudictionaryandroid.ui.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.base.SimpleListener;

import com.zalbenex.chudictionaryandroid.R;

import java.util.List;

public class ServiceAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;
    private SimpleListener simpleListener;

    public SimpleListener getSimpleListener() {
        return simpleListener;
    }

    public void setOnSimpleListener(SimpleListener simpleListener) {
        this.simpleListener = simpleListener;
    }
    public ServiceAdapter(Context contexts, List<String> list) {
        this.context = contexts;
        this.list = list;
    }
    @Override
    public int getCount() {
        // list must not be null; its size is read at call time, so the row count follows changes
        // to the list once the view refreshes.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHold vh;
        // A recycled row carries its ViewHold in the tag, so the findViewById lookups run only for
        // newly inflated rows.
        if (convertView ==null) {
            convertView = View.inflate(context,R.layout.listview_item,null);
            vh = new ViewHold();
            vh.leate = convertView.findViewById(R.id.linearChatonline);
            vh.strName = convertView.findViewById(R.id.chat_online_service);
            vh.chat_online_questions = convertView.findViewById(R.id.chat_online_questions);
            convertView.setTag(vh);
        } else {
            vh =(ViewHold)convertView.getTag();
        }
        // The listeners are rebound on every getView and read simpleListener when clicked. A
        // listener set after rows are shown still receives clicks, and a null listener makes taps
        // do nothing.
        vh.strName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (simpleListener !=null) {
                    simpleListener.onClick(0);
                }
            }
        });
        vh.chat_online_questions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (simpleListener !=null) {
                    simpleListener.onClick(1);
                }
            }
        });
        return convertView;
    }
    class ViewHold {
        private TextView strName, chat_online_questions;
        private LinearLayout leate;
    }
}
