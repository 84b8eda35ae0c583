package com.zalbenex.chudictionaryandroid.ui.chat.bean;

import org.litepal.crud.LitePalSupport;

public class Message extends LitePalSupport {

    public int id;
    public String uuid;
    /*聊天室id*/
    /*hx: 环信账号 Integer：当前登陆的用户 APP:ApplicationContext */
    public String userId;
    //唯一id,服务端需要此id做ack处理
    public String msgId;

    public int msgType;

    /*****************状态区*****************/
    //消息发送状态
    public int sentStatus;
    /*****************状态区*****************/

    /*****************发送整机信息区*****************/
    public String senderId;

    //接收消息用户id【聊天室】 （对于用户收到的系统消息， 这个字段表示接收人的用户id）
    public String targetId;

    //消息发送时间
    public long sentTime;
    //文字消息内容
    public String content;
    //文件扩展名称  jpg/png/git/amr 等
    public String ext;
    //文件显示名称  xxxx.jpg   xxxx.amr .
    //如果是语音消息，则显示内容片段为空
    //系统消息： 根据not 解析拉取
    //通知消息: 根据通知内容解析拉取
    public String displayName;
    //文件大小
    public long size;
    //本地路径 【系统消息】
    /**
     * md5:/usr/loval.png
     * <p>
     * 本地文件路径： 由于发送的vo非表中的实体bean.因此需要在回调中修改此属性进行更新
     */
    public String localPath;
    //远程路径
    public String remoteUrl;
    //头像
    public String thumbPath;
    //md5 demo: 零字符     md5:源文件的md5
    public String md5;
    //宽
    public int width;
    //高
    public int height;
    //消息发送方（pc、android、ios 等）
    public String clientName;
    //通知消息  数据内容解析
    public String extra;
    public long duration;
    //图片是否压缩[是否是原图]
    public boolean compress;

    public int chatType;
    //小图
    public String thumbUrl;

    @Override
    public String toString() {
        return "Message{" +
                "id=" + id +
                ", uuid='" + uuid + '\'' +
                ", userId=" + userId +
                ", msgId='" + msgId + '\'' +
                ", msgType=" + msgType +
                ", sentStatus=" + sentStatus +
                ", senderId='" + senderId + '\'' +
                ", targetId='" + targetId + '\'' +
                ", sentTime=" + sentTime +
                ", content='" + content + '\'' +
                ", ext='" + ext + '\'' +
                ", displayName='" + displayName + '\'' +
                ", size=" + size +
                ", localPath='" + localPath + '\'' +
                ", remoteUrl='" + remoteUrl + '\'' +
                ", md5='" + md5 + '\'' +
                ", extra='" + extra + '\'' +
                ", duration=" + duration +
                '}';
    }
}
