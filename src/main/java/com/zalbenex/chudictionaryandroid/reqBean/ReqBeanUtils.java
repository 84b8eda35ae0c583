/*
 * Produces base fields first, then the bean's own fields, then a fixed key pair, all joined with
 * "&".
 */
package com.zalbenex.chudictionaryandroid.reqBean;

import java.lang.reflect.Field;

/**
 * Builds "name=value&" parameter strings from the declared fields of request beans.
 */
public class ReqBeanUtils {
    /**
     * Reads only the fields the bean's class declares, so inherited base values come from
     * getInstance, not from the passed bean, and nulls print as "null". For example, a
     * SearchReqBean with searchMark "1" and keywords "ab" adds "searchMark=1&keywords=ab&" after
     * the base part. Field order follows getDeclaredFields, which Java does not specify. Any
     * reflection failure drops all of the bean's own fields and keeps only the base part plus the
     * key.
     */
    public static String getObjectBean(Object object) {
        String baseBean = getBaseBean(BaseReqBean.getInstance());
        String other = "";
        try {
            Class userCla = object.getClass();
            Field[] fileds = userCla.getDeclaredFields();
            for (int i = 0; i < fileds.length; i++) {
                Field f = fileds[i];
                other += f.getName() + "=" + f.get(object) + "&";
            }
            return baseBean + other + "key=" + "SIGN_KEY_PLACEHOLDER";
        } catch (Exception e) {
            return baseBean + "key=" + "SIGN_KEY_PLACEHOLDER";
        }
    }


    /**
     * Swallows exceptions and returns whatever was built so far. getDeclaredFields also returns
     * static fields, so on a BaseReqBean the static reqBean field appears, printed through its
     * toString.
     */
    public static String getBaseBean(Object object) {
        String paramsValue = "";
        try {
            Class userCla2 = object.getClass();
            Field[] fileds = userCla2.getDeclaredFields();
            for (int j = 0; j < fileds.length; j++) {
                Field f = fileds[j];
                paramsValue += f.getName() + "=" + f.get(object) + "&";
            }
        } catch (Exception e) {
        }
        return paramsValue;
    }
}
