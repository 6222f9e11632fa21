/*
 * Coordinates an input bar with three states: nothing open, the soft keyboard, or an emoji panel,
 * plus an icon that switches between the keyboard and the panel. onCreate binds the views, starts
 * a KeyboardHeightProvider whose height callbacks drive the state changes, and builds the plugin
 * list with the built-in emoji plugin. A toggle sets isSwitchingMode and asks SystemUtil to show
 * or hide the keyboard. The height callback that follows finishes the change and clears the flag.
 * emojiBoundWrapper sizes the panel, or the blank space under the keyboard, to the last measured
 * keyboard height, which is saved in CommonSettingPrefs. onCreate must run before reset,
 * onEmojiClicked, onHideInputMethod and onDestroy, because they use the views and provider it
 * creates.
 */
package com.zaltatro.composesinger.widgets.input;

import android.content.res.Configuration;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.utils.CommonSettingPrefs;
import com.zaltatro.composesinger.utils.DisplayUtils;
import com.zaltatro.composesinger.utils.SystemUtil;
import com.zaltatro.composesinger.widgets.emotion.CommentEmojiHelper;
import com.zaltatro.composesinger.widgets.emotion.EmojiBoundWrapper;
import com.zaltatro.composesinger.widgets.emotion.EmoticonEntity;
import com.zaltatro.composesinger.widgets.emotion.KeyboardHeightObserver;
import com.zaltatro.composesinger.widgets.emotion.KeyboardHeightProvider;
import com.zaltatro.composesinger.widgets.emotion.OnEmojiClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 输入发送区的封装，方便使用。
 * 使用方式
 * 1. 实例化
 * 2. 如果需要使用自定义的输入栏插件，调用addPlugin <br>
 * 3. add之后，reset
 * 4. setInputable <br>
 * 5. 销毁的时候调用onDestroy
 */
public class InputAreaController implements View.OnClickListener {
    private Fragment fragment;
    /**
     * INPUT_SHOW_NULL is only the starting value of lastInputState, so it stays apart from the
     * three real states.
     */
    public static final int INPUT_SHOW_NULL = -1;
    public static final int INPUT_SHOW_NONE = 0;
    public static final int INPUT_SHOW_KEYBOARD = 1;
    public static final int INPUT_SHOW_EMOJI = 2;

    private View vRoot;
    private KeyboardHeightProvider provider = null;
    private EmojiBoundWrapper emojiBoundWrapper = null;
    private List<InputPlugin> plugins = null;
    private boolean enableEmojiPlugin = true;


    private EditText etInputable = null;
    private ImageView ivExpressionKeyboard = null;

    /**
     * Loaded when the controller is built, this height sizes the emoji panel when it opens from
     * NONE before any keyboard has been measured.
     */
    private int defSoftKeyboardHeight = CommonSettingPrefs.getInstance().getDefaultKeyboardHeight();
    private int lastInputState = INPUT_SHOW_NULL;
    private int currentInputState = INPUT_SHOW_NONE;
    /**
     * While true, onEmojiClicked ignores taps until a keyboard height callback finishes the
     * keyboard/panel swap.
     */
    private boolean isSwitchingMode = false;

    private EmojiInputPlugin emojiInputPlugin = null;

    private Inputable inputable;

    public InputAreaController(Fragment fragment, View root) {
        this.fragment = Objects.requireNonNull(fragment, "Fragment cannot be null");
        vRoot = Objects.requireNonNull(root, "View Root cannot be null");
    }

    private void setCurrentInputState(int currentInputState) {
        // lastInputState holds the previous state. For example, with last NULL and current NONE,
        // moving to EMOJI gives last NONE and current EMOJI.
        if (this.currentInputState != lastInputState) {
            lastInputState = this.currentInputState;
        }
        this.currentInputState = currentInputState;
        // Every state change refreshes the toggle icon, because EmojiInputPlugin chooses its
        // drawable from currentInputState.
        resetEmojiButtonIcon();
    }

