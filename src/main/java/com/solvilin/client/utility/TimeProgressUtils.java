/*
 * Computes how far the present moment lies through a time span, as a percentage, with the span
 * given as "yyyy-MM-dd hh:mm aa" strings. It also offers helpers for minute differences and for
 * turning a clock time into a number. getDuration parses both ends, uses validateTime to require
 * the moment to lie strictly inside, and combines two printDifferenceMints results through
 * getPercentage. Each method catches its own exceptions and falls back to 0 or false instead of
 * throwing.
 */
package com.solvilin.client.utility;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class TimeProgressUtils {

    /**
     * Get the percentage of current against max.
     * @param current Current Value
     * @param max Maximum Value
     * @return calculated Percentage we got
     */
    public static float getPercentage(float current,long max) {
        // The division runs in float, so 15 of 60 gives 0.25 and then 25; a max of 0 yields
        // Infinity or NaN, not an exception.
        float percentageOfMax = 0;
        percentageOfMax = current/max;
        return percentageOfMax * 100;
    }

    public static long printDifferenceMints(Date startDate, Date endDate) {
        //milliseconds
             long  different = 0;
             long  mints = 0;

        try {
              // Null dates throw inside the try and leave 0; toMinutes truncates toward zero, so
              // 90 seconds gives 1 and minus 90 seconds gives -1.
              different = endDate.getTime() - startDate.getTime();
              mints = TimeUnit.MILLISECONDS.toMinutes(different);
        }catch (Exception e){
            e.printStackTrace();
        }

        Log.d("time_diff ", ""+mints);
        return mints;
    }

    /**
     * Returns true when dateNow lies strictly between startDate and endDate.
     */
    public static boolean validateTime(Date startDate,Date endDate,Date dateNow){
        boolean check = false;
            try {
                // A null argument throws and yields false; a moment equal to either end does not
                // count as between them.
                if( dateNow.after(startDate) && dateNow.before(endDate)){
                    check = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        return check;
    }


    public static float getTimeToValue(String field){
        float timer = 0;
        try {
            // hh is the 12-hour clock, so 02:30 PM formats as "02.30" and parses to 2.3. Minutes
            // become decimal digits, not fractions of an hour, and a parse failure returns 0.
            SimpleDateFormat inputParser = new SimpleDateFormat("yyyy-MM-dd hh:mm aa", Locale.US);
            String format = "hh.mm";
            SimpleDateFormat outputFormat = new SimpleDateFormat(format, Locale.US);
            Date date = inputParser.parse(field);
            String dateTime = outputFormat.format(date);
            Log.d("dateTime", dateTime);
            if(dateTime.length()>0){
                timer = Float.parseFloat(dateTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timer;
    }

    /**
     * Percentage of the start-to-end span elapsed at currentTime, or now if null. For 10:00–11:00
     * at 10:15, the span is 60, remaining is 45, elapsed is 15, giving 25. Outside the span or on
     * a parse error the result is 0.
     */
    public static float getDuration(String strDate1,String strDate2,Date currentTime) {
        float presentage = 0;
        try {
            float per = getPercentage(8, 12);
            Log.d("Presentage", ""+per);

            SimpleDateFormat inputParser = new SimpleDateFormat("yyyy-MM-dd hh:mm aa", Locale.US);
            Date startDate = inputParser.parse(strDate1);

            SimpleDateFormat inputParser1 = new SimpleDateFormat("yyyy-MM-dd hh:mm aa", Locale.US);
            Date endDate = inputParser1.parse(strDate2);

            Date dateNow = currentTime;
            if(dateNow == null){
                dateNow = new Date();
            }

            long totalMinutes = printDifferenceMints(startDate, endDate);

        if(validateTime(startDate,endDate,dateNow)){
            Log.d("time_validation", "valied");
            // Truncating to whole minutes means that at 10:15:30 the remaining time is 44, so
            // elapsed reads 16, not 15.
            long timeleft = printDifferenceMints(dateNow, endDate);
            Log.e("time_timeleft", "" + timeleft);
            long elapsedMinutes = totalMinutes - timeleft;
            Log.d("time_%", "" + getPercentage((int) elapsedMinutes, (int) totalMinutes));

            presentage = TimeProgressUtils.getPercentage(elapsedMinutes, (int) totalMinutes);
        }else{
            Log.d("time_validation", "invalied");
            presentage = 0;
        }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return presentage;
    }

}
