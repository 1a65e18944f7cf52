// Stand-in for the calendar module's DPCManager (com.wsg.mysign.mydatepicker), which can't be
// had: the single holder of the days DatePicker2 decorates, given as "year-month-day" strings.
// Numbers are compared by value, so "2016-5-3" and "2016-05-03" name the same day.
package com.wsg.mysign.mydatepicker;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DPCManager {

    private static DPCManager instance;

    private final Set<String> decorBG = new HashSet<String>();

    public static synchronized DPCManager getInstance() {
        if (instance == null) {
            instance = new DPCManager();
        }
        return instance;
    }

    /** Replaces the decorated days; entries that are not "year-month-day" numbers are skipped. */
    public void setDecorBG(List<String> dates) {
        decorBG.clear();
        for (String date : dates) {
            String[] parts = date.trim().split("-");
            if (parts.length != 3) {
                continue;
            }
            try {
                decorBG.add(key(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
                        Integer.parseInt(parts[2].trim())));
            } catch (NumberFormatException e) {
                // not a date: nothing to decorate
            }
        }
    }

    boolean hasDecorBG(int year, int month, int day) {
        return decorBG.contains(key(year, month, day));
    }

    private static String key(int year, int month, int day) {
        return year + "-" + month + "-" + day;
    }
}
