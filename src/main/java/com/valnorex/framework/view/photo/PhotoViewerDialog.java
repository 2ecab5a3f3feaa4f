/*
 * A full-screen dialog for viewing images. The list-based show methods all funnel into
 * showImagesFromAt, which copies the URLs into imageUrls and shows a ViewPager backed by an
 * ImgCycleAdapter at the requested page, while pageListener keeps the one-based "n/total" counter
 * current. The single photoView is used by the deprecated showImageFrom, which animates up from an
 * on-screen ImageView whose geometry it records in sourceInfo. close animates back to that view
 * when it can and otherwise dismisses at once; the back key and a tap on photoView both route to
 * close.
 */
package com.valnorex.framework.view.photo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.valnorex.basiclib.storage.ImageLoader;
import com.valnorex.framework.R;
import com.valnorex.framework.imageloader.ImageLoaderProvider;
import com.valnorex.framework.view.photo.photoview.PhotoView;
import com.valnorex.framework.view.photo.photoview.ViewInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 查看大图对话框控件类（与<code>PhotoView</code>一起使用）
 */
public class PhotoViewerDialog extends Dialog {

    /**
     * Refilled in place by showImagesFromAt, and the same list is handed to the adapter.
     */
    private final List<String> imageUrls = new ArrayList<>();
    /**
     * Set only by showImageFrom and never cleared here, so close keeps trying to animate to it on
     * later closes.
     */
    private ViewInfo sourceInfo;

    private RelativeLayout rootLayout;
    private PhotoView photoView;
    private ViewPager viewPager;
    private TextView countText;
    private TextView tipText;

    private View contentView;

    private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Positions are zero-based, so page 2 of 5 shows "3/5".
            countText.setText((position + 1) + "/" + imageUrls.size());
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    public PhotoViewerDialog(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar);
        initView(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back press so that close, with its possible animation, runs in place of the
        // dialog's default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            close();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void initView(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.frame_photo_dialog_lookimage, null);
        setContentView(contentView);

        tipText = (TextView) contentView.findViewById(R.id.tvLoadTip);
        rootLayout = (RelativeLayout) contentView.findViewById(R.id.rlParent);
        photoView = (PhotoView) contentView.findViewById(R.id.pvImage);
        viewPager = (ViewPager) contentView.findViewById(R.id.vpImg);
        viewPager.addOnPageChangeListener(pageListener);
        countText = (TextView) contentView.findViewById(R.id.tvCount);

        photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        photoView.enable();

        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    public static PhotoViewerDialog create(Context context) {
        return new PhotoViewerDialog(context);
    }

    private void loadImage(String url) {
        ImageLoaderProvider.getLoader().loadBitmap(getContext(), url, new ImageLoader.LoadCallback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                photoView.setImageBitmap(bitmap);
                tipText.setVisibility(View.GONE);
            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onError(String error) {
                tipText.setVisibility(View.VISIBLE);
                tipText.setText("图片加载失败");
            }
        });
    }

    public void close() {
        // Animates back only when a source view was recorded and photoView holds a drawable. The
        // root is hidden and the dialog dismissed after the animation finishes.
        if (sourceInfo != null && photoView.getDrawable() != null) {
            viewPager.setVisibility(View.GONE);
            photoView.setVisibility(View.VISIBLE);
            photoView.animaTo(sourceInfo, new Runnable() {
                @Override
                public void run() {
                    rootLayout.setVisibility(View.GONE);
                    dismiss();
                }
            });
        } else {
            dismiss();
        }
    }

    /**
     * A null or empty URL is ignored and the dialog is not shown.
     */
    public void showImage(String url) {
        if (TextUtils.isEmpty(url))
            return;
        showImages(Arrays.asList(new String[]{url}));
    }

    public void showImages(List<String> list) {
        showImagesAt(list, 0);
    }

    public void showImagesAt(List<String> list, int pos) {
        showImagesFromAt(null, list, pos);
    }

    public void showImagesFrom(ImageView image, List<String> list) {
        showImagesFromAt(image, list, 0);
    }

    public void showImagesFromAt(ImageView image, List<String> list, int pos) {
        // Any invalid input dismisses instead of showing; for example, pos 3 with three URLs.
        if (list == null || list.size() == 0 || pos < 0 || pos >= list.size()) {
            dismiss();
            return;
        }

        // The caller's list is copied, so later changes to it do not reach the adapter.
        imageUrls.clear();
        imageUrls.addAll(list);
        // The root is made visible again, since an animated close hides it.
        rootLayout.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        photoView.setVisibility(View.GONE);
        initPager(pos);
        // Also set here because pageListener is not called when the starting page is already
        // current, as with pos 0.
        countText.setText((pos + 1) + "/" + imageUrls.size());
        show();
    }

    /**
     * Shows only the single photoView, animated up from the given view, and hides the counter. A
     * view with no drawable dismisses the dialog.
     */
    @Deprecated
    public void showImageFrom(ImageView imageView) {
        if (imageView.getDrawable() == null) {
            dismiss();
            return;
        }

        sourceInfo = PhotoView.getImageViewInfo(imageView);
        photoView.setImageDrawable(imageView.getDrawable());
        countText.setVisibility(View.INVISIBLE);
        rootLayout.setVisibility(View.VISIBLE);
        photoView.animaFrom(sourceInfo);

        show();
    }

    /**
     * 初始化图片轮播
     */
    private void initPager(int pos) {
        // A new adapter is built on every call. A tap on a page dismisses directly, without the
        // animation in close.
        ImgCycleAdapter adapter = new ImgCycleAdapter(getContext(), imageUrls, new ImageClickListener() {

            @Override
            public void onImageClick(int position) {
                dismiss();
            }
        });
        viewPager.setAdapter(adapter);
        // Set after the adapter is attached; pos has already been range-checked by the caller.
        viewPager.setCurrentItem(pos);
    }

    public interface ImageClickListener {
        void onImageClick(int position);
    }
}
