/*
 * A directory node in the dictionary catalog that nests child nodes through catalog and carries
 * purchase, pricing, image and count fields plus an advert list. The int fields isExpanded, x and
 * count hold list UI state and start at 0.
 */
package com.zalbenex.chudictionaryandroid.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//辞典目录
public class DictionaryInfo implements Serializable {
    /**
     * Stored as an int rather than a boolean, starting at 0.
     */
    public int isExpanded = 0; //是否展开
    public int x = 0; //列表选中下标
    public int count = 0; //列表展开2级下标

    /**
     * Has no initializer, so it stays null until set, unlike advertList.
     */
    public List<DictionaryInfo> catalog; //数据列表

    public String isBuy; //是否购买

    public int learnWords; //学习汉字数量
    public int directorySort; //排序
    /**
     * Both prices are ints, while proxyPrice below is a String, so comparing them needs a
     * conversion.
     */
    public int originalPrice; //原价
    public int totalWords; //汉字的数量
    public String isView;
    public String contentOne; //内容一
    public int sellPrice; //售价
    public String parentId; //父id
    public String logoUrl; //课程封面图片地址
    public String bgUrl; //背景图片地址
    public String classifyId; //分类id
    public String contentTwo; //内容二
    public int directoryId; //目录编码
    public int directoryFontLibrary; //目录字库
    public String proxyPrice; //代理价格

    public String directoryRemark; //描述
    public String directoryName; //目录名称
    public String selectIndex; //选中下标
    public int surplusNum; //剩余购买数量

    /**
     * Starts as an empty list, so code reading it sees no adverts rather than null unless it is
     * reassigned.
     */
    public List<AdvertInfo> advertList = new ArrayList<>(); //广告列表

    /**
     * Prints catalog recursively, but leaves out advertList, directoryFontLibrary,
     * directoryRemark, selectIndex and surplusNum.
     */
    @Override
    public String toString() {
        return "DictionaryInfo{" +
                "catalog=" + catalog +
                ", isBuy='" + isBuy + '\'' +
                ", learnWords=" + learnWords +
                ", directorySort=" + directorySort +
                ", originalPrice=" + originalPrice +
                ", totalWords=" + totalWords +
                ", isView='" + isView + '\'' +
                ", contentOne='" + contentOne + '\'' +
                ", sellPrice=" + sellPrice +
                ", parentId='" + parentId + '\'' +
                ", logoUrl='" + logoUrl + '\'' +
                ", bgUrl='" + bgUrl + '\'' +
                ", classifyId='" + classifyId + '\'' +
                ", contentTwo='" + contentTwo + '\'' +
                ", directoryId=" + directoryId +
                ", proxyPrice='" + proxyPrice + '\'' +
                ", directoryName='" + directoryName + '\'' +
                ", isExpanded=" + isExpanded +
                ", x=" + x +
                ", count=" + count +
                '}';
    }
}
