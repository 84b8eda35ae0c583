/*
 * List adapter that shows two money lines for each invited user: the user balance and the recharge
 * balance. Amounts arrive as strings in hundredths and are shown as units with two decimals, each
 * prefixed by a label and a price string from resources. Rows reuse their inflated view through a
 * holder stored in the view's tag.
 */
package com.zalbenex.chudictionaryandroid.ui.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.base.SimpleListener;

import com.zalbenex.chudictionaryandroid.R;
import com.zalbenex.chudictionaryandroid.model.BeInvitedUsersModel;

import java.util.List;

/**
 * Description : 钱包收益
 */
public class IncomeTopAdapter extends BaseAdapter {
    private Context context;
    private SimpleListener simpleListener;

    public SimpleListener getSimpleListener() {
        return simpleListener;
    }

    public void setOnSimpleListener(SimpleListener simpleListener) {
        this.simpleListener = simpleListener;
    }

    private List<BeInvitedUsersModel> list;
    public IncomeTopAdapter(Context contexts, List<BeInvitedUsersModel> list){
        this.context=contexts;
        this.list=list;
    }
    @Override
    public int getCount() {
        // The list must not be null, and its size is the row count.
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
        // A new holder is made on every call but is replaced by the tagged one when a view is
        // recycled, so its fields are filled only on first inflation.
        ViewHold holds =new ViewHold();
        if (convertView==null){
            convertView =View.inflate(context, R.layout.listview_income_top,null);
            holds.leate=convertView.findViewById(R.id.linearChatonline);
            holds.strName=convertView.findViewById(R.id.chat_online_service);
            holds.chat_online_questions =convertView.findViewById(R.id.chat_online_questions);
            convertView.setTag(holds);
        }else{
            holds = (ViewHold) convertView.getTag();
        }
        BeInvitedUsersModel model =list.get(position);
        // Example: a userBalance of "1234" parses to 1234.0, divides to 12.34 and prints as
        // "12.34". A non-numeric string throws NumberFormatException, and String.format uses the
        // default locale, so the decimal mark may be a comma.
        String text1=context.getString(R.string.mine_wall_user_bal)+context.getString(R.string.learn_price)+String.format("%.2f",Double.parseDouble(model.userBalance)/100);
        String text2=context.getString(R.string.mine_wall_recharge_bal)+context.getString(R.string.learn_price)+String.format("%.2f",Double.parseDouble(model.rechargeBalance)/100);
        holds.strName.setText(text1);
        holds.chat_online_questions.setText(text2);
        return convertView;
    }

    class ViewHold{
        private LinearLayout leate;
        private TextView strName;
        private TextView chat_online_questions;
    }

}
