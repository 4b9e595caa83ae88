/*
 * Maps weekday positions to localized short names and turns a column index in a week row into a
 * weekday number from 1 to 7, for either a Sunday-first or a Monday-first layout.
 */
package com.ixrirel.boxpay.qpos.views.custom.calendar;

import android.content.Context;

import com.ixrirel.boxpay.model.base.pub.utility.ResourcesUtil;
import com.ixrirel.boxpay.qpos.R;

public class DayStyle {


    /**
     * Holds the array built by the latest getWeekDayName call; every call replaces it rather than
     * reusing it.
     */
    private static String[] vecStrWeekDayNames;

    private static String[] getWeekDayNames(Context context) {
        // Of the ten slots, only 1 (Sun) through 7 (Sat) are filled, so slots 0, 8 and 9 stay
        // null.
        String[] vecStrWeekDayNames = new String[10];

        vecStrWeekDayNames[1] = ResourcesUtil.getString(context, R.string.calendar_Sun);
        vecStrWeekDayNames[2] = ResourcesUtil.getString(context, R.string.calendar_Mon);
        vecStrWeekDayNames[3] = ResourcesUtil.getString(context, R.string.calendar_Tue);
        vecStrWeekDayNames[4] = ResourcesUtil.getString(context, R.string.calendar_Wed);
        vecStrWeekDayNames[5] = ResourcesUtil.getString(context, R.string.calendar_Thu);
        vecStrWeekDayNames[6] = ResourcesUtil.getString(context, R.string.calendar_Fri);
        vecStrWeekDayNames[7] =  ResourcesUtil.getString(context, R.string.calendar_Sat);

        return vecStrWeekDayNames;
    }

    /**
     * dayIndex 1 to 7 yields a name, 0, 8 or 9 yields null, and anything outside 0 to 9 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String getWeekDayName(Context context, int dayIndex) {

        vecStrWeekDayNames = getWeekDayNames(context);

        return vecStrWeekDayNames[dayIndex];
    }

    /**
     * With first weekday 2, index 0 gives 2 and index 5 gives 7, while index 6 gives 8 and wraps
     * to 1. With first weekday 1, index 0 gives 1. Any other first weekday returns -1.
     */
    public static int getWeekDay(int dayIndex, int iFirstWeekDayIndex) {
        int iWeekDay = -1;

        if (iFirstWeekDayIndex == 2) {
            iWeekDay = dayIndex + 2;
            if (iWeekDay > 7) {
                iWeekDay = 1;
            }
        }

        if (iFirstWeekDayIndex == 1) {
            iWeekDay = dayIndex + 1;
        }

        return iWeekDay;
    }


}
