/*
 * Provides a wheel-picker date view, with optional hour and minute wheels, that works on Gregorian
 * dates or on lunar dates with an inserted leap month. Each wheel's list of text labels is kept
 * alongside int fields for year, month and day that mirror the selected positions. Listeners
 * rebuild the dependent month and day lists when an upper wheel moves. The constructor applies XML
 * attributes and fills the solar lists, then refreshPickers selects today in either calendar.
 * getTime turns the stored selection back into text, converting lunar selections to a Gregorian
 * date through LunarDate, and setTime parses such text back onto the solar wheels.
 */
package com.vr9.cv62.tvl.utils.calendarist;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.itheima.wheelpicker.WheelPicker;
import com.vr9.cv62.tvl.R;

import app.dependencies.calendar.lunar.LunarDate;
import app.dependencies.calendar.lunar.util.LunarUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 日期控件
 */
public class SelectTimeLunarView extends LinearLayout {

    /**
     * Picker references come from the inflated layout. applyAttributes, initData and updateDays
     * all dereference them, so they must be assigned before those calls.
     */
    public WheelPicker yearPicker;
    public WheelPicker monthPicker;
    public WheelPicker dayPicker;
    public WheelPicker hourPicker;
    public WheelPicker minutePicker;
    //当前选中的年月日
    public int year;
    public int month;
    public int day;
    /**
     * Today's date and time. Each initData call rereads them from the device clock, and the
     * select-current methods and refreshPickers use them.
     */
    public int currentYear;
    public int currentMonth;
    public int currentDay;
    public int currentHour;
    public int currentMinute;
    /**
     * Zero-based position of the selected day. updateDays and loadDays clamp it to the new month
     * length and read the day label from it.
     */
    public int selectedDayIndex;
    /**
     * Zero-based month position, counting the leap entry in a 13-entry lunar list. loadMonths
     * reads it to choose selectedMonth.
     */
    public int selectedMonthIndex;
    /**
     * Decides how getTime, setTime, refreshPickers and the year and month listeners interpret the
     * wheels.
     */
    public boolean lunarMode = false;
    //最小限制年
    public int minYear = 1900;
    //最大限制年
    public int maxYear = 2100;
    //显示时分
    public boolean showTime = false;
    //日期列表
    public List<String> yearList;
    public List<String> monthList;
    public List<String> dayList;
    public List<String> hourList;
    public List<String> minuteList;
    /**
     * Set by loadDays when the selected lunar position is the leap entry or comes after it in the
     * list.
     */
    public boolean onOrAfterLeapMonth = false;
    /**
     * These formatters split the current Date into numeric fields using the default time zone, and
     * initData parses their output with Integer.parseInt.
     */
    public static SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
    public static SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
    public static SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
    public static SimpleDateFormat hourFormat = new SimpleDateFormat("HH");
    public static SimpleDateFormat minuteFormat = new SimpleDateFormat("mm");
    /**
     * Label text of each wheel's selection, for example 闰四月 or a year followed by 年. getTime
     * concatenates these.
     */
    public String selectedYear;
    public String selectedMonth;
    public String selectedDay;
    public String selectedHour;
    public String selectedMinute;

