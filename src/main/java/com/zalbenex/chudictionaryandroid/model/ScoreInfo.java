/*
 * Describes one points item or points change: its name, prices, value, balance, change and type.
 * toString prints all fifteen fields.
 */
package com.zalbenex.chudictionaryandroid.model;

import java.io.Serializable;

public class ScoreInfo implements Serializable {

    public int scoreId; //用户积分ID,
    /**
     * Prices are doubles and print through Java's double formatting, so a price of 10 shows as
     * 10.0 in toString.
     */
    public double originalPrice; //原价,
    public String createTime; //创建时间,
    public String updateTime; //更新时间,
    public String remark; //备注
    public String currencyUnit; //货币单位,
    public String scoreName; //"scoreName": 积分名称,
    public String scoreRemark; //积分描述（多的说明文字）,
    /**
     * scoreClassify, scoreBalance and scoreChange are boxed Integers, so they can be null and then
     * print as null. The other counts are ints and default to 0.
     */
    public Integer scoreClassify; //"scoreClassify": "积分类型：1:进账 2:出账",
    public Integer scoreBalance; //"scoreBalance": "当前积分余额",
    public int scoreSort; //"scoreSort": 排序,
    public double sellPrice; //"sellPrice": 售价,
    public int scoreValue; //"scoreValue": 积分数值,
    public String scoreContent; //"scoreContent": 说明
    public Integer scoreChange; //"scoreChange": 发生变化的积分

    @Override
    public String toString() {
        return "ScoreInfo{" +
                "scoreId=" + scoreId +
                ", originalPrice=" + originalPrice +
                ", scoreRemark='" + scoreRemark + '\'' +
                ", currencyUnit='" + currencyUnit + '\'' +
                ", scoreName='" + scoreName + '\'' +
                ", remark='" + remark + '\'' +
                ", scoreSort=" + scoreSort +
                ", sellPrice=" + sellPrice +
                ", scoreValue=" + scoreValue +
                ", createTime='" + createTime + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", scoreBalance=" + scoreBalance +
                ", scoreContent='" + scoreContent + '\'' +
                ", scoreChange=" + scoreChange +
                ", scoreClassify=" + scoreClassify +
                '}';
    }
}
