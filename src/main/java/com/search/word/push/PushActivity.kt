/*
 * Shows a full-screen push screen built from the JSON string in the "pushInfo" extra, which
 * PushNotification attaches to a notification. The screen reads id, fullType, fullInfo and
 * fullBtn, fills the text views and logo, and records show, click and close events tagged with the
 * id. Opening it also cancels all of the app's notifications. The back key is ignored, so the
 * close and main buttons are the exits it offers.
 */
package com.search.word.push

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.search.word.MainActivity
import com.search.word.push.utils.TrackerKits
import org.json.JSONObject

class PushActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val info = intent.getStringExtra("pushInfo")
        // All four keys are required, because getInt and getString throw JSONException when a key
        // is absent, and JSONObject throws on a missing or malformed string.
        val json = JSONObject(info)
        val id = json.getInt("id")
        val fullType = json.getString("fullType")
        val fullInfo = json.getString("fullInfo")
        val fullBtn = json.getString("fullBtn")
        setContentView(R.layout.activity_timing_big)
        try {
            // The lock is skipped on API 26 exactly, and any exception from setting it is
            // swallowed.
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT//锁定竖屏，禁止横屏
            }
        } catch (e: Exception) {
            //ignore
        }


        // This must run before the margin below is added. The layout now draws under the
        // transparent status bar, and that margin keeps the background image clear of it.
        setupTransparentSystemBars()
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            finish()
            TrackerKits.track512("c_pushclose", id.toString())
        }
        // 添加状态栏高度的间距
        val ivBg = findViewById<ImageView>(R.id.iv_bg)
        val params = ivBg.layoutParams as ViewGroup.MarginLayoutParams
        // The status bar height is added to the existing margin. For example, a margin of 0 with a
        // 72 px bar becomes 72.
        params.topMargin += getStatusBarHeight(this)
        ivBg.layoutParams = params

        // The main button closes this screen, logs "c_push" with the id, then opens MainActivity.
        findViewById<ImageView>(R.id.iv_btn).setOnClickListener {
            finish()
            TrackerKits.track512("c_push", id.toString())
            startActivity(Intent(this,MainActivity::class.java))
        }

        TrackerKits.track512("s_push", id.toString())
        PushNotification.cancelNotification()
        findViewById<TextView>(R.id.info).text = fullInfo
        findViewById<TextView>(R.id.btn_info).text = fullBtn
        // For example, a fullType of "a" looks up drawable "bible_push_logo_a". getIdentifier
        // returns 0 when no drawable has that name.
        val drawableName = "bible_push_logo_" + fullType  // 获取drawable名称
        val resourceId = resources.getIdentifier(drawableName, "drawable", packageName)
        findViewById<ImageView>(R.id.iv_logo).setImageResource(resourceId)

    }

    // 禁用返回键
    override fun onBackPressed() {
    }

    private fun setupTransparentSystemBars() {
        window.statusBarColor = Color.TRANSPARENT
        val decor: View = window.decorView
        decor.systemUiVisibility = decor.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

    }
    /**
     * This reads the platform dimension "status_bar_height" in pixels and returns 0 when the
     * resource is not found.
     */
    fun getStatusBarHeight(context: Context): Int {

        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            context.resources.getDimensionPixelSize(resourceId)
        } else 0

    }
}
