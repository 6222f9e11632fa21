/*
 * Enforces a daily usage limit and a nightly blocked window of 22:00 to 06:00 whenever the
 * TEENAGER_IS_SET preference is true, using a usage counter kept in preferences.
 * registerTimeListener subscribes onTimeListener to SubscribeTimeManage. On each tick,
 * saveTodayPlayTime either adds 5 to APP_USE_TIME or, once the limit or the window is reached,
 * unsubscribes and calls showTeenagerDialog. When the mode is not set, showTeenagerDialog instead
 * offers an open-mode prompt on MainActivity, spaced by a stored timestamp. The static dialog and
 * the teenagerDialogOpenIsShow flag are shared by every path and keep repeat dialogs from
 * stacking.
 */
package com.zaltatro.composesinger.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.format.Time;
import android.util.Log;

import com.zaltatro.composesinger.ui.main.MainActivity;
import com.zaltatro.composesinger.ui.teenager.TeenagerActivity;
import com.zaltatro.composesinger.ui.teenager.TeenagerDialog;
import com.zaltatro.composesinger.ui.teenager.TeenagerDialogType;
import com.zaltatro.composesinger.utils.player.MainPlayer;
import com.zaltatro.composesinger.utils.player.PlayerManager;
import com.zaltatro.module.player.api.PlayerFacade;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * @Description: 青少年模式 工具类
 */

public final class TeenagerUtilsKt {
    /**
     * Holds the most recently created dialog; it is replaced on each successful show and is
     * checked so that a second dialog is not built while one is showing.
     */
    private static TeenagerDialog teenagerDialog = null;
    //开启青少年模式是否显示关闭弹窗
    private static boolean teenagerDialogOpenIsShow = false;
    /**
     * Per-tick callback: it passes the stored usage to saveTodayPlayTime, then stamps
     * TEENAGER_MODE_SET_TIME with the current wall-clock time.
     */
    private static final SubscribeTimeManage.OnTimeListener onTimeListener = () -> {
        long time = AppPrefsBase.INSTANCE.getSharedLong("APP_USE_TIME");
        saveTodayPlayTime(time);
        AppPrefsBase.INSTANCE.putSharedLong("TEENAGER_MODE_SET_TIME", System.currentTimeMillis());
    };

    /**
     * Lets callers reopen the gate in showTeenagerDialogWithType, which returns early while this
     * flag is true.
     */
    public static final void setTeenagerDialogOpenIsShow(boolean teenagerDialogOpenIsShow) {
        TeenagerUtilsKt.teenagerDialogOpenIsShow = teenagerDialogOpenIsShow;
    }

    /**
     * 显示青少年模式弹窗
     *
     * @param activity 当前显示的activity
     */
    public static final void showTeenagerDialog(Activity activity) {
        //判断是否设置了青少年模式
        boolean teenagerSet = AppPrefsBase.INSTANCE.getSharedBoolean("TEENAGER_IS_SET");
        if (teenagerSet) {
            //设置了青少年模式,判断当前的播放时间是否超过每天40分钟，或者是否处于禁止使用APP的时间段内
            long playTime = AppPrefsBase.INSTANCE.getSharedLong("APP_USE_TIME");
            // 40 * 60 = 2400 usage units; saveTodayPlayTime adds 5 per tick, so 480 ticks reach
            // the limit. The flag is cleared before showing so the early-return gate cannot block
            // the close dialog.
            if (playTime >= 40 * 60 || isCurrentInTimeScope(22, 0, 6, 0)) {
                unregisterTimeListener();
                teenagerDialogOpenIsShow = false;
                showTeenagerDialogWithType(activity, TeenagerDialogType.CLOSE_TEENAGER_MODE);

                // 暂停播放
                MainPlayer currentPlayer = PlayerManager.INSTANCE.getCurrentPlayer();
                if (currentPlayer != null) {
                    PlayerFacade.PlayerControl playerControl = currentPlayer.control();
                    if (playerControl != null) {
                        playerControl.pause2();
                    }
                }
            }
        } else {
            //未开启青少年模式，检查开启弹窗
            long time = AppPrefsBase.INSTANCE.getSharedLong("TEENAGER_OPEN_SHOW_TIME");
            boolean isShow = AppPrefsBase.INSTANCE.getSharedBoolean("TEENAGER_OPEN_SHOW_STATUS", false);
            // Within 24 hours of the last prompt, it shows only if the status flag is false. At 24
            // hours or more, it always qualifies. For example, with the last prompt 10 hours ago
            // and the status true it stays hidden; at 30 hours ago it shows again. The prompt
            // appears only on MainActivity.
            if ((DateUtil.getOffectHour(System.currentTimeMillis(), time) < 24 ? !isShow : true)
                    && activity instanceof MainActivity) {
                showTeenagerDialogWithType(activity, TeenagerDialogType.OPEN_TEENAGER_MODE);
                AppPrefsBase.INSTANCE.putSharedBoolean("TEENAGER_OPEN_SHOW_STATUS", true);
                AppPrefsBase.INSTANCE.putSharedLong("TEENAGER_OPEN_SHOW_TIME", System.currentTimeMillis());
            }
        }
    }

