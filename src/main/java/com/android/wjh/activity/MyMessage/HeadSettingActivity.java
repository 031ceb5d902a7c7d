/*
 * Lets the user pick a new avatar from the gallery or the camera, crop it to a square, preview it
 * and upload it. Gallery and camera results both go through crop. The crop result returns a
 * 200x200 bitmap in the "data" extra, which becomes image and sets hasGotImage. submit writes that
 * bitmap as a JPEG into the same external-storage file the camera uses, then posts it with session
 * fields on a background thread. The outcome returns as an arg1 code to the Handler, which closes
 * the progress dialog and reports the result.
 */
package com.android.wjh.activity.MyMessage;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.wjh.R;
import com.android.wjh.activity.base.Title3Activity;
import com.android.wjh.activity.ghkd.HC;
import com.android.wjh.context.AppContext;
import com.android.wjh.util.CircleTextImageView;
import com.android.wjh.util.FormFile;
import com.android.wjh.util.UploadUtil3;
import com.android.wjh.util.UtilToast;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class HeadSettingActivity extends Title3Activity implements View.OnClickListener{
    /**
     * This folder and file under external storage are shared by capture and upload. The photo the
     * camera writes here is later overwritten by the compressed crop.
     */
    private static final String TEMP_IMG_FOLDER = "/wjh/";
    private static final String TEMP_IMG_FILE = "wjh_user_head.jpeg";
    /**
     * These are the result codes in Message.arg1. SUCCESS and UPLOAD_FAIL come from the upload
     * thread.
     */
    private final static int SUCCESS = 1234;
    private final static int FAIL = -1;
    private final static int UPLOAD_FAIL = 444;
    private final static int LINK_FAIL = 0;
    // 请求码
    private static final int PHOTO_REQUEST_GALLERY = 1;// 从相册中选择
    private static final int PHOTO_REQUEST_CAMERA = 2;// 拍照
    private static final int PHOTO_REQUEST_CROP = 3;// 从裁剪后的图片


    private RelativeLayout setHeadFromPhotos, setHeadFromCamera;
    private CircleTextImageView ivHeadPhoto;
    private Button btnSubmit;

    /**
     * This is the bitmap from the last crop result. hasGotImage is true only when that bitmap was
     * non-null, and submit refuses to upload otherwise.
     */
    private Bitmap image;
    private DisplayImageOptions options;

    private ProgressDialog pdProgress;
    private boolean hasGotImage = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTittle("设置头像");
        settext("");
        setContentLayout(R.layout.headsetting_layout);
        btnSubmit = (Button) findViewById(R.id.btn_headsetting_submit);
        setHeadFromPhotos = (RelativeLayout) findViewById(R.id.set_head_photo_1);
        setHeadFromCamera = (RelativeLayout) findViewById(R.id.set_head_photo_2);

        btnSubmit.setOnClickListener(this);
        setHeadFromPhotos.setOnClickListener(this);
        setHeadFromCamera.setOnClickListener(this);

        ivHeadPhoto = (CircleTextImageView) findViewById(R.id.iv_headsetting_photo);

        // These loader options show a placeholder for empty or failed loads and skip disc caching.
        // They also scale exactly, use RGB_565 at two bytes per pixel instead of four, and fade in
        // over 300 ms.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.head_photo_rect)
                .showImageOnFail(R.drawable.head_photo_rect)
                .resetViewBeforeLoading(false)
                .cacheOnDisc(false)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();

        // The current avatar is shown before the user picks anything.
        loadHeadPhoto();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.set_head_photo_1:

                gallery();
                break;
            case R.id.set_head_photo_2:

                camera();
                break;
            case R.id.btn_headsetting_submit:

                submit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        try {
            // 如果是直接从相册获取
            if (requestCode == PHOTO_REQUEST_GALLERY) {
                if (intent != null) {
                    crop(intent.getData());
                    return;
                }
            } else if (requestCode == PHOTO_REQUEST_CAMERA) {
                // 如果是调用相机拍照时
                if (resultCode == RESULT_OK) {
                    tempImageFile = new File(Environment.getExternalStorageDirectory(), TEMP_IMG_FOLDER + TEMP_IMG_FILE);
                    crop(Uri.fromFile(tempImageFile));
                    return;
                }
            } else if (requestCode == PHOTO_REQUEST_CROP) {
                // 取得裁剪后的图片
                if (intent != null) {
                    image = intent.getParcelableExtra("data");
                    hasGotImage = image != null;
                }
            }
            // 设置图片
            if (hasGotImage) {
                ivHeadPhoto.setImageBitmap(image);
            } else {
                Toast.makeText(this, "您未选择任何图片", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Messages here come only from submit's upload thread, which starts after pdProgress has been
     * created. That is why the dialog can be cancelled here without a null check.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            pdProgress.cancel();
            switch (msg.arg1) {
                case SUCCESS:

                    Toast.makeText(HeadSettingActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                    // The avatar URL is the same for every upload, so clearing both caches makes
                    // the next display fetch the new picture instead of the old one.
                    hasGotImage = false;
                    ImageLoader.getInstance().clearDiscCache();
                    ImageLoader.getInstance().clearMemoryCache();
                    HeadSettingActivity.this.finish();
                    break;
                case UPLOAD_FAIL:

                    Toast.makeText(HeadSettingActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                    break;
                case FAIL:
                case LINK_FAIL:
                    UtilToast.show(HeadSettingActivity.this, "连接失败", Toast.LENGTH_LONG);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * This packs the result code into arg1 and the payload into obj. The handler switches on arg1
     * only.
     */
    private void sendMessageToHandler(int arg1, Object obj){
        Message msg = new Message();
        msg.arg1 = arg1;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    private void gallery() {
        // 激活系统图库，选择一张图片
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    private void camera() {
        // 激活相机
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 判断存储卡是否可用，存储照片文件
        if (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            // The camera writes its photo to this file through EXTRA_OUTPUT. onActivityResult
            // rebuilds the same path to crop it.
            tempImageFile = new File(Environment
                    .getExternalStorageDirectory(), TEMP_IMG_FOLDER + TEMP_IMG_FILE);
            Uri uri = Uri.fromFile(tempImageFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
    }

    /**
     * This asks for a 1:1 crop, since an aspect of 200:200 reduces to 1:1, scaled to 200x200
     * pixels. With return-data set, the bitmap comes back inside the result intent rather than as
     * a file.
     */
    private void crop(Uri uri) {
        // 裁剪图片意图
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", true);
        // 裁剪框的比例，1：1
        intent.putExtra("aspectX", 200);
        intent.putExtra("aspectY", 200);
        // 裁剪后输出图片的尺寸大小
        int h = 200;
        int w = 200;
        intent.putExtra("outputX", w);
        intent.putExtra("outputY", h);

        intent.putExtra("outputFormat", "JPEG");// 图片格式
        intent.putExtra("noFaceDetection", true);// 取消人脸识别
        intent.putExtra("return-data", true);
        // 开启一个带有返回值的Activity，请求码为PHOTO_REQUEST_CROP
        startActivityForResult(intent, PHOTO_REQUEST_CROP);
    }

    /**
     * The upload reads from a file, so the bitmap is written first. The existence check catches
     * saveImageToFile's failure path, which deletes the file.
     */
    private void submit() {

        if(hasGotImage) {
            if(pdProgress == null) {
                pdProgress = new ProgressDialog(this);
                pdProgress.setIndeterminate(true);
                pdProgress.setIndeterminateDrawable(getResources().getDrawable(R.anim.loading1));
                pdProgress.setMessage("正在上传...");
                pdProgress.setCancelable(false);
            }

            pdProgress.show();
            saveImageToFile();
            if (!tempImageFile.exists()) {
                pdProgress.cancel();
                UtilToast.show(this, "上传失败", Toast.LENGTH_SHORT);
                return;
            }
            // These form fields go with the image. loginUser is the same HC.Username that
            // loadHeadPhoto uses to read the avatar back.
            final Map<String, String> params = new HashMap<String, String>();
            params.put("type", "head");
            params.put("loginUser", HC.Username);
            params.put("sessionCode", AppContext.getInstance().getLoginInfo().getSessionCode());
            params.put("macCode", AppContext.getInstance().getMacCode());
            final FormFile form = new FormFile(tempImageFile.getName(), tempImageFile, "headImg", "multipart/form-data");
            // The post runs off the main thread. A true result, a false result or an exception
            // each sends exactly one message, and the handler closes the dialog on every message.
            new Thread() {

                @Override
                public void run() {
                    try {
                        boolean flag = UploadUtil3.post(AppContext.getInstance().getImageUploadUrl(), params, form);
                        Log.e("###", "post "+flag);
                        sendMessageToHandler(flag ? SUCCESS : UPLOAD_FAIL, "");
                    } catch (Exception e) {
                        sendMessageToHandler(UPLOAD_FAIL, "");
                        e.printStackTrace();
                    }
                }
            }.start();

        } else {

            UtilToast.show(this, "您还没有选择或拍摄头像", Toast.LENGTH_SHORT);
        }
    }
    private File tempImageFile;

    /**
     * This creates the folder and file if they are absent and writes image as a JPEG at quality 20
     * out of 100. A false return from compress becomes an IOException, so the catch deletes the
     * partial file and submit then finds it missing.
     */
    private void saveImageToFile() {

        try {
            File folder = new File(Environment.getExternalStorageDirectory(), TEMP_IMG_FOLDER);
            if (!folder.exists()) {
                folder.mkdirs();
            }

            if (tempImageFile == null) {
                tempImageFile = new File(Environment.getExternalStorageDirectory(), TEMP_IMG_FOLDER + TEMP_IMG_FILE);
            }

            if (!tempImageFile.exists()) {
                tempImageFile.createNewFile();
            }

            FileOutputStream fos = new FileOutputStream(tempImageFile);
            boolean compressed = image.compress(Bitmap.CompressFormat.JPEG, 20, fos);
            fos.flush();
            fos.close();
            if (!compressed) {
                throw new IOException("compress failed");
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (tempImageFile != null) {
                tempImageFile.delete();
            }
        }
    }

    private void loadHeadPhoto() {
        // The URL is the read endpoint with the login name as a query parameter. A failed load
        // falls back to the placeholder from options.
        ImageLoader.getInstance().displayImage(AppContext.getInstance().getInfoImageReadUrl() + "?loginUser=" + HC.Username, ivHeadPhoto, options, null);

    }

}
