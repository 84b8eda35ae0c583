/*
 * Schedules and cancels daily repeating alarms that start a Service through a PendingIntent. The
 * alarm is identified by its action name and request code, so cancelAlarmTimer must be given the
 * same pair that setAlarmTimer used.
 */
package com.zalbenex.chudictionaryandroid.handler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public class AlarmTimerUtil {
    private static final String ACTION_NAME="android.intent.action.alarm.timer";
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, one day between repeats.
     */
    private static final int INTERVAL=24*60*60*1000;
    public static  void setAlarmTimer(Context context,int requestCode,String startTime, String actionName, Map<String,Serializable> paramsMap){
        Intent intent=new Intent();
        intent.setAction(actionName);
        // A null map is allowed and adds no extras.
        if (paramsMap!=null){
            for (String key :paramsMap.keySet()){
                intent.putExtra(key,paramsMap.get(key));
            }
        }
        // Extras take no part in PendingIntent matching. With flags 0, a request that matches an
        // existing one returns that existing PendingIntent.
        PendingIntent pendingIntent =PendingIntent.getService(context,requestCode,intent,0);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar calendar =Calendar.getInstance();
        // startTime must match yyyy-MM-dd HH:mm:ss and is read in the device's default time zone.
        DateFormat df =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date =null;
        try {
             date= df.parse(startTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // An unparsable startTime leaves date null, and setTime then throws a
        // NullPointerException.
        calendar.setTime(date);
        // RTC_WAKEUP wakes the device. A start time already in the past makes the first alarm fire
        // right away.
        am.setRepeating(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(),INTERVAL,pendingIntent);

    }
    public static void cancelAlarmTimer(Context context,String actionName,int requestCode){
        Intent intent =new Intent();
        intent.setAction(actionName);
        // The intent is rebuilt with only the action because that and requestCode are enough to
        // match the scheduled PendingIntent.
        PendingIntent pendingIntent =PendingIntent.getService(context,requestCode,intent,0);
        AlarmManager am= (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pendingIntent);
    }
}
