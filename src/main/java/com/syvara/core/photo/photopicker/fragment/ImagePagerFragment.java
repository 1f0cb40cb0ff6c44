/*
 * Shows a full-screen ViewPager whose adapter reads its list on every call, from
 * PhotoSelectionManager by default or from PhotoPreviewBuilder once setupPreview sets the preview
 * flag. Each page is an ImageView that Glide fills from the photo's file. On creation, and again
 * after setupPreview, the pager jumps without animation to the source's current position. Every
 * page change reports a 1-based counter to the host activity.
 */
package com.syvara.core.photo.photopicker.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.syvara.core.photo.photopicker.PhotoPagerActivity;
import com.syvara.core.photo.photopicker.PhotoPickerActivity;
import com.syvara.core.photo.photopicker.PhotoPreviewBuilder;
import com.syvara.core.photo.photopicker.entity.Photo;
import com.syvara.core.photo.photopicker.utils.PhotoSelectionManager;

import java.io.File;
import java.util.List;

/**
 * Pages through photos full size: the picker's listed media, or after setupPreview the photos of
 * PhotoPreviewBuilder.
 */
public class ImagePagerFragment extends Fragment {
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    /**
     * Chooses the source for photos() and showCurrent(); nothing here sets it back to false.
     */
    private boolean preview;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewPager = new ViewPager(inflater.getContext());
        viewPager.setBackgroundColor(Color.BLACK);
        pagerAdapter = new PhotoAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override public void onPageSelected(int position) {
                showCounter(position);
            }
        });
        showCurrent();
        return viewPager;
    }

    /**
     * Called before onCreateView, this only sets the flag, and onCreateView then opens at the
     * preview builder's position.
     */
    public void setupPreview() {
        preview = true;
        if (viewPager != null) {
            // Because getItemPosition returns POSITION_NONE, this rebuilds every page from the
            // newly chosen list.
            pagerAdapter.notifyDataSetChanged();
            // The host activity finds its title bar after this call.
            viewPager.post(new Runnable() {
                @Override public void run() {
                    showCurrent();
                }
            });
        }
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public PagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    /**
     * Fades the pager out, then runs end.
     */
    public void runExitAnimation(Runnable end) {
        viewPager.animate().alpha(0f).setDuration(200).withEndAction(end);
    }

    private List<Photo> photos() {
        // Read fresh on each call, so changes to either shared list show up on the next
        // notifyDataSetChanged.
        return preview ? PhotoPreviewBuilder.getInstance().getPhotos() : PhotoSelectionManager.getInstance().getPhotos();
    }

    private void showCurrent() {
        int position = preview ? PhotoPreviewBuilder.getInstance().getCurrentPosition()
                : PhotoSelectionManager.getInstance().getCurrentPosition();
        viewPager.setCurrentItem(position, false);
        // Selecting the page already shown, such as position 0 on a fresh pager, fires no
        // onPageSelected, so the counter is set here directly.
        showCounter(position);
    }

    private void showCounter(int position) {
        // The picker always gets the counter; PhotoPagerActivity gets it only in preview mode.
        // Position 2 is shown as 3.
        if (getActivity() instanceof PhotoPickerActivity) {
            ((PhotoPickerActivity) getActivity()).updateCounter(position + 1);
        } else if (getActivity() instanceof PhotoPagerActivity && preview) {
            ((PhotoPagerActivity) getActivity()).updateCounter(position + 1);
        }
    }

    private class PhotoAdapter extends PagerAdapter {
        @Override public int getCount() {
            return photos().size();
        }

        @Override public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes notifyDataSetChanged destroy and recreate every page, which is
            // how a switched source or a deleted photo shows up.
            return POSITION_NONE;
        }

        @NonNull @Override public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            // The photo is looked up when the page is made, and Glide.with(this) ties the load to
            // the fragment's lifecycle.
            Glide.with(ImagePagerFragment.this).load(new File(photos().get(position).getPath())).into(imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
