/*
 * Runs one system action per launch: taking a photo, picking a contact, opening an SMS draft, or
 * dialing or placing a call. It turns the result into a ProviderListener callback. The static
 * launchers store the action, its arguments and the callback in static fields and then start this
 * activity, whose onCreate reads them to start the matching intent for a result. onActivityResult,
 * or cropImage for photos, reports through the callback and finishes. Because this state is
 * static, a second launch before the first result replaces the first one's callback and arguments.
 */
package com.valnorex.framework.helper.sysapp;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import androidx.annotation.Nullable;

import com.valnorex.basiclib.helper.ImageUtils;
import com.valnorex.basiclib.utilcode.util.AppUtils;
import com.valnorex.basiclib.utilcode.util.BarUtils;
import com.valnorex.basiclib.utilcode.util.LogUtils;
import com.valnorex.basiclib.utilcode.util.UriUtils;
import com.valnorex.basiclib.utilcode.util.FileUtils;
import com.valnorex.basiclib.utilcode.util.ScreenUtils;
import com.valnorex.framework.helper.sysapp.crop.ImageCropper;
import com.valnorex.framework.helper.sysapp.listener.ProviderListener;

import java.io.File;

import org.json.JSONObject;

/**
 * 透明Activity，用于调用系统功能，接收回调信息
 */
public final class TransparentActivity extends Activity {

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to choose the
     * handling branch.
     */
    private static final int REQUEST_TAKE_PHOTO = 1;
    private static final int REQUEST_CODE_UNUSED = 2;
    private static final int REQUEST_PHONEBOOK = 3;
    private static final int REQUEST_SMS = 4;
    private static final int REQUEST_CALL = 5;

    /**
     * Set by every launcher before the activity starts, and called directly by the result
     * branches, so each launch must supply one.
     */
    private static ProviderListener callback;
    private static String photoDir;
    private static String phoneNumber = "";
    private static String smsBody = "";
    /**
     * True by default, which the three-argument takePhoto keeps.
     */
    private static boolean cropEnabled = true;
    private static boolean directCall = false;
    /**
     * Read once in onCreate to choose which intent to start.
     */
    private static Action action = Action.TAKE_PHOTO;
    /**
     * Set in onCreate for the photo action only; onActivityResult reports failure when it is null.
     */
    private File tempFile;

