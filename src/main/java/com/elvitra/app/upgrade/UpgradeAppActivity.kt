/*
 * An activity shown as an update dialog. It displays the version and description passed in its
 * extras, downloads the new package through a bound UpdateService, and shows progress, errors and
 * failures in its views. start() stores the application in UpgradeHelper and launches the activity
 * with four extras, which are read lazily and checked in onCreate. The action button binds the
 * service; on connection a task is created from the URL and version and started, and a listener on
 * the binder drives the progress bar and the button label. A forced update blocks back and hands
 * the close button to UpgradeHelper's listener.
 */
package com.elvitra.app.upgrade

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.elvitra.app.upgrade.permission.InstallPermissionHelper
import com.elvitra.app.upgrade.service.UpdateListener
import com.elvitra.app.upgrade.service.UpdateService
import com.elvitra.app.upgrade.weight.NumberProgressBar

class UpgradeAppActivity : Activity() {
    companion object {
        /**
         * Sets the shared UpgradeHelper.application before launching; the extra keys must match
         * the ones read by the lazy properties below.
         */
        fun start(
            activity: Activity,
            androidDownloadUrl: String,
            version: String,
            description: String,
            forceUpdate: Boolean
        ) {
            UpgradeHelper.application = activity.application
            val intent = Intent(activity, UpgradeAppActivity::class.java).apply {
                putExtra("androidDownloadUrl", androidDownloadUrl)
                putExtra("version", version)
                putExtra("description", description)
                putExtra("forceUpdate", forceUpdate)
            }
            activity.startActivity(intent)
        }
    }
    /**
     * Lazy, so the intent is read only when first used, from onCreate onward, rather than during
     * construction.
     */
    private val version by lazy { intent.getStringExtra("version") }
    private val description by lazy { intent.getStringExtra("description") }
    private val androidDownloadUrl by lazy { intent.getStringExtra("androidDownloadUrl") }
    /**
     * A missing extra defaults to false, which leaves the dialog dismissible.
     */
    private val forceUpdate by lazy { intent.getBooleanExtra("forceUpdate", false) }
    /**
     * Null until a connection delivers an UpdateBinder; kept so onDestroy can detach the listener.
     */
    private var updateBinder: UpdateService.UpdateBinder? = null

