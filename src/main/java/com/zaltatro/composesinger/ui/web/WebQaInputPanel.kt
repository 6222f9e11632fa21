/*
 * Puts one native single-line text field at the bottom of the given container for an H5 page.
 * showInput fills the field from the page's JSON and opens the keyboard. On the send key it hides
 * the keyboard and the container, then calls the page's named JavaScript function with {"content":
 * text}. Each call replaces any earlier field.
 */
package com.zaltatro.composesinger.ui.web

import android.view.Gravity
import android.view.View
import android.content.Context
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import com.tencent.smtt.sdk.WebView
import org.json.JSONObject

/**
 * H5 问答页的原生输入框：显示在页面底部，发送后把文字交给页面的回调
 */
class WebQaInputPanel(private val webView: WebView, private val container: FrameLayout) {

    /**
     * content is the page's JSON: {callback, placeholder, content}.
     */
    fun showInput(content: String) {
        val json = JSONObject(content)
        // optString gives an empty string for a missing key. A missing placeholder or content
        // therefore leaves the field empty, and a missing callback skips the page call.
        val callback = json.optString("callback")
        container.removeAllViews()
        val editText = EditText(container.context).apply {
            hint = json.optString("placeholder")
            setText(json.optString("content"))
            imeOptions = EditorInfo.IME_ACTION_SEND
            setSingleLine()
        }
        editText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                // With callback cb and typed text hi, the page receives
                // javascript:cb({"content":"hi"}). JSONObject escapes any quotes inside the text.
                val result = JSONObject().put("content", editText.text.toString())
                inputMethodManager().hideSoftInputFromWindow(editText.windowToken, 0)
                container.visibility = View.GONE
                container.removeAllViews()
                if (callback.isNotEmpty()) {
                    webView.loadUrl("javascript:$callback($result)")
                }
                true
            } else {
                // Returning false for other actions leaves them to the default editor handling.
                false
            }
        }
        container.addView(
            editText,
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
        )
        container.visibility = View.VISIBLE
        editText.requestFocus()
        inputMethodManager().showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    private fun inputMethodManager() =
        container.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
}
