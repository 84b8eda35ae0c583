/*
 * Serializable item shared by VoiceListModel's voiceList and rechargeList. The sample JSON there
 * fills only voice fields in one list and only recharge fields in the other, so the unused group
 * stays null or 0. Prices are kept as text.
 */
package com.zalbenex.chudictionaryandroid.model;

import java.io.Serializable;

public class VoiceInfo implements Serializable {


    /**
     * voiceId : 12
     * voiceSort : 1
     * voiceDuration : 60
     * productId : PRODUCT_ID
     * originalPrice : $1，299.00
     * rechargeId : 12
     * rechargeValue : 12.99
     * rechargeSort : 1
     */

    public int voiceId;
    public int voiceSort;
    public String voiceDuration;
    public String productId;
    public String originalPrice;
    public String rechargeId;
    public String rechargeValue;
    public int rechargeSort;
    public String sellPrice;
}