    /**
     * 是否显示青少年模式弹窗 设置过青少年模式才走这个逻辑
     *
     */
    public static final boolean isShowTeenagerDialog() {
        //判断是否设置了青少年模式
        boolean teenagerSet = AppPrefsBase.INSTANCE.getSharedBoolean("TEENAGER_IS_SET");
        if (teenagerSet) {
            //设置了青少年模式,判断当前的播放时间是否超过每天40分钟，或者是否处于禁止使用APP的时间段内
            long playTime = AppPrefsBase.INSTANCE.getSharedLong("APP_USE_TIME");
            // Same test as the limit branch of showTeenagerDialog, with no side effects: no
            // dialog, no pause, no unregistering.
            if (playTime >= 40 * 60 || isCurrentInTimeScope(22, 0, 6, 0)) {
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * 关闭弹窗
     */
    public static final void dismissTeenagerDialog() {
        try {
            if (teenagerDialog != null) {
                teenagerDialog.dismiss();
            }
            // Set even when no dialog exists. After this, showTeenagerDialogWithType returns early
            // until setTeenagerDialogOpenIsShow(false) or the limit branch of showTeenagerDialog
            // clears it.
            teenagerDialogOpenIsShow = true;
        } catch (Exception e) {
        }
    }

    /**
     * 取消注册时间监听
     */
    public static final void unregisterTimeListener() {
        boolean teenagerSet = AppPrefsBase.INSTANCE.getSharedBoolean("TEENAGER_IS_SET");
        if (teenagerSet) {
            // Both registering and unregistering are skipped when the mode is not set, so toggling
            // the preference between the two calls can leave the listener subscribed.
            SubscribeTimeManage.getInstance().unregister(onTimeListener);
        }
    }

    /**
     * 注册时间监听 设置过青少年模式才走这个逻辑
     */
    public static final void registerTimeListener() {
        boolean teenagerSet = AppPrefsBase.INSTANCE.getSharedBoolean("TEENAGER_IS_SET");
        if (teenagerSet) {
            SubscribeTimeManage.getInstance().register(onTimeListener);
        }
    }

    /**
     * 开启青少年模式 弹窗
     *
     * @param activity   界面
     * @param dialogType 弹窗类型
     */
    private static final void showTeenagerDialogWithType(Activity activity, TeenagerDialogType dialogType) {
        // Two guards apply: a dialog already on screen, and the open-or-close flag. Either one
        // suppresses a new dialog.
        if (teenagerDialog != null && teenagerDialog.isShowing()) {
            return;
        }
        if (teenagerDialogOpenIsShow) {
            return;
        }
        teenagerDialog = new TeenagerDialog(activity, dialogType);
        teenagerDialog.setListener(new TeenagerDialog.TeenagerDialogClickListener() {
            @Override
            public void onConfirmClick(TeenagerDialogType type) {
                // Confirm opens TeenagerActivity for both types, but dismiss does so only for the
                // close-mode dialog.
                activity.startActivity(new Intent(activity, TeenagerActivity.class));
            }

            @Override
            public void onDismissClick(TeenagerDialogType type) {
                if (type == TeenagerDialogType.CLOSE_TEENAGER_MODE) {
                    activity.startActivity(new Intent(activity, TeenagerActivity.class));
                }
            }
        });

        try {
            if (!activity.isFinishing()) {
                // The dialog is handed to DialogManager with a priority instead of being shown
                // here; the flag is set only after that hand-off succeeds.
                DialogManager.INSTANCE.addDialog(teenagerDialog, DialogManager.INSTANCE.getFISTR_PRIORITY());
                switch (dialogType) {
                    case OPEN_TEENAGER_MODE:
                        teenagerDialogOpenIsShow = true;
                        break;
                    case CLOSE_TEENAGER_MODE:
                        teenagerDialogOpenIsShow = true;
                        if (teenagerDialog == null) {
                            return;
                        }
                        // When the close-mode dialog is dismissed, TEENAGER_IS_SHOW is cleared. If
                        // the mode is still set at that moment, the whole process exits, so the
                        // user cannot simply dismiss past the limit.
                        teenagerDialog.setOnDismissListener(di -> {
                            // 清除 当前弹窗显示状态 设置为 false
                            AppPrefsBase.INSTANCE.putSharedBoolean("TEENAGER_IS_SHOW", false);
                            // 判断是否 已设置青少年模式，未退出APP，退出APP
                            boolean teenagerSet = AppPrefsBase.INSTANCE.getSharedBoolean("TEENAGER_IS_SET");
                            if (teenagerSet) {
                                System.exit(0);
                            }
                        });
                        break;
                }
            }
        } catch (Exception e) {
            // A failure also closes the gate, so later attempts are suppressed until the flag is
            // cleared.
            teenagerDialogOpenIsShow = true;
            Log.e("e-----", e.toString());
        }
    }

    /**
     * 存储当日app使用时长
     */
    private static final void saveTodayPlayTime(long time) {
        if (time >= 40 * 60 || isCurrentInTimeScope(22, 0, 6, 0)) {
            // With no current activity held, the listener stays registered and the check repeats
            // on the next tick, so the limit dialog waits for a live foreground activity.
            Activity activity = ApplicationListener.getInstance().getCurrentActivity().get();
            if (activity == null) {
                return;
            }
            // Unsubscribing before showing stops further ticks from re-entering this branch while
            // the dialog is up.
            SubscribeTimeManage.getInstance().unregister(onTimeListener);
            showTeenagerDialog(activity);
        } else {
            // Each tick adds 5, matching the 5-second timer period. For example, 2395 becomes
            // 2400, and the next tick then takes the limit branch.
            long currentTime = time + 5;
            AppPrefsBase.INSTANCE.putSharedLong("APP_USE_TIME", currentTime);
        }
    }

    /**
     * 是否在时间段范围
     */
    public static final boolean isCurrentInTimeScope(int beginHour, int beginMin, int endHour,
                                                     int endMin) {
        boolean result = false;
        long millis = System.currentTimeMillis();
        Time currentTime = new Time();
        currentTime.set(millis);
        Time beginTime = new Time();
        beginTime.set(millis);
        beginTime.hour = beginHour;
        beginTime.minute = beginMin;
        Time endTime = new Time();
        endTime.set(millis);
        endTime.hour = endHour;
        endTime.minute = endMin;
        // All three times share today's date, so a begin time not earlier than the end time means
        // the range crosses midnight; with (22, 0, 6, 0), 22:00 is not before 06:00.
        if (!beginTime.before(endTime)) {
            // 跨天的特殊情况（比如22:00-8:00）
            beginTime.set(beginTime.toMillis(true) - 24 * 60 * 60 * 1000); // 象征性的将开始时间调整到前一天
            // The first check is yesterday's begin through today's end; for example, 03:00 falls
            // inside yesterday 22:00 to today 06:00.
            result = !currentTime.before(beginTime) && !currentTime.after(endTime);
            if (!result) {
                beginTime.set(beginTime.toMillis(true) + 24 * 60 * 60 * 1000); // 重置开始时间
                // Otherwise it checks from today's begin to the end of today; for example, 23:30
                // is inside and 12:00 is not. Both bounds are inclusive.
                result = !currentTime.before(beginTime);
            }
        } else {
            // 普通情况(XX:XX-XX:XX 且))
            result = !currentTime.before(beginTime) && !currentTime.after(endTime); // 注意一下落在边界值上的情况（应该算作在指定时段内）
        }
        return result;
    }

    /**
     * 两个时间 是否是同一天
     */
    public static final boolean isSameDay(long nowLong, long dataLong) {
        try {
            Calendar cal1 = Calendar.getInstance();
            Calendar cal2 = Calendar.getInstance();
            // The format-then-parse round trip rebuilds each Date at whole-second precision in the
            // default time zone before the calendar fields are compared.
            SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
            SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
            String data1 = df1.format(nowLong);
            String data2 = df2.format(dataLong);
            Date date1 = df1.parse(data1);
            Date date2 = df2.parse(data2);
            cal1.setTime(date1);
            cal2.setTime(date2);
            return isSameDay(cal1, cal2);
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse or format failure reports the two times as different days.
            return false;
        }
    }

    /**
     * Fields 0, 1 and 6 are Calendar.ERA, YEAR and DAY_OF_YEAR, so times on the same local
     * calendar day match regardless of the hour.
     */
    private static final boolean isSameDay(Calendar cal1, Calendar cal2) {
        return cal1 != null
                && cal2 != null
                && cal1.get(0) == cal2.get(0)
                && cal1.get(1) == cal2.get(1)
                && cal1.get(6) == cal2.get(6);
    }
}
