/*
 * Popup with year, month and day NumberPickers for a birth date. The constructor parses the
 * initial strings, falling back to the current year and to month and day 1, and limits the day
 * picker to the length of the chosen month. Later year and month changes compute that limit again.
 * Confirm passes the three values to the listener as strings, and either button dismisses the
 * popup.
 */
package com.zaltatro.composesinger.widgets.wheelview;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.zaltatro.composesinger.R;

import java.util.Calendar;

/**
 * 生日选择弹窗：年、月、日三个滚轮，确定后把选中的日期交给 OnBirthListener
 */
public class ChangeDatePopwindow extends PopupWindow implements View.OnClickListener {

    private static final int MIN_YEAR = 1900;

    private final NumberPicker wvYear;
    private final NumberPicker wvMonth;
    private final NumberPicker wvDay;
    private OnBirthListener onBirthListener;

    /**
     * @param year  初始年，例如 "2000"
     * @param month 初始月，从 1 开始，例如 "3"
     * @param day   初始日，例如 "7"
     */
    public ChangeDatePopwindow(Activity context, String year, String month, String day) {
        super(context);
        View view = View.inflate(context, R.layout.popwindow_change_date, null);
        wvYear = view.findViewById(R.id.wv_birth_year);
        wvMonth = view.findViewById(R.id.wv_birth_month);
        wvDay = view.findViewById(R.id.wv_birth_day);
        view.findViewById(R.id.tv_sure).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Color 0 is fully transparent, so only the layout's own background shows.
        setBackgroundDrawable(new ColorDrawable(0));

        // Birthdays run up to this year; the day wheel follows the month's length.
        wvYear.setMinValue(MIN_YEAR);
        wvYear.setMaxValue(Calendar.getInstance().get(Calendar.YEAR));
        wvMonth.setMinValue(1);
        wvMonth.setMaxValue(12);
        wvDay.setMinValue(1);
        // A null or non-numeric year falls back to the current year.
        wvYear.setValue(parse(year, wvYear.getMaxValue()));
        wvMonth.setValue(parse(month, 1));
        // The day range is set before the day value so the day is checked against the right month,
        // e.g. February 2001 allows at most 28.
        updateDays();
        wvDay.setValue(parse(day, 1));
        NumberPicker.OnValueChangeListener changeListener = (picker, oldVal, newVal) -> updateDays();
        wvYear.setOnValueChangedListener(changeListener);
        wvMonth.setOnValueChangedListener(changeListener);
    }

    /**
     * Null fails at trim with NullPointerException and bad text fails with NumberFormatException;
     * both are RuntimeExceptions, so either returns the default.
     */
    private static int parse(String value, int defValue) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return defValue;
        }
    }

    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        // clear drops the current time fields so only the year, the zero-based month and day 1
        // decide the result, e.g. 2000 and month 2 give 29.
        calendar.clear();
        calendar.set(wvYear.getValue(), wvMonth.getValue() - 1, 1);
        // Lowering the maximum also lowers a larger current day to the new maximum.
        wvDay.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public void setBirthdayListener(OnBirthListener onBirthListener) {
        this.onBirthListener = onBirthListener;
    }

    @Override
    public void onClick(View v) {
        // Values go out as plain decimal strings, e.g. month 3 as "3" with no leading zero.
        if (v.getId() == R.id.tv_sure && onBirthListener != null) {
            onBirthListener.onClick(String.valueOf(wvYear.getValue()), String.valueOf(wvMonth.getValue()),
                    String.valueOf(wvDay.getValue()));
        }
        // Cancel and confirm both close the popup, whether or not a listener is set.
        dismiss();
    }

    public interface OnBirthListener {
        void onClick(String year, String month, String day);
    }
}
