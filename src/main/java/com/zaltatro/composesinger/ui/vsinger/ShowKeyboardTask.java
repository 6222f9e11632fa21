/*
 * A TimerTask that runs once on the Timer's own thread and shows the soft keyboard for the
 * binding's search box.
 */
package com.zaltatro.composesinger.ui.vsinger;

import com.zaltatro.composesinger.databinding.FragmentSearchKtvProductionBinding;
import com.zaltatro.composesinger.utils.SystemUtil;

import java.util.TimerTask;

/**
 * 显示键盘延时任务
 */
final class ShowKeyboardTask extends TimerTask {
    final FragmentSearchKtvProductionBinding binding;

    public ShowKeyboardTask(FragmentSearchKtvProductionBinding binding) {
        this.binding = binding;
    }

    @Override
    public void run() {
        SystemUtil.showSoftInput(binding.etSearch);
    }
}
