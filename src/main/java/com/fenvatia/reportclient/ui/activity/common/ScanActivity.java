/*
 * Base activity that gets photos from an external camera app or a picker screen, compresses them
 * with Tiny, can stamp a time and address watermark, and hands the compressed file paths to the
 * subclass. Each entry method stores its request code in cameraRequest, checks or asks for camera
 * and storage permission, and starts an activity for result. onActivityResult turns returned paths
 * into a compressPhoto call, whose callback posts to MyHandler, which calls compressFinish or
 * compressFault. ID card images then go to an upload for recognition; other images go to
 * onImagesCompressFinish. photoTempFile links a camera launch to its result and survives saved
 * state.
 */
package com.fenvatia.reportclient.ui.activity.common;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.lling.photopicker.PhotoPickerActivity;
import com.lling.photopicker.utils.OtherUtils;
import com.fenvatia.reportclient.R;
import com.fenvatia.reportclient.entity.IDCardInfoData;
import com.fenvatia.reportclient.entity.RecognizeIdentityCard;
import com.fenvatia.reportclient.ui.base.AbstractActivity;
import com.fenvatia.reportclient.util.ImageUtil;
import com.fenvatia.reportclient.util.Util;
import com.fenvatia.reportclient.util.okhttp.Constant;
import com.fenvatia.reportclient.util.okhttp.RequestAPI;
import com.fenvatia.reportclient.util.okhttp.callback.ResultCallback;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.BitmapBatchCallback;
import com.zxy.tiny.callback.FileBatchCallback;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 拍照，选择图片，压缩
 */
public abstract class ScanActivity extends AbstractActivity {
    /**
     * Request code for every camera-and-storage permission prompt in this class;
     * onRequestPermissionsResult reads cameraRequest to know which flow to resume.
     */
    public static final int REQUEST_CAMERA_PERMISSION = 10000;

    /**
     * Each flow uses a distinct code, so onActivityResult can tell picker results, which carry a
     * "picker_result" list, from camera results, which use photoTempFile.
     */
    public static final int REQUEST_TAKE_ID_CARD_PHOTO = 10001;// 拍摄身份证
    /**
     * Handled in onActivityResult together with the camera codes, so a result under this code also
     * reads photoTempFile.
     */
    public static final int RequestCameraCode = 10008;

    public static final int REQUEST_TAKE_BUSINESS_LICENSE = 10002;// 拍摄营业执照
    public static final int REQUEST_TAKE_PHOTO = 10003;// 拍摄
    public static final int REQUEST_CHOICE_IMAGE = 10004;// 从相册选择
    public static final int REQUEST_TAKE_FILE_PHOTO = 10005;// 拍摄文件
    public static final int REQUEST_CHOICE_FILE = 10006;// 从相册选择文件
    public static final int REQUEST_CODE_SCAN = 10007;//扫描二维码

    /**
     * When true, compressPhoto decodes to bitmaps so a watermark can be drawn before files are
     * written; when false Tiny writes the compressed files directly.
     */
    private boolean addWater = false;//是否添加水印

    public void setAddWater(boolean addWater) {
        this.addWater = addWater;
    }

    /**
     * Optional second watermark line, skipped when null or empty.
     */
    private String localAddress;

    public String getLocalAddress() {
        return localAddress;
    }

    public void setLocalAddress(String localAddress) {
        this.localAddress = localAddress;
    }

    /**
     * Output file handed to the camera app; openCamera sets it before launch and onActivityResult
     * reads it back, so it must still be set when the camera result arrives.
     */
    private File photoTempFile;

    /**
     * Message what values posted by compressPhoto; MyHandler treats any value other than the two
     * success codes as a failure.
     */
    public static final int WHAT_COMPRESS_SUCCESS = 1;
    public static final int WHAT_COMPRESS_BITMAP_SUCCESS = 2;
    public static final int WHAT_COMPRESS_FAIL = 0;
    /**
     * Created with the activity on the main thread, so Tiny callbacks posted to it run on that
     * thread's looper.
     */
    private MyHandler handler = new MyHandler(this);

    /**
     * Holds the activity only weakly so pending compression messages do not keep a finished
     * activity alive; arg1 carries the request code and obj the output array.
     */
    public static class MyHandler extends Handler {
        private WeakReference<ScanActivity> weakReference;