    public void onCreate() {
        emojiBoundWrapper = vRoot.findViewById(R.id.emoji_bound_wrapper);
        etInputable = vRoot.findViewById(R.id.et_inputable);
        ivExpressionKeyboard = vRoot.findViewById(R.id.iv_expression_keyboard);

        provider = new KeyboardHeightProvider(fragment.getActivity());
        provider.start();
        provider.setKeyboardHeightObserver(new KeyboardHeightObserver() {
            @Override
            public void onKeyboardHeightChanged(int height, int orientation) {
                Log.d("InputDebug", "onKeyboardHeightChanged: " + height);
                // After the state update, the edit field is switched back to single-line mode.
                InputAreaController.this.onKeyboardHeightChanged(height, orientation);
                setupInputable();
            }
        });
        emojiBoundWrapper.setOnEmojiClickListener(new OnEmojiClickListener() {
            @Override
            public void onEmojiClick(EmoticonEntity emoticonEntity) {
                if (null == etInputable) {
                    return;
                }

                // This puts the chosen emoticon into the edit field through the helper. The null
                // check covers a layout that has no et_inputable view.
                CommentEmojiHelper.onEmojiItemClicked(etInputable, emoticonEntity);
            }
        });

        // An Inputable only gets afterArrangedDefaultPlugins if it was set before onCreate reaches
        // this point.
        initPluginsCollection();
    }

    public Fragment getFragment() {
        return fragment;
    }

    /**
     * 添加一个Plugin
     *
     * @param inputPlugin
     */
    public void addPlugin(InputPlugin inputPlugin) {
        if (null == inputPlugin) {
            return;
        }

        if (null == plugins) {
            plugins = new ArrayList<>();
        }
        plugins.add(inputPlugin);
    }

    /**
     * 输入区域重置
     */
    public void reset() {
        setupEmojiInputPlugin();
    }

    private void initPluginsCollection() {
        if (null == plugins) {
            plugins = new ArrayList<>();
        }

        if (enableEmojiPlugin) {
            if (null == emojiInputPlugin) {
                emojiInputPlugin = new EmojiInputPlugin();
            }
            // The emoji plugin goes after any plugins already added with addPlugin.
            plugins.add(emojiInputPlugin);
        }

        if (null != inputable) {
            inputable.afterArrangedDefaultPlugins(plugins);
        }

        setupEmojiInputPlugin();
    }

