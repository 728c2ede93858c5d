/*
 * Shows a bottom dialog of wheel views for picking a date, and a time too when hasHour is set, and
 * reports the result as text. initDateAdapter builds suffixed string lists ("01 月", "07 日") that
 * back the wheels. The month and year listeners share isRunNian and rebuild dayList to fit the
 * chosen month. Confirm buttons set instruct to DICIBEL_YES before dismissing, and the dismiss
 * listener then strips the suffixes and calls the listener. Confirming also nulls dialog, so the
 * next show() rebuilds everything with default selections.
 */
package com.seltavio.xueweiyi.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.seltavio.xueweiyi.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class DatePickerDialog {
    private Context mCtx;
    private Dialog dialog;
    private OnOperateListener listener;
    /**
     * Set to DICIBEL_CANCEL by show() and by the outside touch, and to DICIBEL_YES by the confirm
     * buttons; the dismiss listener reads it to decide whether to report.
     */
    private int instruct;

    /**
     * llStep1 holds the date wheels and llStep2 holds the time wheels; only one is visible at a
     * time when hasHour is true.
     */
    private LinearLayout llStep1;
    private TextView tvStep1;
    private TextView tvStep2;
    private TextView tvOK;
    private LinearLayout llStep2;


    private WheelView wvYear;
    private List<String> yearList;
    private ArrayWheelAdapter<String> yearAdapter;

    private WheelView wvHour;
    private List<String> hourList;
    private ArrayWheelAdapter<String> hourAdapter;

    private WheelView wvDay;
    private List<String> dayList;
    private ArrayWheelAdapter<String> dayAdapter;


    private WheelView wvMonth;
    private List<String> monthList;
    private ArrayWheelAdapter<String> monthAdapter;


    private WheelView wvMinute;
    private List<String> minuteList;
    private ArrayWheelAdapter<String> minuteAdapter;

    private boolean isRunNian;//是否为闰年;
    private boolean hasHour = true;//是否包含小时;

    public DatePickerDialog(Context context) {
        this(context, true);
    }

    /**
     * With hasHour false, the hour and minute lists and wheels are never created, and the second
     * button becomes the confirm button.
     */
    public DatePickerDialog(Context context, boolean hasHour) {
        mCtx = context;
        this.hasHour = hasHour;
        initDialog();
    }

    public DatePickerDialog setOnOperateListener(OnOperateListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Each call resets instruct, so closing by the back key or an outside tap never reports a
     * value. A dialog closed that way is not nulled and keeps its wheel positions for the next
     * show().
     */
    public void show() {
        instruct = DICIBEL_CANCEL;
        if (dialog == null) {
            initDialog();
        }
        // Calling show() while the dialog is already visible toggles it closed instead.
        if (dialog.isShowing()) {
            dialog.dismiss();
        } else {
            dialog.show();
        }
    }

    /**
     * The lists must be built before the wheels are set up, because each init*Wv call hands the
     * wheel an adapter made in initDateAdapter.
     */
    private void initDialog() {
        View v = LayoutInflater.from(mCtx).inflate(R.layout.dialog_date_picker, null);
        dialog = new Dialog(mCtx, R.style.PopupWindow_anim_bottom3);
        dialog.setCancelable(true);
        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null && instruct == DICIBEL_YES) {
                    String str;
                    String year = yearList.get(wvYear.getCurrentItem());
                    String month = monthList.get(wvMonth.getCurrentItem());
                    String day = dayList.get(wvDay.getCurrentItem());

                    // Each suffix is swapped for a separator. For example, "03 月" becomes "03-",
                    // "07 日" becomes "07 ", "09 时" becomes "09:" and "05 分" becomes "05", giving
                    // "yyyy-03-07 09:05".
                    str = year.replace(" 年", "-")
                            + month.replace(" 月", "-")
                            + day.replace(" 日", " ");
                    if (hasHour) {
                        String hour = hourList.get(wvHour.getCurrentItem());
                        String minute = minuteList.get(wvMinute.getCurrentItem());
                        str = str
                                + hour.replace(" 时", ":")
                                + minute.replace(" 分", "");
                    }
                    // instruct is always DICIBEL_YES here, so the listener only ever receives 2.
                    // Without the time part, the trailing space after the day is dropped.
                    listener.operate(instruct, str.trim());
                }
            }
        });
        initDateAdapter();
        initYearWv(v);
        initMonthWv(v);
        initDayWv(v);
        // Skipped without a time part, so wvHour and wvMinute stay null; the dismiss listener
        // reads them only under the same hasHour check.
        if (hasHour) {
            iniHourWv(v);
            initMinuteWv(v);
        }
        llStep1 = v.findViewById(R.id.ll_step_1);
        tvStep1 = v.findViewById(R.id.tv_step_1);
        tvStep2 = v.findViewById(R.id.tv_step_2);
        if (!hasHour) {
            tvStep2.setText("确定选择");
        }
        llStep2 = v.findViewById(R.id.ll_step_2);
        // With a time part, this button advances from the date panel to the time panel; without
        // one, it confirms straight away.
        v.findViewById(R.id.tv_step_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hasHour) {
                    llStep1.setVisibility(View.GONE);
                    llStep2.setVisibility(View.VISIBLE);
                } else {
                    instruct = DICIBEL_YES;
                    dialog.cancel();
                    dialog.dismiss();
                    // Nulling forces show() to inflate a fresh view, so the wheels restart at the
                    // first year, January and day 01.
                    dialog = null;
                }
            }
        });
        // Returns to the date panel; the time wheels keep their positions.
        v.findViewById(R.id.tv_step_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llStep2.setVisibility(View.GONE);
                llStep1.setVisibility(View.VISIBLE);
            }
        });
        v.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                instruct = DICIBEL_YES;
                dialog.cancel();
                dialog.dismiss();
                dialog = null;
            }
        });
        // A touch whose y lies above the top of ll_parent counts as a tap on the empty area. It
        // closes the dialog without reporting and consumes the event by returning true.
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getY() < v.findViewById(R.id.ll_parent).getTop()) {
                    instruct = DICIBEL_CANCEL;
                    dialog.cancel();
                    dialog.dismiss();
                    dialog = null;
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * The minute and hour wheels are set up the same way as the date wheels, but have no selection
     * listeners.
     */
    private void initMinuteWv(View v) {
        wvMinute = v.findViewById(R.id.wv_minute);
        wvMinute.setTextSize(20);
        wvMinute.setItemsVisibleCount(5);
        wvMinute.setAdapter(minuteAdapter);
        wvMinute.setCyclic(false);
    }

    private void iniHourWv(View v) {
        wvHour = v.findViewById(R.id.wv_hour);
        wvHour.setTextSize(20);
        wvHour.setItemsVisibleCount(5);
        wvHour.setAdapter(hourAdapter);
        wvHour.setCyclic(false);
    }

    private void initDayWv(View v) {
        wvDay = v.findViewById(R.id.wv_day);
        wvDay.setTextSize(20);
        wvDay.setItemsVisibleCount(5);
        wvDay.setAdapter(dayAdapter);
        wvDay.setCyclic(false);
    }

    private void initMonthWv(View v) {
        wvMonth = v.findViewById(R.id.wv_month);
        wvMonth.setTextSize(20);
        wvMonth.setItemsVisibleCount(5);
        wvMonth.setAdapter(monthAdapter);
        wvMonth.setCyclic(false);
        // Picking a month recomputes its length and refills dayList in place. The day wheel then
        // redraws from the refilled list.
        wvMonth.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int i) {
                try {
                    String str = monthList.get(i);
                    // The first two characters are the zero-padded month number, so "02 月" parses
                    // to 2.
                    int month = Integer.parseInt(str.substring(0, 2));
                    // Starts at 30; February and the seven listed months then override it. For
                    // example, month 4 keeps 30, while month 2 in a leap year gets 29.
                    int maxDay = 30;
                    if (month == 2) {
                        if (isRunNian) {
                            maxDay = 29;
                        } else {
                            maxDay = 28;
                        }
                    } else if (month == 1 || month == 3 || month == 5 || month == 10 || month == 12 || month == 7 || month == 8) {
                        maxDay = 31;
                    }
                    // The day is reset to 01 first, so the wheel never points past the end of a
                    // shorter list, such as day 31 after switching to a 30-day month.
                    wvDay.setCurrentItem(0);


                    dayList.clear();
                    for (int j = 0; j < maxDay; j++) {
                        String day = (j + 1) + " 日";
                        if (j < 9) {
                            day = "0" + (j + 1) + " 日";
                        }
                        dayList.add(day);
                    }
                    wvDay.invalidate();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initYearWv(View v) {
        wvYear = v.findViewById(R.id.wv_year);
        wvYear.setTextSize(20);
        wvYear.setItemsVisibleCount(5);
        wvYear.setAdapter(yearAdapter);
        wvYear.setCyclic(false);
        // A year change only changes February's length. The day list is rebuilt only when the
        // month wheel is on February; for other months only isRunNian is updated.
        wvYear.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int i) {
                try {
                    String year = yearList.get(i);
                    int y = Integer.parseInt(year.substring(0, 4));
                    // Applies the Gregorian rule. For y = 1900, 1900 % 100 == 0 but 1900 % 400 ==
                    // 300, so it is not a leap year. For y = 2000, both checks pass. For years not
                    // divisible by 100, divisibility by 4 decides.
                    isRunNian = false;
                    if (y % 100 == 0) {
                        if (y % 400 == 0) {
                            isRunNian = true;
                        }
                    } else {
                        if (y % 4 == 0) {
                            isRunNian = true;
                        }
                    }
                    // Reads the month currently on the month wheel, using the same two-digit
                    // prefix parse as the month listener.
                    int j = Integer.parseInt(monthList.get(wvMonth.getCurrentItem()).substring(0, 2));
                    if (j == 2) {
                        int maxDay = 30;
                        int month = j;
                        if (month == 1 || month == 3 || month == 5 || month == 10 || month == 12 || month == 7 || month == 8) {
                            maxDay = 31;
                        } else if (month == 2) {
                            if (isRunNian) {
                                maxDay = 29;
                            } else {
                                maxDay = 28;
                            }
                        }
                        wvDay.setCurrentItem(0);
                        dayList.clear();
                        for (int k = 0; k < maxDay; k++) {
                            String day = (k + 1) + " 日";
                            if (k < 9) {
                                day = "0" + (k + 1) + " 日";
                            }
                            dayList.add(day);
                        }
                        wvDay.invalidate();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the display strings for every wheel. Year, month and day entries get a leading zero
     * below 10, and hours and minutes get one at 9 or less. Hours and minutes therefore run from
     * "00" to "23" and from "00" to "59".
     */
    private void initDateAdapter() {
        int curYear = Calendar.getInstance().get(Calendar.YEAR);
        // The first year shown is the current one, until the year wheel reports another.
        isRunNian = new GregorianCalendar().isLeapYear(curYear);
        yearList = new ArrayList<>();
        // Offers eight years, from the current year through the current year plus 7; earlier years
        // cannot be picked.
        for (int i = 0; i < 8; i++) {
            yearList.add((curYear + i) + " 年");
        }
        yearAdapter = new ArrayWheelAdapter<>(yearList);
        monthList = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            String month = (i + 1) + " 月";
            if (i < 9) {
                month = "0" + (i + 1) + " 月";
            }
            monthList.add(month);
        }
        monthAdapter = new ArrayWheelAdapter<>(monthList);
        dayList = new ArrayList<>();
        // Starts with the 31 days of January, the first month shown; the list is rebuilt to the
        // month's real length when the month or year wheel reports a selection.
        for (int i = 0; i < 31; i++) {
            String day = (i + 1) + " 日";
            if (i < 9) {
                day = "0" + (i + 1) + " 日";
            }
            dayList.add(day);
        }
        dayAdapter = new ArrayWheelAdapter<>(dayList);
        if (hasHour) {
            hourList = new ArrayList<>();
            for (int i = 0; i < 24; i++) {
                String hour = i + " 时";
                if (i <= 9) {
                    hour = "0" + i + " 时";
                }
                hourList.add(hour);
            }
            hourAdapter = new ArrayWheelAdapter<>(hourList);
            minuteList = new ArrayList<>();
            for (int i = 0; i < 60; i++) {
                String minute = i + " 分";
                if (i <= 9) {
                    minute = "0" + i + " 分";
                }
                minuteList.add(minute);
            }
            minuteAdapter = new ArrayWheelAdapter<>(minuteList);
        }

    }

    /**
     * These are the two values instruct can hold; only DICIBEL_YES leads to a call of the
     * listener.
     */
    private final int DICIBEL_CANCEL = 1;
    private final int DICIBEL_YES = 2;

    /**
     * Gets the code and the assembled date text. The text is either "yyyy-MM-dd HH:mm" or
     * "yyyy-MM-dd", trimmed.
     */
    public interface OnOperateListener {
        /**
         * 确定、取消
         *
         * @param yesOrNo
         */
        void operate(int yesOrNo, String date);
    }
}
