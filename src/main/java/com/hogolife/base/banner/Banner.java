/*
 * Hosts a ViewPager whose pages come from a copy of the image list taken in start(). The loader
 * creates and fills each page view, and the listener receives the tapped position. A main-thread
 * Handler reposts turnPage every two seconds, wrapping from the last page to the first, and stops
 * reposting once fewer than two images are held. An image loader must be set before start(),
 * because building pages dereferences it.
 */
package com.hogolife.base.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.hogolife.base.banner.listener.OnBannerListener;
import com.hogolife.base.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/** Image carousel: one page per image, turned every few seconds; a tap reports its position. */
public class Banner extends FrameLayout {

    /**
     * Two seconds separate page turns, and the first turn after start() or startAutoPlay() waits
     * the same.
     */
    private static final long DELAY_MS = 2000;

    private final ViewPager viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Object> images = new ArrayList<>();
    private ImageLoader imageLoader;
    private OnBannerListener listener;

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            if (images.size() > 1) {
                // With 3 images, page 2 goes to (2 + 1) % 3 = 0; with one image or none, the
                // runnable ends without reposting.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % images.size());
                handler.postDelayed(this, DELAY_MS);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Banner setImages(List<?> imageUrls) {
        images.clear();
        images.addAll(imageUrls);
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    public Banner start() {
        // The adapter gets a copy, so a later setImages leaves the shown pages unchanged until the
        // next start().
        viewPager.setAdapter(new ImagesAdapter(new ArrayList<>(images)));
        startAutoPlay();
        return this;
    }

    public void startAutoPlay() {
        // Removing first keeps at most one pending turn, so repeated calls do not make the pages
        // turn faster.
        handler.removeCallbacks(turnPage);
        handler.postDelayed(turnPage, DELAY_MS);
    }

    public void stopAutoPlay() {
        handler.removeCallbacks(turnPage);
    }

    public void releaseBanner() {
        // Clears every pending post on this handler, turnPage included, but keeps the images and
        // the adapter.
        handler.removeCallbacksAndMessages(null);
    }

    /** Stops turning and shows no pages until the next start(). */
    public void reset() {
        stopAutoPlay();
        images.clear();
        viewPager.setAdapter(null);
    }

    private class ImagesAdapter extends PagerAdapter {
        private final List<Object> pages;

        ImagesAdapter(List<Object> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page's key object is its ImageView itself, the one instantiateItem returns.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = imageLoader.createImageView(getContext());
            imageLoader.displayImage(getContext(), pages.get(position), imageView);
            imageView.setOnClickListener(v -> {
                // The position indexes the start() snapshot, and the listener is read at tap time,
                // so a later setOnBannerListener still applies.
                if (listener != null) listener.onBannerClick(position);
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
