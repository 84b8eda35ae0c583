/*
 * Heartbeat body that adds nothing, so only the inherited token goes on the wire.
 */
package com.zalbenex.chudictionaryandroid.ui.chat.bean;

public class UserHeartbeatReq extends UserBaseReq{

}