    /**
     * The photo and phonebook codes report to the callback; SMS and call results only close this
     * screen, as those apps send back nothing to report.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TAKE_PHOTO) { // 拍照
            if (resultCode == Activity.RESULT_OK) {
                if (tempFile == null) {
                    callback.onResult(1, "拍照失败,tempFile is null");
                    finish();
                    return;
                }
                // With crop on, cropImage takes over and finishes the activity itself; otherwise
                // the rotation is handled here.
                String tempPhoto = tempFile.getPath();
                if (cropEnabled) {
                    cropImage(tempPhoto);
                } else {
                    try {
                        Bitmap bitmap = com.valnorex.basiclib.utilcode.util.ImageUtils.getBitmap(tempPhoto);
                        // Example: a capture whose EXIF rotation is 90 is rotated by 90, saved as
                        // a new JPEG in photoDir, and that new path is reported, while the
                        // original capture file stays. At 0, the capture path is reported as it
                        // is.
                        int rotation = ImageUtils.getExifRotation(tempPhoto);
                        LogUtils.d("图片旋转角度为=" + rotation);
                        if (rotation != 0) {
                            bitmap = ImageUtils.rotateBitmap(bitmap, rotation);
                            String newFile = photoDir + FileUtils.newImageFileName();
                            com.valnorex.basiclib.utilcode.util.ImageUtils.save(bitmap, newFile, Bitmap.CompressFormat.JPEG);
                            tempPhoto = newFile;
                        }
                        // Only an existing file is reported; otherwise the capture is deleted and
                        // code 1 is sent.
                        if (!FileUtils.isFileExists(tempPhoto)) {
                            FileUtils.delete(tempFile.getPath());
                            callback.onResult(1,"拍照失败！");
                        } else {
                            callback.onProviderEvent(tempPhoto);
                        }
                    } catch (Exception e) {
                        callback.onResult(1,"拍照失败！");
                    } finally {
                        // Runs in finally, so the screen closes after success, failure or an
                        // exception.
                        finish();
                    }
                }
            } else {
                // RESULT_CANCELED, as when the user backs out of the camera, gets its own message;
                // any other code that is not OK gets the generic failure.
                if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onResult(1, "拍照取消");
                } else {
                    callback.onResult(1, "拍照失败");
                }
                finish();
            }
        } else if (requestCode == REQUEST_PHONEBOOK) {
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    callback.onResult(1,"打开通讯录失败！");
                    finish();
                    return;
                }
                try {
                    // getData is the picked contact's URI. A null array from readContact, or a
                    // lookup that throws, ends in the catch below with the fetch-failed message.
                    Uri uri = data.getData();
                    JSONObject json = new JSONObject();
                    String[] contact = readContact(uri);
                    json.put("name", contact[0]);
                    json.put("phoneNo", contact[1]);
                    callback.onProviderEvent(json.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onResult(1,"获取通讯录数据失败！");
                } finally {
                    finish();
                }
            } else {
                if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onResult(1,"访问通讯录取消");
                } else {
                    callback.onResult(1,"访问通讯录失败");
                }
                finish();
            }
        } else if (requestCode == REQUEST_SMS || requestCode == REQUEST_CALL) {
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The translucent theme is set before super.onCreate so that this screen draws nothing of
        // its own over the caller.
        setTheme(android.R.style.Theme_Translucent_NoTitleBar);
        super.onCreate(savedInstanceState);
        BarUtils.transparentStatusBar(this);
        if (action == Action.TAKE_PHOTO) {
            // 拍照
            tempFile = new File(photoDir, ImageUtils.createImageFileName());
            // The camera writes to tempFile through EXTRA_OUTPUT, so the result intent is not
            // read; the chooser is titled with the app name.
            Intent tackPhoto = new Intent("android.media.action.IMAGE_CAPTURE");
            tackPhoto.putExtra(MediaStore.EXTRA_OUTPUT, UriUtils.file2Uri(tempFile));
            startActivityForResult(Intent.createChooser(tackPhoto, AppUtils.getAppName()), REQUEST_TAKE_PHOTO);
        } else if (action == Action.OPEN_PHONEBOOK) {
            // 通讯录
            Intent phonebook = new Intent(Intent.ACTION_PICK);
            phonebook.setData(ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(phonebook, REQUEST_PHONEBOOK);
        } else if (action == Action.SEND_SMS) {
            // 短信
            Uri smsToUri = Uri.parse("smsto:" + phoneNumber);         // 联系人地址
            // The smsto URI addresses the message to phoneNumber, and sms_body fills in the text.
            Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);        // 短信意图
            sendIntent.putExtra("sms_body", smsBody);        // 短信内容
            startActivityForResult(sendIntent, REQUEST_SMS);
        } else if (action == Action.CALL_PHONE) {
            // 呼叫
            if (!directCall) {
                // ACTION_DIAL only opens the dialer with the number filled in. The else branch
                // uses ACTION_CALL, which places the call at once and needs the CALL_PHONE
                // permission.
                Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));//跳转到拨号界面，同时传递电话号码
                // NEW_TASK on a forResult launch means no usable result comes back; the cancel
                // that arrives at once closes this screen in onActivityResult.
                callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityForResult(callIntent, REQUEST_CALL);
            } else {
                startActivityForResult(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber)), REQUEST_CALL);
            }
        }
    }

    /**
     * Crops into a new file under photoDir, capped at the sizes returned by
     * ScreenUtils.getScreenWidth() and ScreenUtils.getScreenHeight(). On
     * success the uncropped capture is deleted; on cancel the activity just finishes with no
     * callback.
     */
    private void cropImage(String path) {
        try {
            // Points at the uncropped capture; onCropped deletes this path once the cropped file
            // exists.
            final Uri uri = UriUtils.file2Uri(path);
            String dest = FileUtils.newImageFileName();     // 图像名
            Uri destUri = UriUtils.file2Uri(photoDir + dest);
            int width = ScreenUtils.getScreenWidth();
            int height = ScreenUtils.getScreenHeight();
            ImageCropper.of(uri, destUri)
                    .setMaxSize(width, height)
                    .build().setOnCropListener(new ImageCropper.OnCropListener() {
                @Override
                public void onCropped(String file) {
                    if (FileUtils.isFileExists(file)) {
                        FileUtils.delete(uri.getPath()); // 删除原图
                        callback.onProviderEvent(file);
                    } else {
                        callback.onResult(1,"图片剪切失败");
                    }
                    finish();
                }

                @Override
                public void onCancel() {
                    finish();
                }
            }).start(TransparentActivity.this);
        } catch (Exception e) {
            // Any exception while building or starting the cropper reports code 1 and closes the
            // screen.
            e.printStackTrace();
            callback.onResult(1,"照片剪切失败！");
            finish();
        }
    }

