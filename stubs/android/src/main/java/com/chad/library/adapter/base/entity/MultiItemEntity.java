// Stand-in for BaseRecyclerViewAdapterHelper 2.x: entity.MultiItemEntity (list item that names its item type).
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
