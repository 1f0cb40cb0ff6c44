/*
 * Shows a local PDF in a toolbar screen. The companion launcher rejects an empty path with a
 * toast. Otherwise it puts the path and title into intent extras, and the lazy properties read
 * them back when initView runs. The viewer streams the file from that path and shows the pages in
 * a vertical scroll, each fitted to the screen width.
 */
package com.prinora.pdfdisplay

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.syvara.core.app.base.BaseToolBarActivity
import com.github.barteksc.pdfviewer.PDFView
import com.syvara.community.R
import com.github.barteksc.pdfviewer.util.FitPolicy
import java.io.FileInputStream

class PdfActivity : BaseToolBarActivity() {
    override fun getLayoutId(): Int = R.layout.activity_pdf
    override fun initView(savedInstanceState: Bundle?) {
        initToolbar(this, fileName)
        // pdfUrl is opened as a local file path through FileInputStream, not fetched over the
        // network.
        findViewById<PDFView>(R.id.pdf_view)
            .fromStream(FileInputStream(pdfUrl))
            .enableSwipe(true)
            .enableSwipe(true)
            .swipeHorizontal(false)
            .enableDoubletap(true)
            .defaultPage(0)
            .enableAnnotationRendering(true)
            .enableAntialiasing(true)
            .spacing(0)
            .autoSpacing(false)
            .pageFitPolicy(FitPolicy.WIDTH)
            .fitEachPage(false)
            .pageSnap(false)
            .pageFling(false)
            .nightMode(false)
            .load()
    }

    /**
     * Lazy, so the intent is read on first use in initView; a missing extra becomes an empty
     * string.
     */
    private val pdfUrl: String by lazy {
        intent.getStringExtra("pdf_url") ?: ""
    }

    private val fileName: String by lazy {
        intent.getStringExtra("file_name") ?: ""
    }

    companion object Launcher {
        fun launcher(activity: Activity, fileName: String, pdfUrl: String) {
            // An empty path stops here with a toast, so the screen never opens without a file.
            if (pdfUrl.isEmpty()) {
                Toast.makeText(activity, "文件路径不能为空", Toast.LENGTH_SHORT).show()
                return
            }
            Intent(activity, PdfActivity::class.java).apply {
                putExtra("pdf_url", pdfUrl)
                putExtra("file_name", fileName)
            }.also {
                activity.startActivity(it)
            }
        }
    }
}
