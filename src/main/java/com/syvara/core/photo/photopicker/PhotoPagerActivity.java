/*
 * Shows a full-screen pager over the photo list held by PhotoPreviewBuilder, with a title bar
 * placed just below a translucent status bar. onCreate sets the window flags before
 * super.onCreate, looks up the pager fragment from the layout, and takes both singletons. It then
 * registers as a selection listener and adds itself to PhotoSelectionManager's activity list;
 * onDestroy undoes both and clears the preview builder's opening flag. The right side of the title
 * bar depends on the builder's mode. Preview-only hides the text button, selectable shows a delete
 * icon that shrinks the shared list, and otherwise a done button shows the selected count and
 * finishes the picker.
 */
package com.syvara.core.photo.photopicker;

import android.animation.ObjectAnimator;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.syvara.core.R;
import com.syvara.core.photo.photopicker.entity.Photo;
import com.syvara.core.photo.photopicker.fragment.ImagePagerFragment;
import com.syvara.core.photo.photopicker.utils.DisplayUtils;
import com.syvara.core.photo.photopicker.utils.PhotoSelectionManager;
import com.syvara.core.photo.photopicker.widget.Titlebar;

import java.util.List;

/**
 * 图片浏览界面
 * */
public class PhotoPagerActivity extends AppCompatActivity implements PhotoSelectionManager.OnPhotoSelectedListener {
    /**
     * Declared in the layout and looked up by initPagerFragment, not created here.
     */
    private ImagePagerFragment pagerFragment;
    private Titlebar titlebar;

