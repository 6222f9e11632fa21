/*
 * Runs the four-digit teenager-mode PIN screen in two modes, picked by whether the launching
 * intent carries a "TEENAGER_PASSWORD" extra. Without the extra, a full entry either turns the
 * mode off if it matches the stored PIN, shows an error if a PIN is already set, or opens a second
 * copy of this screen carrying the entry. With the extra, that second copy checks the new entry
 * against the carried one, then saves the PIN, sets the "TEENAGER_IS_SET" flag and starts the time
 * listener. Shared state lives in AppPrefsBase, and ActivityManager closes the tracked screens
 * once either flow ends.
 */
package com.zaltatro.composesinger.ui.teenager

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.idlefish.flutterboost.FlutterBoost
import com.zaltatro.composesinger.R
import com.zaltatro.composesinger.base.BaseDataBoundActivity
import com.zaltatro.composesinger.databinding.ActivityTeenagerPasswordBinding
import com.zaltatro.composesinger.ui.web.WebActivity
import com.zaltatro.composesinger.utils.ActivityManager
import com.zaltatro.composesinger.utils.AppPrefsBase
import com.zaltatro.composesinger.utils.StatusBarUtils
import com.zaltatro.composesinger.utils.TeenagerUtilsKt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TeenagerPasswordActivity: BaseDataBoundActivity<ActivityTeenagerPasswordBinding>() {

    /**
     * Page opened by the reset-password link.
     */
    private val helpUrl = "https://h5.app.example/text2html/v-aaf28360/index.html"
    /**
     * Set once in initViewModel from the intent extra, then read by the text watcher to choose
     * between confirming and checking.
     */
    private var isPasswordConfirm = false

    override fun getLayoutResId() = R.layout.activity_teenager_password

    /**
     * Only adjusts the status bar; the intent's extras are read later in initViewModel.
     */
    override fun handleIntent(intent: Intent?) {
        StatusBarUtils.setLightStatusBar(this,false)
    }

    override fun initViewModel() {
        if (intent.extras?.get("TEENAGER_PASSWORD")!=null){
            isPasswordConfirm = true
        }
        binding?.apply {
            tvTeenagerOpenPassword.text=if (isPasswordConfirm){
                getString(com.zaltatro.composesinger.R.string.teenager_title_keep_password_open)
            }else{
                getString(R.string.teenager_title_password_close)
            }

            // An existing PIN overrides the labels set just above, so the screen reads as closing
            // the mode whatever mode it is in.
            if (AppPrefsBase.getSharedBoolean("TEENAGER_IS_SET")){
                tvTeenagerOpenPassword.text= getString(R.string.teenager_title_password_close)
                tvTeenagerSettingPasswordTips.text= getString(com.zaltatro.composesinger.R.string.teenager_title_keep_password_open)
                tvTeenagerTitleKeepPasswordResetPassword.visibility=View.VISIBLE
            }else{
                tvTeenagerOpenPassword.text=if (isPasswordConfirm){
                    getString(R.string.teenager_title_password_confirm)
                }else{
                    getString(R.string.teenager_title_open_password)
                }

                // When no PIN is set, the reset link is shown only on the confirm step.
                tvTeenagerTitleKeepPasswordResetPassword.visibility=if (isPasswordConfirm){
                    View.VISIBLE
                }else{
                    View.GONE
                }
                tvTeenagerSettingPasswordTips.text= getString(R.string.teenager_title_keep_password_tips)
            }

            pinTeenagerPassword.isFocusable = true
            pinTeenagerPassword.isFocusableInTouchMode = true
            pinTeenagerPassword.requestFocus()
            pinTeenagerPassword.findFocus()
            // Show the soft keyboard after a short delay
            GlobalScope.launch(Dispatchers.Main) {
                withContext(Dispatchers.Main){
                    delay(200)
                    (pinTeenagerPassword.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(pinTeenagerPassword, 0)
                }
            }
            tvTeenagerTitleKeepPasswordResetPassword.setOnClickListener {
                onResetPasswordClick(it)
            }
            // Read once here, so the watcher compares against the first entry for the whole life
            // of this screen; it is null on the first step.
            val oT = intent.extras?.get("TEENAGER_PASSWORD")

            pinTeenagerPassword.addTextChangedListener(object : TextWatcher {

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Acts only when the length is exactly 4. For example, typing 1, 2, 3, 4 runs
                    // the checks on the fourth digit only, and any edit that leaves four
                    // characters runs them again.
                    if (s!=null&&s.length==4){
                        if (isPasswordConfirm){
                            if (s.toString().trim() == oT.toString().trim()){
                                showToast(getString(R.string.teenager_mode_password_setting_success))
                                ActivityManager.getInstance().finishAllActivity()
                                AppPrefsBase.putSharedString("TEENAGER_PASSWORD",s.toString())
                                AppPrefsBase.putSharedBoolean("TEENAGER_IS_SET",true)
                                TeenagerUtilsKt.registerTimeListener()
                                finish()
                            }else{
                                showToast("密码错误")
                            }
                        }else{
                            // Compares the trimmed entry with the stored PIN. A match turns the
                            // mode off even when the flag is not set.
                            if (s.toString().trim() == AppPrefsBase.getSharedString("TEENAGER_PASSWORD").toString().trim()){
                                showToast(getString(R.string.teenager_title_close))
                                AppPrefsBase.putSharedString("TEENAGER_PASSWORD","")
                                // Resetting the stored usage time means a later enable starts
                                // counting from zero.
                                AppPrefsBase.putSharedLong("APP_USE_TIME",0)
                                TeenagerUtilsKt.dismissTeenagerDialog()
                                AppPrefsBase.putSharedBoolean("TEENAGER_IS_SET",false)
                                ActivityManager.getInstance().finishAllActivity()
                                finish()
                                // Leaves before the log line below, since this screen is already
                                // finishing.
                                return
                            }else if (AppPrefsBase.getSharedBoolean("TEENAGER_IS_SET")){
                                showToast("密码错误")
                            }else{
                                // With no password stored, a 4-digit entry starts a fresh copy of this screen
                                // carrying the entry as the "TEENAGER_PASSWORD" extra, so that
                                // copy opens in confirm mode.
                                val intent = Intent(this@TeenagerPasswordActivity,TeenagerPasswordActivity::class.java)
                                intent.putExtra("TEENAGER_PASSWORD",s)
                                startActivity(intent)
                                // Registers this first-step copy so the confirm step's
                                // finishAllActivity also closes it.
                                ActivityManager.getInstance().addActivity(this@TeenagerPasswordActivity)
                            }
                        }
                    }
                    Log.d("onTextChanged", "onTextChanged() called with: s = [$s], start = [$start], before = [$before], count = [$count]")
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })
        }
    }

    private fun onResetPasswordClick(it: View) {
        // Uses the activity reported by FlutterBoost as the context for the web intent, not this
        // activity.
        FlutterBoost.instance().currentActivity().let {
            startActivity(WebActivity.createIntent(it,helpUrl))
        }
    }

    override fun initData() {

    }

    override fun initListeners() {
    }

    override fun initViews() {
        // The toolbar's left item only finishes this screen and saves nothing.
        binding?.toolbar?.apply {
            setOnLeftItemClick {
                onBackClick(it)
            }
        }
    }

    override fun onDataBound(dataBinding: ActivityTeenagerPasswordBinding) {

    }

    private fun onBackClick(it: View){
        finish()
    }
}