    private void setupEmojiInputPlugin() {
        ivExpressionKeyboard.setImageResource(emojiInputPlugin.getIconResource());
        ivExpressionKeyboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click is sent to whichever InputPlugin is stored in the icon's tag, so the
                // setTag below decides who handles it.
                Object firstPlugin = v.getTag();
                if (firstPlugin != null && firstPlugin instanceof InputPlugin) {
                    ((InputPlugin) firstPlugin).onIconClick(v);
                }
            }
        });
        emojiInputPlugin.init(this);
        ivExpressionKeyboard.setTag(emojiInputPlugin);
    }

    /**
     * 需要的时候，设置一个Inputable对象进来
     *
     * @param inputable
     */
    public void setInputable(Inputable inputable) {
        this.inputable = inputable;
    }

    private void showSingleLineMode() {
        etInputable.setGravity(Gravity.CENTER_VERTICAL);
        if (null != inputable) {
            etInputable.setHint(inputable.getHintWhileSingleLine());
        }
    }

    private void showMultipleLineMode() {
        etInputable.setLines(3);
        etInputable.setGravity(Gravity.TOP | Gravity.LEFT);
        etInputable.setPadding(etInputable.getPaddingLeft(), DisplayUtils.dip2px(10.0F), etInputable.getPaddingRight(), DisplayUtils.dip2px(10.0F));
        if (null != inputable) {
            etInputable.setHint(inputable.getHintWhileMultipleLines());
        }
    }
    public void onDestroy() {
        provider.close();
    }

    public List<InputPlugin> getPlugins() {
        return plugins;
    }


    @Override
    public void onClick(View v) {
        v.getId();
    }

    public void resetEmojiButtonIcon() {
        Object tag = ivExpressionKeyboard.getTag();
        if (tag instanceof EmojiInputPlugin) {
            ivExpressionKeyboard.setImageResource(((EmojiInputPlugin) tag).getIconResource());
        }
    }

    public void onEmojiClicked() {
        if (isSwitchingMode) {
            return;
        }
        // From KEYBOARD, the state becomes EMOJI before the keyboard is hidden. The height-0
        // callback then keeps EMOJI and shows the panel at the keyboard's height. From EMOJI,
        // showing the keyboard leads to a positive height callback that moves the state to
        // KEYBOARD. From NONE, no keyboard callback follows, so the panel opens at once and the
        // flag stays false.
        switch (currentInputState) {
            case INPUT_SHOW_EMOJI:
                isSwitchingMode = true;
                SystemUtil.showSoftInput(etInputable);
                break;
            case INPUT_SHOW_KEYBOARD:
                isSwitchingMode = true;
                setCurrentInputState(INPUT_SHOW_EMOJI);
                SystemUtil.hideSoftInput(etInputable);
                break;
            case INPUT_SHOW_NONE:
                emojiBoundWrapper.showEmojiView(defSoftKeyboardHeight);
                setCurrentInputState(INPUT_SHOW_EMOJI);
                isSwitchingMode = false;
                break;
        }
    }

    /**
     * 键盘高度改变
     *
     * @param height
     * @param orientation
     */
    private void onKeyboardHeightChanged(int height, int orientation) {
        int nextInputState;

        // Landscape heights are ignored here: no state change and no panel resize.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // TODO 目前不支持横屏改经模式
            return;
        }

        if (height > 0) {
            // A height of exactly twice the stored one is taken as the stored height. For example,
            // with a stored 600, a reported 1200 becomes 600.
            if(height == 2*defSoftKeyboardHeight){
                height = defSoftKeyboardHeight;
            }

            // 当且仅当高度有变化的时候，才去更新配置
            if (height != defSoftKeyboardHeight) {
                // Saves the new height so it is used the next time the controller is built.
                CommonSettingPrefs.getInstance().setDefaultKeyboardHeight(height);
            }
            defSoftKeyboardHeight = height;
        }

        if (height > 0) {
            nextInputState = INPUT_SHOW_KEYBOARD;
        } else {
            // 键盘收起时，只有键盘模式回到NONE，表情模式保持不变
            nextInputState = currentInputState == INPUT_SHOW_KEYBOARD ? INPUT_SHOW_NONE : currentInputState;
        }

        switch (nextInputState) {
            case INPUT_SHOW_EMOJI:
                emojiBoundWrapper.showEmojiView(defSoftKeyboardHeight);
                break;
            case INPUT_SHOW_KEYBOARD:
                // While the keyboard shows, the wrapper reserves blank space of the same height,
                // so the later swap to the panel keeps the layout steady.
                emojiBoundWrapper.showBottomSpace(defSoftKeyboardHeight);
                break;
            case INPUT_SHOW_NONE:
                emojiBoundWrapper.hideEmojiView();
                break;
        }

        setCurrentInputState(nextInputState);

        isSwitchingMode = false;
        setupInputable();
    }

    public void onHideInputMethod() {
        switch (currentInputState) {
            case INPUT_SHOW_KEYBOARD:
                // The state is set to NONE before the keyboard hides, so the height-0 callback
                // that follows finds NONE and just hides the wrapper.
                setCurrentInputState(INPUT_SHOW_NONE);
                SystemUtil.hideSoftInput(etInputable);
                break;
            case INPUT_SHOW_EMOJI:
                // The panel is closed here directly, because no keyboard callback happens when
                // only the panel was open.
                emojiBoundWrapper.hideEmojiView();
                setCurrentInputState(INPUT_SHOW_NONE);
                setupInputable();
                break;
            default:
        }
    }

    private void setupInputable() {
        showSingleLineMode();
    }

    private class EmojiInputPlugin implements InputPlugin {

        @Override
        public int getIconResource() {
            // The icon offers the other mode: a keyboard drawable while the panel shows, and an
            // expression drawable otherwise.
            if (currentInputState == INPUT_SHOW_EMOJI) {
                return R.drawable.ic_keyboard;
            } else {
                return R.drawable.ic_expression;
            }
        }

        @Override
        public void onIconClick(View icon) {
            onEmojiClicked();
        }

        @Override
        public void init(InputAreaController inputAreaController) {

        }
    }
}