    /**
     * Shared singletons: the delete icon removes photos from previewBuilder's list, so the pager
     * and the counter read the shrunken list.
     */
    private PhotoPreviewBuilder previewBuilder;
    private PhotoSelectionManager selectionManager;
    /**
     * 状态栏背景view
     * */
    private View statusBarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These flags let the layout draw behind the system bars, which is why statusBarView is
        // sized to the status bar and the title bar gets a matching top margin.
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            // 透明导航栏
            this.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // 透明状态栏
            this.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.__picker_activity_photo_pager);

        // Needs the inflated layout, so it must follow setContentView.
        initPagerFragment();

        previewBuilder = PhotoPreviewBuilder.getInstance();
        selectionManager = PhotoSelectionManager.getInstance();
        // Paired with removeSelectedChangeListener in onDestroy; while registered,
        // onSelectedCountChanged keeps the done label current.
        selectionManager.addSelectedChangeListener(this);

        titlebar = findViewById(R.id.titlebar);
        titlebar.init(this);
        statusBarView =findViewById(R.id.status_bg_view);

        // Fades the title bar to 0.8 alpha, the same dimmed state PhotoPickerActivity uses while
        // its pager is shown.
        animateTitlebarAlpha(1.0f, 0.8f);
        setupTitlebar();
        setupStatusBar();

        // onBackPressed counts the registered activities to decide whether a plain back is enough.
        selectionManager.addActivity(this);
    }

    private void setupStatusBar() {
        if(Build.VERSION.SDK_INT >= 19){
            // The cast assumes a FrameLayout parent; when no params exist yet, new ones are built
            // with the status bar height.
            FrameLayout.LayoutParams statusBarLayoutParams = (FrameLayout.LayoutParams)statusBarView.getLayoutParams();
            if(statusBarLayoutParams==null){
                statusBarLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.getStatusBarHeight(this));
            }
            // The height is overwritten in both cases, so the view always matches the status bar
            // height.
            statusBarLayoutParams.height = DisplayUtils.getStatusBarHeight(this);
            statusBarView.setLayoutParams(statusBarLayoutParams);
        }
        // When no options are set, the background from the layout stays.
        PickerOptions options = PhotoSelectionManager.getInstance().getOptions();
        if(options!=null){
            statusBarView.setBackgroundColor(options.getStatusBarColor());
        }
    }

    /**
     * 标题栏背景
     * */
    private void animateTitlebarAlpha(float from, float to) {
        // The property name "alpha" makes the animator call setAlpha on the title bar over 200 ms.
        ObjectAnimator anim = new ObjectAnimator();
        anim.setTarget(titlebar);
        anim.setDuration(200);
        anim.setPropertyName("alpha");
        anim.setFloatValues(from, to);
        anim.start();
    }

    /**
     * The null guard makes this idempotent, so setupPreview runs only on the first lookup.
     */
    private void initPagerFragment(){
        if(pagerFragment==null){
            pagerFragment = (ImagePagerFragment)getSupportFragmentManager().findFragmentById(R.id.photoPagerFragment);
            pagerFragment.setupPreview();
        }
    }

    private void setupTitlebar() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) titlebar.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.getTitleBarHeight(this));
        }
        // Pushes the title bar below the status bar area that FLAG_LAYOUT_NO_LIMITS lets the
        // content cover.
        layoutParams.topMargin = DisplayUtils.getStatusBarHeight(this);
        titlebar.setLayoutParams(layoutParams);
        titlebar.setTitle("");

        // previewOnly is checked first and defaults to true in the builder, so the selectable
        // branch only applies after setPreviewOnly(false).
        if (previewBuilder.isPreviewOnly()) {
            titlebar.getTvRight().setVisibility(View.GONE);
        } else if (previewBuilder.isSelectable()) {
            titlebar.getTvLeft().setVisibility(View.GONE);
            titlebar.getTvRight().setVisibility(View.GONE);
            titlebar.getIvRight().setVisibility(View.VISIBLE);
            titlebar.getIvRight().setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Removes the photo on the visible page from the shared list, then refreshes
                    // the adapter so the pager drops that page.
                    int currentItem = pagerFragment.getViewPager().getCurrentItem();
                    Photo photo = previewBuilder.getPhotos().get(currentItem);
                    previewBuilder.getPhotos().remove(photo);
                    pagerFragment.getPagerAdapter().notifyDataSetChanged();

                    // Steps back one page. At index 0 the pager stays at 0, which now shows the
                    // photo that came after the deleted one.
                    if (currentItem > 0) {
                        pagerFragment.getViewPager().setCurrentItem(currentItem - 1);
                    }

                    // The old index equals the 1-based position of the page now shown. For
                    // example, deleting index 2 of 5 moves to index 1 and shows "2 / 4". At index 0
                    // the page now shown is the first one.
                    if (currentItem > 0) {
                        updateCounter(currentItem);
                    } else if (!previewBuilder.getPhotos().isEmpty()) {
                        updateCounter(1);
                    }

                    // The loader is told about the deleted photo's path only when one is set.
                    if (previewBuilder.getImageLoader() != null) {
                        previewBuilder.getImageLoader().onPhotoDeleted(photo.getPath());
                    }

                    // Deleting the last photo ends the picker with false.
                    if (previewBuilder.getPhotos().isEmpty()) {
                        selectionManager.finishPicker(false);
                    }
                }
            });
        } else {
            titlebar.getTvRight().setVisibility(View.VISIBLE);
            titlebar.getIvRight().setVisibility(View.GONE);
            setupDoneButton();

            titlebar.getTvRight().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finishing requires at least one selected photo; otherwise only a toast is
                    // shown.
                    List<Photo> seletedPhotoList = PhotoSelectionManager.getInstance().getSelectedPhotos();
                    if (seletedPhotoList != null && seletedPhotoList.size() > 0) {
                        PhotoSelectionManager.getInstance().finishPicker(false);
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.__picker_no_photo), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        // The left icon finishes the picker with true in every mode.
        titlebar.getIvLeft().setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                PhotoSelectionManager.getInstance().finishPicker(true);
            }
        });
        // Runs after the mode branches, so the counter text ends up visible in every mode,
        // including the selectable one that hid it above.
        titlebar.getTvLeft().setVisibility(View.VISIBLE);
    }

    /**
     * Expects a 1-based position; for example, 3 with seven photos in the list shows "3 / 7".
     */
    public void updateCounter(int currentItem) {
        titlebar.getTvLeft().setText((currentItem) + " / " + previewBuilder.getPhotos().size());
    }

    @Override
    public void onBackPressed() {
        // When another registered activity, such as a PhotoPickerActivity that also registers
        // itself, lies beneath, a normal back returns to it; only the last one finishes the
        // picker.
        if (PhotoSelectionManager.getInstance() == null) {
            super.onBackPressed();
            return;
        }
        if (PhotoSelectionManager.getInstance().getActivities().size() > 1) {
            super.onBackPressed();
        } else {
            PhotoSelectionManager.getInstance().finishPicker(true);
        }
    }

    private void setupDoneButton() {
        // getMaxCount is at least the photo count, so with maxCount 0 and five photos it returns 5
        // and the counted label is used.
        if(previewBuilder.getMaxCount() <=1){
            titlebar.getTvRight().setText(R.string.__picker_done);
        }else{
            titlebar.getTvRight().setText(getString(R.string.__picker_done_with_count, selectionManager.getSelectedPhotos().size(), previewBuilder.getMaxCount()));
        }
    }

    /**
     * A single-pick preview keeps the plain done label, so count changes are ignored there.
     */
    @Override public void onSelectedCountChanged(int count) {
        if(previewBuilder.getMaxCount() >1){
            titlebar.getTvRight().setText(getString(R.string.__picker_done_with_count, count, previewBuilder.getMaxCount()));
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Uses the manager captured in onCreate, guarded by a check that a manager instance still
        // exists.
        if (PhotoSelectionManager.getInstance() != null) {
            selectionManager.removeSelectedChangeListener(this);
            selectionManager.removeActivity(this);
        }
        // Lets PhotoPreviewBuilder.startPreview launch a new preview.
        PhotoPreviewBuilder.setOpening(false);
    }

}
