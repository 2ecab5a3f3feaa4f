/*
 * A pager adapter with one page per URL in imageUrls. Each page is a zoomable PhotoView whose
 * bitmap is loaded asynchronously through the ImageLoaderProvider loader. Built pages are kept in
 * viewCache by position and dropped again in destroyItem. A loaded bitmap is attached to the
 * page's download button, and a click on it saves the bitmap as a JPEG under the public DCIM
 * folder and asks the media scanner to index the file. A tap on the image passes the page position
 * to the ImageClickListener.
 */
package com.valnorex.framework.view.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.valnorex.basiclib.storage.ImageLoader;
import com.valnorex.basiclib.utilcode.util.ToastUtils;
import com.valnorex.basiclib.utilcode.util.FileUtils;
import com.valnorex.basiclib.utilcode.util.ImageUtils;
import com.valnorex.framework.R;
import com.valnorex.framework.cache.CacheConfig;
import com.valnorex.framework.imageloader.ImageLoaderProvider;
import com.valnorex.framework.view.photo.photoview.PhotoView;

import java.util.List;

/**
 * 图片轮播适配器
 */
public class ImgCycleAdapter extends PagerAdapter {
    private Context context = null;
    /**
     * Maps a page position to its page view; an entry exists only while the page is attached to
     * the container.
     */
    private SparseArray viewCache;
    /**
     * Held by reference; getCount reads its size on every call.
     */
    private List<String> imageUrls = null;
    private PhotoViewerDialog.ImageClickListener listener;

    public ImgCycleAdapter(Context context, List<String> imageUrls, PhotoViewerDialog.ImageClickListener listener) {
        this.context = context;
        this.imageUrls = imageUrls;
        this.listener = listener;
        viewCache = new SparseArray();
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Each page's key is the page view itself, as returned by instantiateItem.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // A page out of the pager's reach is let go with its bitmap, and built again when needed.
        container.removeView((View) object);
        viewCache.remove(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // A cached page is returned without being added again. put and addView, and remove and
        // removeView, always happen together, so a cached page is still attached.
        if (viewCache.get(position) != null) {
            return viewCache.get(position);
        } else {
            final View view = LayoutInflater.from(context).inflate(R.layout.frame_item_lookimage, null);
            final TextView tipText = (TextView) view.findViewById(R.id.tvLoadTip);
            final PhotoView photoView = (PhotoView) view.findViewById(R.id.pvImage);
            final ImageView downloadView = (ImageView) view.findViewById(R.id.imvDownload);
            photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            photoView.setAdjustViewBounds(true);
            photoView.enable();
            // The tip stays visible and the download button stays hidden until a bitmap arrives,
            // and on a load error they stay that way.
            tipText.setVisibility(View.VISIBLE);
            downloadView.setVisibility(View.GONE);

            ImageLoaderProvider.getLoader().loadBitmap(context, imageUrls.get(position), new ImageLoader.LoadCallback() {
                @Override
                public void onLoaded(Bitmap bitmap) {
                    photoView.setImageBitmap(bitmap);
                    tipText.setVisibility(View.GONE);
                    // The bitmap is kept as a tag on the button under the R.id.vpContent key, and
                    // the download click reads it back from there.
                    downloadView.setTag(R.id.vpContent, bitmap);
                    downloadView.setVisibility(View.VISIBLE);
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

            viewCache.put(position, view);
            container.addView(view);

            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // listener must not be null; the dialog's listener dismisses the dialog.
                    listener.onImageClick(position);
                }
            });

            downloadView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bitmap bitmap = (Bitmap) v.getTag(R.id.vpContent);
                    if (bitmap == null) {
                        ToastUtils.showShort("保存失败");
                        return;
                    }
                    // 首先保存图片
                    String rootDir = Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DCIM).getAbsolutePath() + "/";
                    if (TextUtils.isEmpty(rootDir)) {
                        rootDir = CacheConfig.getInstance().getPhotoDir();
                    } else {
                        // The Camera subfolder is used only if it already exists as a directory;
                        // otherwise the file goes straight into DCIM.
                        if (FileUtils.isDir(rootDir + "Camera"))
                            rootDir += "Camera/";
                    }
                    // The file name comes from FileUtils.newFileName with a jpg extension, and the
                    // bitmap is written as JPEG to that path.
                    String filePath = rootDir + FileUtils.newFileName("jpg");
                    ImageUtils.save(bitmap, filePath, Bitmap.CompressFormat.JPEG);
                    ToastUtils.showShort("保存成功");
                    // The scan uses the application context and passes no MIME type or callback;
                    // it lets gallery apps list the new file.
                    MediaScannerConnection.scanFile(context.getApplicationContext(),
                            new String[]{filePath}, null, null);
                }
            });

            return view;
        }
    }
}
