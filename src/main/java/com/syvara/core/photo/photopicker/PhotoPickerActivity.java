/*
 * Presents the photo picker: a PhotoGridFragment fills container_grid, and an ImagePagerFragment
 * can be overlaid in container_page. onCreate registers the activity with PhotoSelectionManager as
 * both a count listener and a tracked activity. onDestroy removes both, releases the grid, and
 * clears PhotoPickerBuilder's opening flag so a new picker can start. Back handling first closes
 * the pager with its exit animation, and only then finishes the picker. The done label follows the
 * selected count through onSelectedCountChanged, with limits read from PhotoPickerBuilder.
 */
package com.syvara.core.photo.photopicker;

import android.animation.ObjectAnimator;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.syvara.core.R;
import com.syvara.core.photo.photopicker.entity.Photo;
import com.syvara.core.photo.photopicker.fragment.ImagePagerFragment;
import com.syvara.core.photo.photopicker.fragment.PhotoGridFragment;
import com.syvara.core.photo.photopicker.utils.DisplayUtils;
import com.syvara.core.photo.photopicker.utils.PhotoSelectionManager;
import com.syvara.core.photo.photopicker.utils.PickerMode;
import com.syvara.core.photo.photopicker.widget.Titlebar;

import java.util.List;

/**
 * 一个图片选择界面
 * */
public class PhotoPickerActivity extends AppCompatActivity implements PhotoSelectionManager.OnPhotoSelectedListener {
    /**
     * Created once in setupGridFragment and released in onDestroy.
     */
    private PhotoGridFragment gridFragment;
    /**
     * Created lazily by showPagerFragment and nulled after the exit animation, so a non-null value
     * means the pager is shown or was just added.
     */
    private ImagePagerFragment pagerFragment;
    /**
     * 标题栏
     * */
    private Titlebar titlebar;
    private View statusBarView;

