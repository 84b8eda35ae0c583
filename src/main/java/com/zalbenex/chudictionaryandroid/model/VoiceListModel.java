/*
 * Payload of the voice and recharge purchase-list requests in DyService. Both lists hold VoiceInfo
 * and are not initialized here, so either stays null until a value is assigned. The balances are
 * plain ints.
 */
package com.zalbenex.chudictionaryandroid.model;

import java.io.Serializable;
import java.util.List;

public class VoiceListModel implements Serializable {


    /**
     * accountBalance : 0.6
     * totalBalance : 1.2
     * rechargeBalance : 0.6
     * voiceList : [{"voiceId":12,"voiceSort":1,"voiceDuration":"60","productId":"PRODUCT_ID"}]
     * rechargeList : [{"rechargeId":12,"rechargeValue":"12.99","rechargeSort":1},{"rechargeId":13,"rechargeValue":"112.99","rechargeSort":2},{"rechargeId":14,"rechargeValue":"312.99","rechargeSort":3},{"rechargeId":14,"rechargeValue":"312.99","rechargeSort":3}]
     */

    public int accountBalance;
    public int totalBalance;
    public int rechargeBalance;
    public List<VoiceInfo> voiceList;
    public List<VoiceInfo> rechargeList;
}
