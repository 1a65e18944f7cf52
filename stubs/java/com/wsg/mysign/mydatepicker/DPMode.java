// Stand-in for the calendar module's DPMode (com.wsg.mysign.mydatepicker), which can't be had:
// the picking mode set on DatePicker2. The app uses only SINGLE.
package com.wsg.mysign.mydatepicker;

public enum DPMode {
    SINGLE
}