        public MyHandler(ScanActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ScanActivity activity = weakReference.get();
            // The activity has been collected, so the result is dropped.
            if (activity == null) {
                return;
            }
            if (msg.what == WHAT_COMPRESS_SUCCESS) {
                // The cast must match what compressPhoto put in obj: String[] from the file batch,
                // Bitmap[] from the bitmap batch.
                activity.compressFinish(true, msg.arg1, (String[]) msg.obj);
            } else if (msg.what == WHAT_COMPRESS_BITMAP_SUCCESS) {
                activity.compressFinish(true, msg.arg1, (Bitmap[]) msg.obj);
            } else {
                activity.compressFault(msg.arg1);

            }


        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tiny has to be initialised with the application before compressPhoto runs.
        Tiny.getInstance().init(getApplication());
        // The camera app may outlive this process: the file it writes to comes back with the state.
        if (savedInstanceState != null && savedInstanceState.getString("photoTempFile") != null) {
            photoTempFile = new File(savedInstanceState.getString("photoTempFile"));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Set only after openCamera has run; the key is the one onCreate reads back.
        if (photoTempFile != null) {
            outState.putString("photoTempFile", photoTempFile.getAbsolutePath());
        }
    }

    public void choicePhoto() {
        // Stored before the permission check so that a later grant reopens the album rather than
        // the camera.
        cameraRequest = REQUEST_CHOICE_IMAGE;
        if (isGranted(Manifest.permission.CAMERA) && isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            //有相机权限
            openSelectIMG(REQUEST_CHOICE_IMAGE);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CAMERA_PERMISSION);
            }

        }
    }

