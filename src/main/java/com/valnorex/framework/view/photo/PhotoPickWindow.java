package com.valnorex.framework.view.photo;

import android.content.Context;

import com.valnorex.framework.view.window.ItemWindow;

/**
 * Popup offering a choice between taking a photo and picking one from the album.
 */
public class PhotoPickWindow extends ItemWindow {

    private PhotoPickWindow(Context context, OnItemSelectListener itemSelectListener) {
        super(context, itemSelectListener);
    }

    public static void showPicker(Context context, PhotoPickListener listener) {
        new PhotoPickWindow(context, new OnItemSelectListener() {
            @Override
            public void onItemSelected(int position, SelectItemEnitity itemEnitity) {
                // position matches the order items are added in initWindow: 0 for the camera, 1
                // for the album. ItemWindow's constructor runs initWindow, which adds them before
                // the layout is built.
                if (position == 0) {
                    listener.onTakePhoto();
                } else if (position == 1) {
                    listener.onPickFromAlbum();
                }
            }
        }).showPopup();
    }

    @Override
    public void initWindow() {
        addDefaultItem("拍照");
        addDefaultItem("从相册选择");
        super.initWindow();
    }

    public interface PhotoPickListener {
        void onTakePhoto();

        void onPickFromAlbum();
    }
}