    @Override protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is set, so this precedes
        // setContentView.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT){
            // 透明导航栏
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // 透明状态栏
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.__picker_activity_photo_picker);

        // 设置监听器
        PhotoSelectionManager.getInstance().addSelectedChangeListener(this);

        // 标题栏
        titlebar = findViewById(R.id.titlebar);
        titlebar.init(this);
        // The all-type flag wins over the image flag; when neither is set, the video title is
        // used.
        if (PickerMode.isAllType()){
            titlebar.setTitle("选择");
        } else if (PickerMode.isImageType()){
            titlebar.setTitle(this.getResources().getString(R.string.__picker_title));
        }else{
            titlebar.setTitle("视频选择");
        }
        statusBarView = findViewById(R.id.status_bg_view);
        setupTitlebar();
        setupStatusBar();
        setupGridFragment();

        PhotoSelectionManager.getInstance().addActivity(this);
    }

    private void setupTitlebar() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) titlebar.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.getTitleBarHeight(this));
        }
        layoutParams.topMargin = DisplayUtils.getStatusBarHeight(this);
        titlebar.setLayoutParams(layoutParams);

        // Finishing requires at least one selected photo; otherwise only a toast is shown.
        titlebar.getTvRight().setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                List<Photo> seletedPhotoList = PhotoSelectionManager.getInstance().getSelectedPhotos();
                if (seletedPhotoList != null && seletedPhotoList.size() > 0) {
                    PhotoSelectionManager.getInstance().finishPicker(false);
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.__picker_no_photo), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Routes through onBackPressed, so an open pager is closed before the picker finishes.
        titlebar.getIvLeft().setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onBackPressed();
            }
        });
        // Seeds the label with photos already selected, since the builder hands its selected list
        // to the manager at launch.
        updateDoneButton(PhotoSelectionManager.getInstance().getSelectedPhotos().size());
    }

    private void setupStatusBar() {
        if(Build.VERSION.SDK_INT >= 19){
            FrameLayout.LayoutParams statusBarLayoutParams = (FrameLayout.LayoutParams)statusBarView.getLayoutParams();
            if(statusBarLayoutParams==null){
                statusBarLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.getStatusBarHeight(this));
            }
            statusBarLayoutParams.height = DisplayUtils.getStatusBarHeight(this);
            statusBarView.setLayoutParams(statusBarLayoutParams);
        }
        PickerOptions options = PhotoSelectionManager.getInstance().getOptions();
        if(options!=null){
            statusBarView.setBackgroundColor(options.getStatusBarColor());
        }
    }

    /**
     * Counts PhotoSelectionManager's photo list, unlike the pager activity, which counts the
     * preview builder's list.
     */
    public void updateCounter(int currentItem){
        titlebar.getTvLeft().setText((currentItem)+" / "+PhotoSelectionManager.getInstance().getPhotos().size());
    }

    private void setupGridFragment() {
        if (gridFragment == null) {
            gridFragment = new PhotoGridFragment();
            // executePendingTransactions runs the commit at once, so the grid is attached before
            // onCreate registers the activity.
            getSupportFragmentManager().beginTransaction().replace(R.id.container_grid, gridFragment, "tag").commit();
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    private void updateDoneButton(int count) {
        // getInstance creates a default builder when none exists, giving a limit of 9.
        int maxCount = PhotoPickerBuilder.getInstance().getMaxCount();
        if(maxCount<=1){
            titlebar.getTvRight().setText(R.string.__picker_done);
        }else{
            // For example, 2 selected with a limit of 9 fills the resource with 2 and 9.
            titlebar.getTvRight().setText(getString(R.string.__picker_done_with_count, count, maxCount));
        }
    }

    @Override public void onBackPressed() {
        // Back first closes a visible pager; only with no pager open does it finish the picker.
        if(pagerFragment !=null && pagerFragment.isVisible()){
            pagerFragment.runExitAnimation(new Runnable() {
                @Override public void run() {
                    // Checked again because the animation ends later, when the fragment may no
                    // longer be attached.
                    if(PhotoPickerActivity.this.pagerFragment!=null
                            && PhotoPickerActivity.this.pagerFragment.isAdded()){
                        titlebar.getTvLeft().setVisibility(View.GONE);
                        getSupportFragmentManager().beginTransaction().remove(pagerFragment).commit();
                    }
                    PhotoPickerActivity.this.pagerFragment = null;

                    // Restores full title bar opacity, reversing the 0.8 fade from
                    // showPagerFragment.
                    animateTitlebarAlpha(0.8f, 1.0f);
                }
            });
        }else if (PhotoSelectionManager.getInstance() != null) {
            PhotoSelectionManager.getInstance().finishPicker(true);
        }else {
            // Reached only when no selection manager exists.
            super.onBackPressed();
        }
    }

    public void showPagerFragment() {
        // Reuses an existing pager instance; it is nulled again only after the exit animation.
        if(pagerFragment == null){
            pagerFragment = new ImagePagerFragment();
        }
        getSupportFragmentManager().beginTransaction().add(R.id.container_page, pagerFragment).addToBackStack(null).commit();

        animateTitlebarAlpha(1.0f, 0.8f);
        // Keeps the title bar drawn above the newly added pager and shows the counter text.
        titlebar.bringToFront();
        titlebar.getTvLeft().setVisibility(View.VISIBLE);
    }

    /**
     * 标题栏背景
     * */
    private void animateTitlebarAlpha(float from, float to){
        ObjectAnimator anim = new ObjectAnimator();
        anim.setTarget(titlebar);
        anim.setDuration(200);
        anim.setPropertyName("alpha");
        anim.setFloatValues(from, to);
        anim.start();
    }

    @Override public void onSelectedCountChanged(int count) {
        updateDoneButton(count);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        if(PhotoSelectionManager.getInstance()!=null){
            PhotoSelectionManager.getInstance().removeSelectedChangeListener(this);
            PhotoSelectionManager.getInstance().removeActivity(this);
        }
        if(gridFragment!=null){
            // Lets the grid free whatever it holds before the activity goes away.
            gridFragment.release();
        }
        // Lets PhotoPickerBuilder.launchPickerActivity start a picker again.
        PhotoPickerBuilder.setOpening(false);
    }
}