    /**
     * Returns the name at index 0 and the first phone number at index 1, or null when the contact
     * query gives no cursor or the name cannot be read. The picked row's _ID selects that
     * contact's rows in the phone data table, whose data1 column holds the number.
     */
    private String[] readContact(Uri uri) {
        String[] contact = new String[2];
        //得到ContentResolver对象
        ContentResolver resolver = getContentResolver();
        //取得电话本中开始一项的光标
        Cursor cursor = resolver.query(uri, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            //取得联系人姓名
            int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
            try {
                //联系人姓名
                contact[0] = cursor.getString(nameFieldColumnIndex);
            } catch (Exception e) {
                return null;
            }

            //取得电话号码
            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
            Cursor phone = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId, null, null);
            if (phone != null) {
                // When the contact has no phone rows, moveToFirst returns false and the getString
                // below throws, which reaches the caller's catch.
                phone.moveToFirst();
                contact[1] = phone.getString(phone.getColumnIndex("data1"));
            }
            phone.close();
            cursor.close();
        } else {
            return null;
        }
        return contact;
    }

    /**
     * Keeps cropping on.
     */
    public static void takePhoto(Context context, String photoDir, ProviderListener callback) {
        takePhoto(context, photoDir, callback, true);
    }

    /**
     * Stores the arguments in the static fields before starting the activity, because onCreate
     * reads them from there; the capture file is created inside photoDir.
     */
    public static void takePhoto(Context context, String photoDir, ProviderListener callback, boolean cropEnabled) {
        TransparentActivity.callback = callback;
        TransparentActivity.action = Action.TAKE_PHOTO;
        TransparentActivity.photoDir = photoDir;
        TransparentActivity.cropEnabled = cropEnabled;
        Intent intent = new Intent(context, TransparentActivity.class);
        context.startActivity(intent);
    }

    /**
     * Only the callback and the action are set; the result comes back as a JSON string with name
     * and phoneNo.
     */
    public static void openPhonebook(Context context, ProviderListener callback) {
        TransparentActivity.callback = callback;
        TransparentActivity.action = Action.OPEN_PHONEBOOK;
        Intent intent = new Intent(context, TransparentActivity.class);
        context.startActivity(intent);
    }

    /**
     * Sets the number and body that onCreate puts into the smsto intent.
     */
    public static void sendSms(Context context, String phoneNum, String smsContent, ProviderListener callback) {
        TransparentActivity.callback = callback;
        TransparentActivity.action = Action.SEND_SMS;
        TransparentActivity.phoneNumber = phoneNum;
        TransparentActivity.smsBody = smsContent;
        Intent intent = new Intent(context, TransparentActivity.class);
        context.startActivity(intent);
    }

    /**
     * directCall makes onCreate use ACTION_CALL instead of ACTION_DIAL.
     */
    public static void callPhone(Context context, boolean directCall, String phoneNum, ProviderListener callback) {
        TransparentActivity.callback = callback;
        TransparentActivity.action = Action.CALL_PHONE;
        TransparentActivity.phoneNumber = phoneNum;
        TransparentActivity.directCall = directCall;
        Intent intent = new Intent(context, TransparentActivity.class);
        context.startActivity(intent);
    }

    /**
     * Selects the branch that onCreate runs.
     */
    private enum Action {
        TAKE_PHOTO,
        SEND_SMS,
        CALL_PHONE,
        OPEN_PHONEBOOK
    }
}
