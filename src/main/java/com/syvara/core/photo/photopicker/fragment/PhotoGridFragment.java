/*
 * Queries MediaStore on one background thread for the DATA paths of images, videos or both, newest
 * first by DATE_ADDED. Back on the main thread, it replaces PhotoSelectionManager's photo list
 * with the results and refreshes the grid. The adapter reads that shared list and selection
 * directly, so grid and pager see the same data. Check boxes go through toggle, which refuses
 * additions beyond PhotoPickerBuilder's maximum. A cell tap either opens the picker's pager at
 * that index or, with preview off, acts as a check box click.
 */
package com.syvara.core.photo.photopicker.fragment;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.syvara.core.R;
import com.syvara.core.photo.photopicker.PhotoPickerActivity;
import com.syvara.core.photo.photopicker.PhotoPickerBuilder;
import com.syvara.core.photo.photopicker.entity.Photo;
import com.syvara.core.photo.photopicker.utils.DisplayUtils;
import com.syvara.core.photo.photopicker.utils.PhotoSelectionManager;
import com.syvara.core.photo.photopicker.utils.PickerMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Grid of the device's images and/or videos (as PickerMode says), newest first, each with a check
 * box that selects it up to the builder's maximum. A tap on a cell opens the pager there.
 */
public class PhotoGridFragment extends Fragment {
    /**
     * A single thread runs queries one after another; release() stops it, and any later execute on
     * it is rejected by the executor.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final PhotoSelectionManager manager = PhotoSelectionManager.getInstance();
    private final PhotoAdapter adapter = new PhotoAdapter();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(inflater.getContext(), PhotoPickerBuilder.getInstance().getColumnCount()));
        // Top padding of status bar plus title bar starts the first row below those bars, and
        // clipToPadding false lets rows scroll up into that padding.
        recyclerView.setPadding(0, DisplayUtils.getStatusBarHeight(requireActivity()) + DisplayUtils.getTitleBarHeight(requireActivity()), 0, 0);
        recyclerView.setClipToPadding(false);
        recyclerView.setAdapter(adapter);
        loadPhotos();
        return recyclerView;
    }

    public void release() {
        executor.shutdownNow();
    }

    private void loadPhotos() {
        // Resolver and handler are taken on the main thread, so the background task needs no
        // fragment context.
        final android.content.ContentResolver resolver = requireContext().getContentResolver();
        final Handler main = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            final List<Photo> found = new ArrayList<>();
            Uri uri = MediaStore.Files.getContentUri("external");
            // The selection always has two placeholders; for a single type the same value fills
            // both, so images only matches MEDIA_TYPE image OR image.
            String selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=? OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?";
            String image = String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
            String video = String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
            // isAllType wins over isImageType, and with both false only videos are queried.
            String[] args = PickerMode.isAllType() ? new String[]{image, video}
                    : PickerMode.isImageType() ? new String[]{image, image} : new String[]{video, video};
            try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, args,
                    MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
                // A null cursor leaves the list empty, and the post below still clears the grid.
                while (cursor != null && cursor.moveToNext()) {
                    found.add(new Photo(cursor.getString(0)));
                }
            }
            // The shared list is changed and the adapter notified together on the main thread, so
            // the adapter never sees the list change between layout passes.
            main.post(() -> {
                manager.getPhotos().clear();
                manager.getPhotos().addAll(found);
                adapter.notifyDataSetChanged();
            });
        });
    }

    private void toggle(Photo photo) {
        int maxCount = PhotoPickerBuilder.getInstance().getMaxCount();
        // Unselecting is always allowed, and only adding a new photo is checked. With a maximum of
        // 9 and 9 selected, a tenth shows the tip and changes nothing.
        if (!manager.getSelectedPhotos().contains(photo) && manager.getSelectedPhotos().size() >= maxCount) {
            Toast.makeText(requireContext(), getString(R.string.__picker_over_max_count_tips, maxCount), Toast.LENGTH_SHORT).show();
        } else {
            manager.toggleSelected(photo);
        }
    }

    private class PhotoHolder extends RecyclerView.ViewHolder {
        final ImageView ivPhoto;
        final CheckBox cbSelected;

        PhotoHolder(View itemView) {
            super(itemView);
            ivPhoto = itemView.findViewById(R.id.iv_photo);
            cbSelected = itemView.findViewById(R.id.cb_selected);
        }
    }

    private class PhotoAdapter extends RecyclerView.Adapter<PhotoHolder> {
        @NonNull @Override public PhotoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.__picker_item_photo, parent, false);
            // Cells are square: height is the parent width divided by the column count, so 1080 px
            // over 4 columns gives 270 px.
            view.getLayoutParams().height = parent.getMeasuredWidth() / PhotoPickerBuilder.getInstance().getColumnCount();
            return new PhotoHolder(view);
        }

        @Override public void onBindViewHolder(@NonNull PhotoHolder holder, int position) {
            final Photo photo = manager.getPhotos().get(position);
            Glide.with(PhotoGridFragment.this).load(new File(photo.getPath())).centerCrop().into(holder.ivPhoto);
            // contains uses Photo.equals on the path, so the selection still matches after a
            // reload creates new Photo objects.
            holder.cbSelected.setChecked(manager.getSelectedPhotos().contains(photo));
            holder.cbSelected.setOnClickListener(v -> {
                toggle(photo);
                // getAdapterPosition is used rather than the bound position because the holder may
                // have moved since binding.
                notifyItemChanged(holder.getAdapterPosition());
            });
            holder.ivPhoto.setOnClickListener(v -> {
                if (PhotoPickerBuilder.getInstance().isPreviewEnabled()) {
                    // The pager fragment reads this index from the manager when it shows.
                    manager.setCurrentPosition(holder.getAdapterPosition());
                    ((PhotoPickerActivity) requireActivity()).showPagerFragment();
                } else {
                    // performClick runs the check box listener, so the maximum applies the same
                    // way as for a direct check.
                    holder.cbSelected.performClick();
                }
            });
        }

        @Override public int getItemCount() {
            return manager.getPhotos().size();
        }
    }
}