    public void choiceFile() {
        // Same flow as choicePhoto but under REQUEST_CHOICE_FILE, which onActivityResult passes on
        // so subclasses see it as a separate source.
        cameraRequest = REQUEST_CHOICE_FILE;
        if (isGranted(Manifest.permission.CAMERA) && isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            //有相机权限
            openSelectIMG(REQUEST_CHOICE_FILE);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CAMERA_PERMISSION);
            }

        }
    }

    /**
     * Remembers which capture or album flow started, so onRequestPermissionsResult can reopen the
     * camera or the album for the same request after a grant.
     */
    private int cameraRequest;

    /**
     * Opens the picker screen with a camera entry; the chosen paths come back under requestCode as
     * "picker_result". max_num is 10 here, against 1 for the ID card and licence flows.
     */
    private void openSelectIMG(int requestCode) {
        Intent intent = new Intent(this, PhotoPickerActivity.class);
        intent.putExtra("is_show_camera", true);
        intent.putExtra("select_mode", 1);
        intent.putExtra("max_num", 10);
        startActivityForResult(intent, requestCode);
    }

    public void takeIDCardPhoto() {
        // Goes straight to the picker without a permission check; the picked image is compressed
        // and then sent to identity card recognition.
        cameraRequest = REQUEST_TAKE_ID_CARD_PHOTO;
        Intent intent = new Intent(this, PhotoPickerActivity.class);
        intent.putExtra("is_show_camera", true);
        intent.putExtra("select_mode", 1);
        intent.putExtra("max_num", 1);
        startActivityForResult(intent, cameraRequest);
    }

    /**
     * 外部相机
     */

    public void takePhoto() {
        cameraRequest = REQUEST_TAKE_PHOTO;
        openCamera(REQUEST_TAKE_PHOTO);
    }

    public void takeFilePhoto() {
        cameraRequest = REQUEST_TAKE_FILE_PHOTO;
        openCamera(REQUEST_TAKE_FILE_PHOTO);
    }

    /**
     * Same single-image picker as takeIDCardPhoto; compressFinish sends the first compressed file
     * to parseBusiness.
     */
    public void takeBusinessLicensePhoto() {
        cameraRequest = REQUEST_TAKE_BUSINESS_LICENSE;
        Intent intent = new Intent(this, PhotoPickerActivity.class);
        intent.putExtra("is_show_camera", true);
        intent.putExtra("select_mode", 1);
        intent.putExtra("max_num", 1);
        startActivityForResult(intent, cameraRequest);
    }

    /**
     * Launches only when both permissions are already held; otherwise it asks for them, and
     * onRequestPermissionsResult retries with the stored cameraRequest.
     */
    private void openCamera(int requestCode) {
        if (isGranted(Manifest.permission.CAMERA) && isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            //有相机权限
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // When no app handles ACTION_IMAGE_CAPTURE, a toast is shown and photoTempFile is left
            // unchanged.
            if (intent.resolveActivity(getPackageManager()) != null) {

                photoTempFile = OtherUtils.createFile(this);

                Uri uri;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoTempFile);
                } else {
                    uri = Uri.fromFile(photoTempFile);
                }
                // With EXTRA_OUTPUT the camera writes the image to photoTempFile, so the result
                // intent's data is not read for camera codes.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(intent, requestCode);
            } else {
                Toast.makeText(this, R.string.msg_no_camera, Toast.LENGTH_SHORT).show();
            }
        } else {
            //无相机权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CAMERA_PERMISSION);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CAMERA_PERMISSION:
                // Entries are visited in request order, CAMERA before WRITE_EXTERNAL_STORAGE when
                // both were asked for, so a camera grant can reopen the flow before a storage
                // denial in the same result ends the loop with return.
                for (int i = 0; i < grantResults.length; i++) {
                    if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        // While the system still allows a rationale, a message is shown and
                        // storage alone is asked for again under the same code, which brings the
                        // result back here; otherwise only a message is shown.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                            showMsg("拒绝存储权限，拍照将不可用");

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CAMERA_PERMISSION);
                            }
                        } else {
                            showMsg("因存储授权被拒功能不可用");
                        }
                        return;
                    } else if (permissions[i].equals(Manifest.permission.CAMERA)) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            //有相机权限
                            if (cameraRequest == REQUEST_CHOICE_IMAGE || cameraRequest == REQUEST_CHOICE_FILE) {
                                openSelectIMG(cameraRequest);
                            } else {
                                openCamera(cameraRequest);
                            }
                        } else {
                            //无相机权限，显示信息
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                                showMsg("拒绝拍照权限，拍照将不可用");

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
                                }
                            } else {
                                showMsg("因拍照授权被拒功能不可用");
                            }
                        }
                    }
                }


                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so no dialog is shown and nothing is
        // compressed.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_TAKE_BUSINESS_LICENSE:// 拍摄营业执照
            case REQUEST_TAKE_ID_CARD_PHOTO:// 拍摄身份证
                // The picked paths are compressed under the original request code so
                // compressFinish can route them by it.
                ArrayList<String> imagePathList = data.getStringArrayListExtra("picker_result");
                compressPhoto(requestCode, imagePathList.toArray(new String[imagePathList.size()]));
                break;
            case REQUEST_CHOICE_IMAGE:// 从相册选择图片
            case REQUEST_CHOICE_FILE:// 从相册选择文件
                imagePathList = data.getStringArrayListExtra("picker_result");
                compressPhoto(requestCode, imagePathList.toArray(new String[imagePathList.size()]));
                break;
            case REQUEST_TAKE_PHOTO:
            case REQUEST_TAKE_FILE_PHOTO:
            case RequestCameraCode:
                // Tells the media scanner about the new file so it shows in the gallery, then
                // compresses that single path.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + photoTempFile.getAbsolutePath())));
                compressPhoto(requestCode, new String[]{photoTempFile.getAbsolutePath()});
                break;
            case REQUEST_CODE_SCAN:
                parseQRcode(data.getExtras().getString("key_data"));
                break;
        }

    }

    void scanQRcode() {
    }

    private void parseQRcode(String snCode) {

    }

    /**
     * Uploads the image as a multipart request with side set to "face"; the wait dialog opened by
     * compressPhoto stays up until one of the callbacks closes it.
     */
    private void parseIdentityCard(final String imageFile) {
        // Stored in a field because the success callback reads idCardFilePath, not the parameter,
        // when it reports the path.
        idCardFilePath = imageFile;
        HashMap<String, Object> params = new HashMap<>();
        params.put("side", "face");
        List<File> files = new ArrayList<>();
        files.add(new File(idCardFilePath));
        RequestAPI.uploadFilesAndText(Constant.URL.Recognize_IdentityCard, params, files,
                null, new ResultCallback<IDCardInfoData>() {


                    @Override
                    public void backFailure(BackError error) {
                        showMsg("身份信息识别失败");
                        dismissCommitDialog();
                    }

                    @Override
                    public void reqBackSuccess(IDCardInfoData s) {
                        dismissCommitDialog();
                        // Hands the front-side recognition result and the compressed file path to
                        // the subclass hook.
                        onParseIDCardSuccess(s.getData().getFrontResult(), idCardFilePath);
                    }

                });

    }

    private String idCardFilePath, businessFilePath;

    /**
     * @param cameraRequest 相册来源
     */
    public void compressPhoto(int cameraRequest, String[] imagePaths) {
        // Recognition flows show their own wait message; in every case a later step dismisses the
        // dialog.
        if (cameraRequest == REQUEST_TAKE_BUSINESS_LICENSE || cameraRequest == REQUEST_TAKE_ID_CARD_PHOTO) {
            showCommitDialog("正在识别请稍候");
        } else {
            showCommitDialog("图片压缩中");
        }

        // The same options are used for both batch modes.
        Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
        options.quality = 76;
        options.size = 100;
        // The bitmap batch keeps images in memory for watermarking; the file batch returns paths
        // of compressed files.
        if (addWater) {
            Tiny.getInstance().source(imagePaths).batchAsBitmap().withOptions(options).batchCompress(new BitmapBatchCallback() {
                @Override
                public void callback(boolean isSuccess, Bitmap[] outfiles) {
                    // The request code travels in arg1 and the outputs in obj (null on failure),
                    // so the handler can route the result without shared state.
                    Message message = Message.obtain(handler, isSuccess ? WHAT_COMPRESS_BITMAP_SUCCESS : WHAT_COMPRESS_FAIL, cameraRequest, 0, isSuccess ? outfiles : null);
                    message.sendToTarget();
                }
            });
        } else {
            Tiny.getInstance().source(imagePaths).batchAsFile().withOptions(options).batchCompress(new FileBatchCallback() {
                @Override
                public void callback(boolean isSuccess, String[] outfiles) {
                    Message message = Message.obtain(handler, isSuccess ? WHAT_COMPRESS_SUCCESS : WHAT_COMPRESS_FAIL, cameraRequest, 0, isSuccess ? outfiles : null);
                    message.sendToTarget();
                }
            });
        }

    }

    /**
     * 压缩失败回调
     */
    public void compressFault(int cameraRequest) {
        dismissCommitDialog();
        showMsg("照片压缩失败");
    }

    /**
     * 压缩图片成功 回调
     */
    public void compressFinish(boolean isSuccess, int cameraRequest, String[] outfiles) {
        if (!isSuccess) {
            dismissCommitDialog();
            showMsg("照片压缩失败");
            return;
        }

        // ID card and licence flows use only the first compressed file and keep the dialog open
        // for recognition; all other codes close it and pass every path to the subclass.
        if (cameraRequest == REQUEST_TAKE_BUSINESS_LICENSE) {
            parseBusiness(outfiles[0]);
        } else if (cameraRequest == REQUEST_TAKE_ID_CARD_PHOTO) {
            parseIdentityCard(outfiles[0]);
        } else {
            dismissCommitDialog();
            onImagesCompressFinish(cameraRequest, outfiles);
        }

    }

    public void compressFinish(boolean isSuccess, int cameraRequest, Bitmap[] newBitMaps) {
        if (!isSuccess) {
            dismissCommitDialog();
            showMsg("照片压缩失败");
            return;
        }
        //添加水印
        Bitmap result;
        // The watermark is the current time as yyyy-MM-dd HH:mm:ss, then a newline and the address
        // when one is set; the same text goes on every image of the batch.
        String watermark = Util.timeMillisToDateString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");

        if (!TextUtils.isEmpty(getLocalAddress())) {
            watermark += "\n" + getLocalAddress();
        }
        // Output order follows input order, so files[i] is the watermarked copy of newBitMaps[i];
        // the paths are then routed exactly like a file batch.
        String files[] = new String[newBitMaps.length];
        for (int i = 0; i < newBitMaps.length; i++) {
            result = ImageUtil.drawTextToLeftBottom(this, newBitMaps[i], watermark, 10, ContextCompat.getColor(this, R.color.black), 10, 10);
            files[i] = ImageUtil.bitmapToFile(this, result, null);
        }
        //添加水印结束
        compressFinish(true, cameraRequest, files);
    }

    /**
     * Called on the main thread after the wait dialog closes, with the request code that started
     * the flow and the compressed paths.
     */
    protected abstract void onImagesCompressFinish(int cameraRequest, String[] outfiles);

    private void parseBusiness(final String imageFile) {
    }


    /**
     * 身份证解析成功后，返回数据
     */
    protected void onParseIDCardSuccess(RecognizeIdentityCard result, String originalPath) {
    }

}
