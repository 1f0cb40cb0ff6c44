/*
 * Lets a user pick or type the base and H5 host URLs and store them through HostConfig. On open it
 * shows any error recorded from the previous settings and clears it, then fills both fields from
 * the stored values. Tapping an environment in the horizontal list only copies its URLs into the
 * fields. Only the commit button saves them and fires the host-changed callback.
 */
package com.quavivio.changehost

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.changehost.R
import kotlinx.android.synthetic.main.activity_change_host.*

class ChangeHostActivity : ComponentActivity() {

    // Created once on first tap and reused, so repeated taps share one toast; onDestroy cancels
    // it.
    val toast: Toast by lazy { Toast.makeText(this, "自动填写成功", Toast.LENGTH_SHORT) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_host)

        // The error is cleared after it is shown, so it appears on this opening only.
        val lastCrash = HostConfig.lastErrorInfo()
        if (!lastCrash.isNullOrEmpty()) {
            tv_error_info.visibility = View.VISIBLE
            tv_error_info.text = "上次设置格式有误发生异常\n" + lastCrash
            HostConfig.clearErrorInfo()
        }


        // On API 21 and later the layout extends behind the status bar, and the bar is made
        // transparent.
        if (Build.VERSION.SDK_INT >= 21) {
            val window: Window = window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            val decorView: View = window.decorView
            var option: Int =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            decorView.systemUiVisibility = option
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        }

        et_base_url.setText(HostConfig.baseUrl())
        et_h5_url.setText(HostConfig.h5Url())

        val adapter = HostAdapter()
        // Each entry holds a label, a base URL ending in the server-api path, and an H5 URL.
        val list = mutableListOf(
            EnvironmentItem("本地环境", "http://192.168.0.0:8080", "http://192.168.0.0:8080"),
            EnvironmentItem(
                "测试",
                "http://test.host.example/server-api/",
                "http://test.host.example"
            ),
            EnvironmentItem(
                "sit环境",
                "http://sit.host.example/server-api/",
                "http://sit.host.example"
            ),
            EnvironmentItem(
                "uat环境",
                "http://uat.host.example/server-api/",
                "http://uat.host.example"
            ),
            EnvironmentItem(
                "release环境",
                "https://release.host.example/server-api/",
                "https://release.host.example"
            ),
        )
        adapter.setData(list)
        recycler_view.layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        recycler_view.adapter = adapter
        adapter.setOnItemClickListener(object : HostAdapter.OnItemClickListener {
            // Only edits the text fields; nothing is stored until tv_commit is pressed.
            override fun onItemClick(position: Int, data: EnvironmentItem) {
                toast.show()
                et_h5_url.setText(data.h5Url)
                et_base_url.setText(data.baseUrl)
            }
        })
        tv_commit.setOnClickListener {
            // The string templates turn each Editable into a String, so the text is saved exactly
            // as typed.
            HostConfig.save("${et_base_url.text}", "${et_h5_url.text}")
            Toast.makeText(this, "设置成功", Toast.LENGTH_SHORT).show()
            // The callback is optional; when none is registered, the safe call skips it.
            HostConfig.hostChangedCallback()?.invoke()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any toast still showing so it does not outlive the screen.
        toast.cancel()
    }

}