    /**
     * The same connection object is used for binding and for every unbind call.
     */
    private val serviceConnection = object : ServiceConnection {
        // The task is created and started on each connection, whatever the binder type; URL and
        // version were already checked non-empty in onCreate.
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {

            // 创建更新任务
            val task = UpdateService.UpdateTaskFactory
                .create(androidDownloadUrl, version)
            // 启动更新任务
            task.start(this@UpgradeAppActivity)
            if (service is UpdateService.UpdateBinder) {
                val binder = service
                updateBinder = binder
                // Captured because inside the anonymous listener below, this refers to the
                // listener, while the callbacks must unbind this connection.
                val connection: ServiceConnection = this
                // 设置监听器
                binder.setUpdateListener(object : UpdateListener {
                    override fun start() {
                        findViewById<TextView>(R.id.tv_sign_finish_btn).run {
                            text = "正在下载..."
                        }
                    }

                    // The first progress report shows the bar and hides the browser-download hint;
                    // later reports only set the progress.
                    override fun update(progress: Int) {
                        if (findViewById<NumberProgressBar>(R.id.npb).visibility != View.VISIBLE) {
                            findViewById<NumberProgressBar>(R.id.npb).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_error_hint).visibility = View.GONE
                        }
                        findViewById<NumberProgressBar>(R.id.npb).apply {
                            setProgress(progress)
                        }
                    }

                    // Setting the install label routes the next button click through
                    // checkInstallPermission instead of a direct bind.
                    override fun onError() {
                        findViewById<NumberProgressBar>(R.id.npb).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_error_hint).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_sign_finish_btn).run {
                            text = "安装"
                        }
                        unbindService(connection)
                    }

                    // The retry label differs from the install label, so the next click rebinds
                    // directly and onServiceConnected starts a new task.
                    override fun onFailed() {
                        Toast.makeText(this@UpgradeAppActivity, "下载失败,请重新下载", Toast.LENGTH_SHORT).show()
                        unbindService(connection)
                        findViewById<TextView>(R.id.tv_sign_finish_btn).run {
                            text = "重新下载"
                        }
                        findViewById<NumberProgressBar>(R.id.npb).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_error_hint).visibility = View.VISIBLE
                    }
                })
            }
        }

        // Nothing is reset here; updateBinder keeps its last value.
        override fun onServiceDisconnected(name: ComponentName?) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        super.setContentView(R.layout.activity_upgrade_app)
        // isNullOrEmpty covers both a missing extra and an empty string; either way the activity
        // ends before any view is wired.
        if (androidDownloadUrl.isNullOrEmpty()) {
            Toast.makeText(this, "下载地址不能为空", Toast.LENGTH_SHORT)
                .show()
            finish()
            return
        }
        if (version.isNullOrEmpty()) {
            Toast.makeText(this, "版本号不能为空", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        setupDialogViews()

        setupClickListeners()
    }

    /**
     * The underlined error hint acts as a link that opens the download URL in an external app.
     */
    private fun setupDialogViews() {
        findViewById<TextView>(R.id.tv_update_pop_version).run {
            text = version
        }
        findViewById<TextView>(R.id.tv_update_pop_content).run {
            text = description
        }
        findViewById<TextView>(R.id.tv_error_hint).run {
            // OR-ing keeps the paint's existing flags and adds only the underline.
            paint.flags = paint.flags or Paint.UNDERLINE_TEXT_FLAG
        }
    }

    private fun setupClickListeners() {
        findViewById<ImageView>(R.id.iv_update_pop_close).run {
            setOnClickListener {
                // With a forced update the dialog is not finished; the close goes to the
                // registered listener, and nothing happens if none is set.
                if (forceUpdate) {
                    UpgradeHelper.closeAppListener?.onClose()
                } else {
                    finish()
                }
            }
        }
        findViewById<TextView>(R.id.tv_error_hint).run {
            setOnClickListener {
                //点击下载该链接，调用外部浏览器下载
                val uri = Uri.parse(androidDownloadUrl)
                // ACTION_VIEW hands the raw download URL to whichever external app handles it.
                val intent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(intent)
            }
        }
        findViewById<TextView>(R.id.tv_sign_finish_btn).run {
            setOnClickListener {
                // The label picks the path: the install label, set only in onError, checks install
                // permission first, and any other label binds directly.
                if (text == "安装") {
                    checkInstallPermission()
                } else {
                    bindUpdateService()
                }
            }
        }
    }
    //绑定更新服务
    private fun bindUpdateService() {
        val intent = Intent(this, UpdateService::class.java)
        // BIND_AUTO_CREATE creates the service if needed; onServiceConnected arrives later,
        // asynchronously.
        bindService(intent, serviceConnection, BIND_AUTO_CREATE)
    }

    /**
     * Before O there is no per-app install permission, so the bind goes ahead; from O on it binds
     * only if canRequestPackageInstalls, otherwise the helper either grants, which binds, or asks
     * for the settings screen.
     */
    private fun checkInstallPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val haveInstallPermission = packageManager.canRequestPackageInstalls()
            if (!haveInstallPermission) {
                // 请求安装权限
                InstallPermissionHelper.requestPermission(this, object : InstallPermissionHelper.InstallPermissionCallback {
                    override fun onGranted() {
                        bindUpdateService()
                    }
                    
                    override fun onSettingsRequired() {
                        openInstallSettings()
                    }
                })
            } else {
                bindUpdateService()
            }
        } else {
            bindUpdateService()
        }
    }
    
    /**
     * 打开系统安装权限设置页面
     */
    fun openInstallSettings() {
        // If the unknown-sources settings intent throws, the app details settings screen is opened
        // instead; both use request code 1001.
        try {
            val uri = Uri.parse("package:$packageName")
            val intent = Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, uri)
            startActivityForResult(intent, 1001)
        } catch (e: Exception) {
            val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.data = Uri.parse("package:$packageName")
            startActivityForResult(intent, 1001)
        }
    }
    
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is ignored; the permission is queried again instead, and below O the bind
        // proceeds unconditionally.
        if (requestCode == 1001 && (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || packageManager.canRequestPackageInstalls())) {
            bindUpdateService()
        }
    }

    override fun onBackPressed() {
        // With a forced update the back press is swallowed and the dialog stays.
        if (!forceUpdate) {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the listener first keeps late callbacks away from this destroyed activity's
        // views.
        updateBinder?.setUpdateListener(null)
        // unbindService throws IllegalArgumentException when not bound, which happens if the
        // service was never bound or onError or onFailed already unbound it.
        try {
            unbindService(serviceConnection)
        } catch (e: Exception) {
        }
    }
}