    /**
     * Construction order matters. Pickers are looked up before applyAttributes styles them, and
     * showTime is read there before the hour and minute lists are built. Year and month are seeded
     * to minYear and 1 so that the first updateDays in refreshPickers has a valid month.
     */
    public SelectTimeLunarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_select_time, this);
        yearPicker = findViewById(R.id.whellpicker_one);
        monthPicker = findViewById(R.id.whellpicker_two);
        dayPicker = findViewById(R.id.whellpicker_threed);
        hourPicker = findViewById(R.id.whellpicker_four);
        minutePicker = findViewById(R.id.whellpicker_five);
        applyAttributes(context,attrs);
        year = minYear;
        month = 1;
        day = 1;
        initData(false);
        // The hour and minute lists stay empty when showTime is false, so the label search in
        // refreshPickers finds nothing.
        hourList = new ArrayList<>();
        minuteList = new ArrayList<>();
        if (showTime){
            // Minute labels run from 0分 to 59分 and hour labels from 0点 to 23点, unpadded, so
            // setTime and refreshPickers must look them up with unpadded numbers.
            for (int i=0; i<60; i++){
                if ( i < 10)
                    minuteList.add(i + "分");
                else
                    minuteList.add(i + "分");
            }
            for (int i=0; i<24; i++){
                if ( i < 10)
                    hourList.add(i + "点");
                else
                    hourList.add(i + "点");
            }
            hourPicker.setData(hourList);
            minutePicker.setData(minuteList);
            hourPicker.setSelectedItemPosition(0);
            selectedHour = hourList.get(0);
            minutePicker.setSelectedItemPosition(0);
            selectedMinute = minuteList.get(0);
        }
        // refreshPickers moves the wheels to today. Listeners are attached only after this.
        refreshPickers(lunarMode);
        setListeners();
    }

    /***
     * 返回选中的日期，形如:2020年1月8日，农历模式下返回对应的公历日期
     */
    public String getTime() {
        // Solar mode returns the labels joined as they are; for example, 2020年 + 1月 + 8日 gives
        // 2020年1月8日. The hour and minute labels are appended when showTime is set.
        if (!lunarMode)
            return showTime ? selectedYear + selectedMonth + selectedDay + selectedHour + selectedMinute : selectedYear + selectedMonth + selectedDay;
        LunarDate lunarDate = null;
        // In a 13-month year, month is the list position plus one. A selection of "闰" passes month
        // - 1 as both the month and the leap month number. A non-leap selection subtracts one only
        // after the leap entry (onOrAfterLeapMonth set by loadDays), to skip that entry.
        if (monthList.size()==13){
            // Example: a year with leap month 4 lists 一, 二, 三, 四, 闰四, 五 and so on. Choosing 闰四月
            // (position 4) gives month 5, so the leap conversion receives 4. Choosing 五月 (position
            // 5) gives month 6, and fromLunar receives 5.
            if (onOrAfterLeapMonth && selectedMonth.contains("闰")){
                lunarDate = LunarDate.fromLunarLeap(year , month - 1, day, 0, 0 , 0, 0, true, month - 1);
            }else {
                lunarDate = LunarDate.fromLunar(year , onOrAfterLeapMonth ? month - 1 : month, day);
            }
        }else {
            // In a 12-month list, onOrAfterLeapMonth may still be left over from the previous loadDays, so
            // month is shifted only when that flag is set.
            if (onOrAfterLeapMonth){
                lunarDate = LunarDate.fromLunar(year , month - 1, day);

            }else {
                lunarDate = LunarDate.fromLunar(year , month, day);
            }
        }
        // The toast shows the lunar labels. The returned string is built from the converted
        // Gregorian year, month and day, plus the hour and minute labels.
        ToastUtils.showShort(showTime ? selectedYear + selectedMonth + selectedDay + selectedHour + selectedMinute : selectedYear + selectedMonth + selectedDay);
        return showTime ? lunarDate.getSolar().getYear() + "年" + lunarDate.getSolar().getMonth() + "月" + lunarDate.getSolar().getDay()
                + "日" + selectedHour + selectedMinute:
                lunarDate.getSolar().getYear() + "年" + lunarDate.getSolar().getMonth() + "月" + lunarDate.getSolar().getDay()
                        + "日" ;

    }
    /*** 设置已有日期，形如:2020年1月8日，显示时分时形如:2020年1月8日12点30分*/
    public void setTime(String date) {
        // Only the solar wheels are handled here. Lunar mode and empty text leave the selection
        // unchanged.
        if (lunarMode){
            return;
        }
        if (date.isEmpty()){
            return;
        }
        // Markers become separators. 2020年1月8日 becomes 2020-1-8-, which split turns into three
        // parts because trailing empty strings are dropped. 2020年1月8日12点30分 gives five parts.
        date = date.replace("年", "-").replace("月", "-")
                .replace("日", "-").replace("点", "-").replace("分", "");
        String[] split = date.split("-");
        // A part count that does not match showTime stops the method before anything changes.
        if (showTime){
            if (split.length != 5){
                return;
            }
        }else {
            if (split.length != 3){
                return;
            }
        }
        if (yearList!=null&&yearList.size()!=0){
            for (int i = 0; i < yearList.size() ; i ++){
                // Labels are compared as text, so a padded part such as 01 does not match 1月, and
                // that wheel is left as it was.
                if (yearList.get(i).equals(split[0] + "年")){
                    selectedYear = yearList.get(i);
                    // The year comes from the position because the solar list runs consecutively
                    // from minYear.
                    year = minYear + i;
                    yearPicker.setSelectedItemPosition(i);
                    break;
                }
            }
        }
        if (monthList!=null && monthList.size()!=0){
            for (int i = 0; i < monthList.size() ; i ++){
                if (monthList.get(i).equals(split[1] + "月")){
                    selectedMonth = monthList.get(i);
                    month = i + 1;
                    monthPicker.setSelectedItemPosition(i);
                    break;
                }
            }
        }
        dayList = new ArrayList<>();
        // The day list is rebuilt from the parsed year and month rather than from the matched
        // wheels. parseInt throws NumberFormatException for non-numeric parts.
        int days = daysInMonth(Integer.parseInt(split[0].replace("年","")), Integer.parseInt(split[1].replace("月","")));
        for (int i = 0; i < days; i++) {
            dayList.add((i + 1) + "日");
        }
        dayPicker.setData(dayList);
        if (dayList!=null && dayList.size()!=0){
            for (int i = 0; i < dayList.size() ; i ++){
                if (dayList.get(i).equals(split[2] + "日")){
                    selectedDay = dayList.get(i);
                    day = i + 1;
                    selectedDayIndex = i;
                    dayPicker.setSelectedItemPosition(i);
                    break;
                }
            }
        }
        // If no day label matched, the earlier selectedDayIndex is reapplied here.
        selectedDay = dayList.get(selectedDayIndex);
        dayPicker.setSelectedItemPosition(selectedDayIndex);
        if (!showTime || split.length <= 3)
            return;
        if (hourList!=null&&hourList.size()!=0){
            for (int i = 0; i < hourList.size() ; i ++){
                if (hourList.get(i).equals(split[3] + "点")){
                    selectedHour = hourList.get(i);
                    hourPicker.setSelectedItemPosition(i);
                    break;
                }
            }
        }
        if (minuteList!=null&&minuteList.size()!=0){
            for (int i = 0; i < minuteList.size() ; i ++){
                if (minuteList.get(i).equals(split[4] + "分")){
                    selectedMinute = minuteList.get(i);
                    minutePicker.setSelectedItemPosition(i);
                    break;
                }
            }
        }

    }


    /**
     * 选中当前日期，并切换为对应的农历
     */
    public final void selectCurrentLunarDate() {
        // These lookups match solar labels such as today's year followed by 年, so they select
        // today only while the solar lists are loaded. Their results give the Gregorian year,
        // month and day that are converted below.
        if (yearList!=null&&yearList.size()!=0){
            for (int i = 0; i < yearList.size() ; i ++){
                if (yearList.get(i).equals(currentYear + "年")){
                    selectedYear = yearList.get(i);
                    year = minYear + i;
                    yearPicker.setSelectedItemPosition(i);
                    break;
                }
            }
        }
        if (monthList!=null && monthList.size()!=0){
            for (int i = 0; i < monthList.size() ; i ++){
                if (monthList.get(i).equals(currentMonth + "月")){
                    selectedMonth = monthList.get(i);
                    month = i + 1;
                    monthPicker.setSelectedItemPosition(i);
                    break;
                }
            }
        }
        if (dayList!=null && dayList.size()!=0){
            for (int i = 0; i < dayList.size() ; i ++){
                if (dayList.get(i).equals(currentDay + "日")){
                    selectedDay = dayList.get(i);
                    day = i + 1;
                    selectedDayIndex = i;
                    dayPicker.setSelectedItemPosition(i);
                    break;
                }
            }
        }
        // The conversion uses the year, month and day fields set by the lookups above, so it
        // depends on those lookups having matched.
        LunarDate lunarDate = LunarDate.fromSolar(year, month, day);

        // initData(true) swaps the year list to lunar labels, empties the month list and rereads
        // today's date. The lunar lists are then built from the converted date.
        initData(true);
        yearPicker.setData(yearList);
        year = lunarDate.getLunar().getYear();
        // Lunar year labels are cyclical names that repeat every sixty years, so the entry is
        // found by position: the list runs on from minYear.
        selectedYear = yearList.get(year - minYear);
        yearPicker.setSelectedItemPosition(year - minYear);
        loadMonths(lunarDate.getLunar().getYear());
        monthPicker.setData(monthList);
        if (monthList!=null && monthList.size()!=0){
            for (int i = 0; i < monthList.size() ; i ++){
                // Lunar month m maps to toChineseMonth(m - 1). For a leap month, the wanted entry
                // is the one right after the regular month, because loadMonths inserts it there.
                if (monthList.get(i).equals(toChineseMonth(lunarDate.getLunar().getMonth() - 1 ) + "月")){
                    if (lunarDate.getLunar().isLeap()){
                        selectedMonth = monthList.get(i + 1);
                        monthPicker.setSelectedItemPosition(i + 1);
                    }else {
                        selectedMonth = monthList.get(i);
                        monthPicker.setSelectedItemPosition(i);
                    }
                    break;
                }
            }
        }
        // month is the list position plus one, as loadDays expects, so a leap month or a month
        // after it counts the leap entry too.
        month = monthList.indexOf(selectedMonth) + 1;
        selectedMonthIndex = month - 1;
        if (monthList.size()==13){
            loadDays(true);
        }else {
            loadDays(false);
        }
        dayPicker.setData(dayList);
        // Lunar day d sits at position d - 1 of the list built by loadDays.
        day = lunarDate.getLunar().getDay();
        if (dayList!=null && dayList.size()!=0){
            selectedDayIndex = day - 1;
            selectedDay = dayList.get(selectedDayIndex);
            dayPicker.setSelectedItemPosition(selectedDayIndex);
        }
    }

    /**
     * 选中当前的公历日期
     */
    public final void selectCurrentSolarDate() {
        // Selects today's year, month and day by matching their numeric labels. It expects the
        // solar lists from initData(false) to be loaded.
        if (yearList!=null&&yearList.size()!=0){
            for (int i = 0; i < yearList.size() ; i ++){
                if (yearList.get(i).equals(currentYear + "年")){
                    selectedYear = yearList.get(i);
                    year = minYear + i;
                    yearPicker.setSelectedItemPosition(i);
                    break;
                }
            }
        }
        if (monthList!=null && monthList.size()!=0){
            for (int i = 0; i < monthList.size() ; i ++){
                if (monthList.get(i).equals(currentMonth + "月")){
                    selectedMonth = monthList.get(i);
                    month = i + 1;
                    monthPicker.setSelectedItemPosition(i);
                    break;
                }
            }
        }
        // The day list is rebuilt for today's month before today's day is looked up in it.
        updateDays();
        if (dayList!=null && dayList.size()!=0){
            for (int i = 0; i < dayList.size() ; i ++){
                if (dayList.get(i).equals(currentDay + "日")){
                    selectedDay = dayList.get(i);
                    day = i + 1;
                    selectedDayIndex = i;
                    dayPicker.setSelectedItemPosition(i);
                    break;
                }
            }
        }
    }

    /**
     * 设置监听
     */
    public final void setListeners() {
        yearPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                // The position maps straight to the year because both year lists have one entry
                // per year from minYear.
                year = minYear + position;
                selectedYear = yearList.get(position);
                if (lunarMode){
                    year = minYear + position;
                    // In lunar mode, the month list is rebuilt for the new year, which clamps the
                    // month index. The days then follow from that list's length, where 13 entries
                    // means a leap month.
                    loadMonths(minYear + position);
                    monthPicker.setData(monthList);
                    if (monthList.size()==13){
                        loadDays(true);
                    }else {
                        loadDays(false);
                    }
                    dayPicker.setData(dayList);
                }else {
                    // Solar mode only needs the day count recomputed, for example for February in
                    // a leap year.
                    updateDays();
                }
                dayPicker.setData(dayList);
            }
        });

        monthPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                // month is the position plus one. In a 13-entry lunar list this counts the leap
                // entry, which loadDays accounts for.
                month = position + 1;
                selectedMonth = monthList.get(position);
                selectedMonthIndex = position;
                if (lunarMode){
                    if (monthList.size()==13){
                        loadDays(true);
                    }else {
                        loadDays(false);
                    }
                    dayPicker.setData(dayList);
                }else {
                    updateDays();
                }
                dayPicker.setData(dayList);
            }
        });

        dayPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                // The day index and day number are kept in step with the wheel so that later list
                // rebuilds can clamp them.
                day = position + 1;
                selectedDay = dayList.get(position);
                selectedDayIndex = position;
            }
        });
        // The hour and minute listeners exist only when showTime is set, matching when their lists
        // are filled.
        if (showTime) {
            hourPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
                @Override
                public void onItemSelected(WheelPicker picker, Object data, int position) {
                    selectedHour = hourList.get(position);
                }
            });
            minutePicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
                @Override
                public void onItemSelected(WheelPicker picker, Object data, int position) {
                    selectedMinute = minuteList.get(position);

                }
            });
        }
    }


    /**
     * Reads the SelectTimeView attributes and applies font, colours, text size and cyclic
     * scrolling to the wheels. The hour and minute wheels are styled and made visible only when
     * showTime is true.
     */
    public final void applyAttributes(Context context , AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SelectTimeView);

        showTime = ta.getBoolean(R.styleable.SelectTimeView_showTime, false);
        //字体
        String fontPath = ta.getString(R.styleable.SelectTimeView_font);
        if (fontPath != null) {
            // The font attribute is passed to Typeface.create as a family name.
            Typeface typeface = Typeface.create(fontPath,Typeface.NORMAL);
            yearPicker.setTypeface(typeface);
            monthPicker.setTypeface(typeface);
            dayPicker.setTypeface(typeface);
            if (showTime){
                hourPicker.setTypeface(typeface);
                minutePicker.setTypeface(typeface);
            }
        }
        // 字体颜色
        int defaultColor = ta.getResourceId(R.styleable.SelectTimeView_text_color, R.color.color_000000_40);
        // 字体选中颜色
        int selectColor = ta.getResourceId(R.styleable.SelectTimeView_select_text_color, R.color.color_000000_100);

        // text size
        int textSize = ta.getDimensionPixelSize(R.styleable.SelectTimeView_text_size, 12);
        // cycle

        boolean cycle = ta.getBoolean(R.styleable.SelectTimeView_cycle_able,false);


        // The default size of 12 is in pixels, because getDimensionPixelSize returns its fallback
        // unchanged.
        yearPicker.setItemTextSize(textSize);
        monthPicker.setItemTextSize(textSize);
        dayPicker.setItemTextSize(textSize);

        monthPicker.setCyclic(cycle);
        yearPicker.setCyclic(cycle);
        dayPicker.setCyclic(cycle);

        // Colours are read as resource ids and resolved here, so the attributes must reference
        // colour resources rather than literal colour values.
        yearPicker.setItemTextColor(context.getResources().getColor(defaultColor));
        monthPicker.setItemTextColor(context.getResources().getColor(defaultColor));
        dayPicker.setItemTextColor(context.getResources().getColor(defaultColor));
        yearPicker.setSelectedItemTextColor(context.getResources().getColor(selectColor));
        monthPicker.setSelectedItemTextColor(context.getResources().getColor(selectColor));
        dayPicker.setSelectedItemTextColor(context.getResources().getColor(selectColor));

        if (showTime){
            hourPicker.setVisibility(VISIBLE);
            minutePicker.setVisibility(VISIBLE);
            hourPicker.setCyclic(cycle);
            minutePicker.setCyclic(cycle);
            hourPicker.setItemTextSize(textSize);
            minutePicker.setItemTextSize(textSize);
            hourPicker.setItemTextColor(context.getResources().getColor(defaultColor));
            minutePicker.setItemTextColor(context.getResources().getColor(defaultColor));
            hourPicker.setSelectedItemTextColor(context.getResources().getColor(selectColor));
            minutePicker.setSelectedItemTextColor(context.getResources().getColor(selectColor));
        }



        // The TypedArray is recycled after all attributes are read, as the platform requires.
        ta.recycle();
    }


    /**
     * 加载某一年有哪些个月
     *
     * @param lunarYear 农历年
     */
    public final void loadMonths(int lunarYear) {
        // A leapMonth result of 0 adds no leap entry. Otherwise the leap entry is placed right
        // after its regular month: leap month 4 puts 四月 and 闰四月 at positions 3 and 4, 13 entries
        // in all.
        monthList = new ArrayList<>();
        int leapMonth = LunarUtil.leapMonth(lunarYear);
        for (int i = 0; i < 12; i++) {
            monthList.add(toChineseMonth(i) + "月");
            if (leapMonth != 0 && i + 1 == leapMonth) {
                monthList.add("闰" + toChineseMonth(i) + "月");
            }
        }
        // The month index can carry over from a year that had 13 months into one that has 12, so
        // it is clamped to the last entry before the list lookup, and month follows it.
        if (selectedMonthIndex > (monthList.size() - 1)){
            selectedMonthIndex = monthList.size() - 1;
            month = selectedMonthIndex + 1;
            selectedMonth = monthList.get(selectedMonthIndex);
        }else {
            selectedMonth = monthList.get(selectedMonthIndex);
        }
    }

    /**
     * 加载某一个月有多少天
     *
     * @param isLeap 这一年是否有闰月，农历专用
     */
    public final void loadDays(boolean isLeap) {
        // isLeap signals a 13-entry month list. The loop walks to position month - 1 to learn
        // whether it lies before, on or after the leap entry, and picks the day count from that.
        dayList = new ArrayList<>();
        //农历的
        boolean leapEntrySeen = false;
        int lunDay = 0;
        if (isLeap){
            for (int i = 0; i < monthList.size(); i++){
                if (monthList.get(i).contains("闰")){
                    leapEntrySeen = true;
                }
                if (!leapEntrySeen && i == month - 1){
                    Log.e("32134123", "getLunarDay: 111111" );
                    // Before the leap entry, position plus one equals the lunar month number.
                    lunDay = LunarUtil.monthDays(year, month);
                    onOrAfterLeapMonth = false;
                    break;
                }else if (leapEntrySeen && i == month - 1){
                    if (monthList.get(i).contains("闰")){
                        Log.e("32134123", "getLunarDay: 222222" );
                        onOrAfterLeapMonth = true;
                        // The leap entry's length comes from leapMonthDays, for example for 闰四月 at
                        // position 4 with month 5.
                        lunDay = LunarUtil.leapMonthDays(year);
                    }else {
                        Log.e("32134123", "getLunarDay: 3333333" );
                        // onOrAfterLeapMonth is true here because the year has a leap month and the
                        // selection is after it. getTime uses this to pass month - 1 to the lunar
                        // conversion.
                        onOrAfterLeapMonth = true;
                        lunDay = LunarUtil.monthDays(year, month - 1);
                    }
                    break;
                }
            }
        }else {
            // Without a leap month, position plus one is the lunar month, and the flag is cleared.
            onOrAfterLeapMonth = false;
            lunDay = LunarUtil.monthDays(year, month);
        }
        Log.e("32134123", "getLunarDay: "+year + "/" + month);
        // Labels use toChineseMonth as a zero-based digit. i from 0 to 9 gives 初一 to 初十, 10 to 18
        // gives 十一 to 十九, 19 gives 二十, 20 to 28 gives 廿一 to 廿九, and 29 gives 三十.
        for (int i = 0; i < lunDay; i++) {
            if (i < 10)
                dayList.add("初" + toChineseMonth(i));
            else if (i < 19)
                dayList.add("十" + toChineseMonth(i - 10));
            else if (i == 19)
                dayList.add("二十");
            else if (i == 29)
                dayList.add("三十");
            else
                dayList.add("廿" + toChineseMonth(i - 20));
        }
        // Keeps the stored day index within the new month's length, for example when moving from a
        // 30-day lunar month to a 29-day one. selectedDay and day are reset only when clamping happens.
        if (selectedDayIndex > (lunDay - 1)){
            selectedDayIndex = lunDay - 1;
            selectedDay = dayList.get(selectedDayIndex);
            day = selectedDayIndex + 1;
        }
    }

    /**
     * Builds a solar day list for the seeded year and month, then selects today in the requested
     * calendar. Finally it moves the hour and minute wheels to the current time by matching labels
     * such as 9点 and 5分.
     */
    public final void refreshPickers(boolean lunar) {
        updateDays();
        dayPicker.setData(dayList);
        if (lunar){
            selectCurrentLunarDate();
        }else {
            selectCurrentSolarDate();
        }
        if (showTime) {
            if (hourList!=null&&hourList.size()!=0){
                for (int i = 0; i < hourList.size() ; i ++){
                    if (hourList.get(i).equals(currentHour + "点")){
                        selectedHour = hourList.get(i);
                        hourPicker.setSelectedItemPosition(i);
                        break;
                    }
                }
            }
            if (minuteList!=null&&minuteList.size()!=0){
                for (int i = 0; i < minuteList.size() ; i ++){
                    if (minuteList.get(i).equals(currentMinute + "分")){
                        selectedMinute = minuteList.get(i);
                        minutePicker.setSelectedItemPosition(i);
                        break;
                    }
                }
            }
        }

    }


    /**
     * Recreates the year list for minYear through maxYear inclusive, which is 201 entries by
     * default, and in solar mode adds months 1月 to 12月. Both wheels are then reset to their first
     * entry.
     */
    public final void initData(boolean isLunarMode) {
        yearList = new ArrayList<>();
        monthList = new ArrayList<>();
        dayList = new ArrayList<>();
        currentYear = Integer.parseInt(yearFormat.format(new Date()));
        currentMonth = Integer.parseInt(monthFormat.format(new Date()));
        currentDay = Integer.parseInt(dayFormat.format(new Date()));
        currentHour = Integer.parseInt(hourFormat.format(new Date()));
        currentMinute = Integer.parseInt(minuteFormat.format(new Date()));
        // Lunar mode gets year labels only. The month list stays empty until loadMonths fills it,
        // which is why selectedMonth is set only when months exist.
        if (isLunarMode){
            for (int i = minYear; i <= maxYear; i++) {
                yearList.add(LunarUtil.yearName(i - 4) + "年");
            }
        }else {
            for (int i = minYear; i <= maxYear; i++) {
                yearList.add(i + "年");
            }

            for (int i = 1; i < 13; i++) {
                monthList.add(i + "月");
            }
        }

        yearPicker.setData(yearList);
        monthPicker.setData(monthList);
        yearPicker.setSelectedItemPosition(0);
        selectedYear = yearList.get(0);
        monthPicker.setSelectedItemPosition(0);
        if (monthList.size()!=0){
            selectedMonth = monthList.get(0);
        }
    }


    /**
     * 更新公历的几号列表
     */
    public final void updateDays() {
        // Uses Gregorian month lengths and clamps the day index to the new length. For example,
        // index 30 (31日) moving to a 29-day February becomes 28, and day follows it. A 31-day
        // month needs no clamp, since index 30 is the largest possible.
        dayList = new ArrayList<>();
        //公历的
        {
            int days = daysInMonth(year, month);
            for (int i = 0; i < days; i++) {
                dayList.add((i + 1) + "日");
            }
            dayPicker.setData(dayList);
            if (days == 30 && selectedDayIndex > 29){
                selectedDayIndex = 29;
            }else if (days == 29 && selectedDayIndex > 28){
                selectedDayIndex = 28;
            }else if (days == 28 && selectedDayIndex > 27){
                selectedDayIndex = 27;
            }
            selectedDay = dayList.get(selectedDayIndex);
            day = selectedDayIndex + 1;
        }
    }

    /**
     * Gregorian rule: a year divisible by 4 but not by 100, or divisible by 400, is a leap year.
     * So 2000 has a 29-day February and 1900 a 28-day one. A month outside 1 to 12 yields 0.
     */
    public static int daysInMonth(int year, int month) {
        // 这一年是不是闰年
        boolean leap = ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0));
        switch (month) {
            // 大月
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                return 31;
            // 小月
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            // 2月
            case 2:
                return leap ? 29 : 28;
            default:
                return 0;
        }
    }

    /**
     * Takes a zero-based index: 0 gives 一 and 11 gives 十二. Any value outside 1 to 11 falls to the
     * default 一. loadDays reuses this for day digits.
     */
    public static String toChineseMonth(int month) {
        switch (month) {
            case 1:
                return "二";
            case 2:
                return "三";
            case 3:
                return "四";
            case 4:
                return "五";
            case 5:
                return "六";
            case 6:
                return "七";
            case 7:
                return "八";
            case 8:
                return "九";
            case 9:
                return "十";
            case 10:
                return "十一";
            case 11:
                return "十二";
            default:
                return "一";
        }
    }
}
