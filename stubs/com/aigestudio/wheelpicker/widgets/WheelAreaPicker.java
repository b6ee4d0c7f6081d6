// Stand-in for com.aigestudio.wheelpicker.widgets.WheelAreaPicker (a library the build cannot fetch).
package com.aigestudio.wheelpicker.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.aigestudio.wheelpicker.WheelPicker;

import java.util.List;

/**
 * Three linked wheels: province, city and area. Choosing a province refills the cities, choosing a
 * city refills the areas. The regions come from {@link RegionData}.
 */
public class WheelAreaPicker extends LinearLayout {

    private final WheelPicker provinceWheel;
    private final WheelPicker cityWheel;
    private final WheelPicker areaWheel;
    private final List<RegionData.Province> provinces;

    public WheelAreaPicker(Context context) {
        this(context, null);
    }

    public WheelAreaPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Unlike the library's picker, which loads its bundled region data, this stub takes every
        // province, city and district from the short table in RegionData, so places that table
        // leaves out cannot be picked.
        provinces = RegionData.provinces();

        provinceWheel = addWheel(context);
        cityWheel = addWheel(context);
        areaWheel = addWheel(context);

        provinceWheel.setData(RegionData.names(provinces));
        provinceWheel.setOnItemSelectedListener((picker, data, position) -> fillCities(position));
        cityWheel.setOnItemSelectedListener((picker, data, position) ->
                fillAreas(provinceWheel.getCurrentItemPosition(), position));
        fillCities(0);
    }

    private WheelPicker addWheel(Context context) {
        WheelPicker wheel = new WheelPicker(context);
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    private void fillCities(int provinceIndex) {
        List<RegionData.City> cities = provinces.get(provinceIndex).cities;
        cityWheel.setData(RegionData.names(cities));
        cityWheel.setSelectedItemPosition(0, false);
        fillAreas(provinceIndex, 0);
    }

    private void fillAreas(int provinceIndex, int cityIndex) {
        List<RegionData.City> cities = provinces.get(provinceIndex).cities;
        areaWheel.setData(cities.get(Math.min(cityIndex, cities.size() - 1)).areas);
        areaWheel.setSelectedItemPosition(0, false);
    }

    /** Shows only the province and city wheels. */
    public void hideArea() {
        areaWheel.setVisibility(View.GONE);
    }

    public String getProvince() {
        return provinces.get(provinceWheel.getCurrentItemPosition()).name;
    }

    public String getCity() {
        List<RegionData.City> cities = provinces.get(provinceWheel.getCurrentItemPosition()).cities;
        return cities.get(Math.min(cityWheel.getCurrentItemPosition(), cities.size() - 1)).name;
    }

    public String getArea() {
        List<?> areas = areaWheel.getData();
        if (areas.isEmpty()) {
            return "";
        }
        return String.valueOf(areas.get(Math.min(areaWheel.getCurrentItemPosition(), areas.size() - 1)));
    }
}
