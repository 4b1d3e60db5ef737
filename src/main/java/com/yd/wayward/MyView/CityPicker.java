/*
 * Two NumberPickers side by side: the left one lists provinces, and the right one lists the cities
 * of the chosen province and is refilled whenever the province changes. Each row of CITIES belongs
 * to the province at the same index in PROVINCES, so the two arrays must always be edited
 * together.
 */
package com.yd.wayward.MyView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * 城市选择：省、市两列
 */
public class CityPicker extends LinearLayout {
    private static final String[] PROVINCES = {"北京", "上海", "广东", "四川"};
    private static final String[][] CITIES = {
            {"北京"},
            {"上海"},
            {"广州", "深圳", "珠海"},
            {"成都", "绵阳"}
    };
    private NumberPicker province, city;

    public CityPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        province = new NumberPicker(context);
        city = new NumberPicker(context);
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        addView(province, params);
        addView(city, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        province.setMinValue(0);
        province.setMaxValue(PROVINCES.length - 1);
        province.setDisplayedValues(PROVINCES);
        setCities(0);
        province.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                setCities(newVal);
            }
        });
    }

    private void setCities(int index) {
        // Displayed values are cleared before the range changes. This way, widening the range, for
        // example from 北京's one city to 广东's three, never runs against the old, shorter array.
        city.setDisplayedValues(null);
        city.setMinValue(0);
        city.setMaxValue(CITIES[index].length - 1);
        city.setDisplayedValues(CITIES[index]);
        // Going back to the first city keeps the value inside the new range.
        city.setValue(0);
    }

    /** 选中的城市，如 "广东 深圳" */
    public String getCity() {
        // Reads the current value of both pickers; for example, province 2 and city 1 give "广东
        // 深圳".
        return PROVINCES[province.getValue()] + " " + CITIES[province.getValue()][city.getValue()];
    }
}
