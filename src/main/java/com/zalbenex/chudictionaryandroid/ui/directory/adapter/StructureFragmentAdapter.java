/*
 * Pager adapter that builds one LearnStructureFragment per directory entry and gives each one its
 * entry plus the shared ids and flags as arguments. The page count follows the directory list, and
 * each fragment also receives its own index as a string.
 */
package com.zalbenex.chudictionaryandroid.ui.directory.adapter;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zalbenex.chudictionaryandroid.model.StructureDetailInfo;
import com.zalbenex.chudictionaryandroid.ui.directory.fragment.LearnStructureFragment;

import java.util.List;

public class StructureFragmentAdapter extends FragmentPagerAdapter {

    private List<String> titleList;
    private List<StructureDetailInfo> directoryList;
    private String isVip,parentId,directoryId,classify;

    public StructureFragmentAdapter(FragmentManager fm, List<StructureDetailInfo> directoryList, String isVip,String parentId, String directoryId,String classify) {
        super(fm);
        this.directoryList = directoryList;
        this.isVip = isVip;
        this.parentId = parentId;
        this.directoryId = directoryId;
        this.classify = classify;
    }

    @Override
    public Fragment getItem(int i) {
        LearnStructureFragment fragment =new LearnStructureFragment();
        Bundle bundle = new Bundle();
        // Each fragment gets its own entry under directoryInfo and its index as a decimal string
        // under position; for example, page 3 gets "3".
        bundle.putSerializable("directoryInfo", directoryList.get(i));
        // isVip, parentId, directoryId and classify are the same for every page and come straight
        // from the constructor.
        bundle.putString("isVip", isVip);
        bundle.putString("position", i+"");
        bundle.putString("parentId", parentId);
        bundle.putString("directoryId", directoryId);
        bundle.putString("classify", classify);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public int getCount() {

        // A null list gives an empty pager instead of an exception.
        if (directoryList == null) {
            return 0;
        }
        return directoryList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }

}
