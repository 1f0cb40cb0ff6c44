// Stand-in for the video compressor library (com.vincent.videocompressor): "compresses" by copying the file.
package com.vincent.videocompressor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoCompress {
    public interface CompressListener {
        void onStart();

        void onSuccess();

        void onFail();

        void onProgress(float percent);
    }

    /** Copies src to dest on the caller's thread, reporting progress (0..100) as it goes. */
    public static void compressVideo(String src, String dest, CompressListener listener) {
        listener.onStart();
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            long total = Math.max(new File(src).length(), 1), done = 0;
            byte[] buffer = new byte[64 * 1024];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                done += n;
                listener.onProgress(100f * done / total);
            }
        } catch (IOException e) {
            listener.onFail();
            return;
        }
        listener.onSuccess();
    }
}
