/*
 * Collects photos of the front and back of an ID card and submits both for recognition. Tapping a
 * card image sets currentSide and opens a bottom sheet offering camera or album. The image that
 * comes back is stored in frontImagePath or backImagePath according to currentSide and loaded into
 * the matching ImageView. Submit needs the agreement checkbox and both paths, then sends each
 * image Base64-encoded in its own recognizeOcr call. recognizedSides counts the successful replies
 * so CertificationActivity starts only after the second one. currentSide must be set before a
 * picker launches, because onActivityResult reads it when the result arrives.
 */
package com.welritec.yuanyi.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.library.imagepicker.ImagePicker;
import com.library.imagepicker.bean.ImageItem;
import com.welritec.yuanyi.R;
import com.welritec.yuanyi.bean.OCRbean;
import com.welritec.yuanyi.util.HttpUtils;
import com.welritec.yuanyi.view.BaseActivity;
import com.welritec.yuanyi.view.CertificationActivity;
import com.welritec.yuanyi.view.WebActivity;
import com.welritec.yuanyi.view.WellApplication;

import common.ui.AccountNavigator;

import app.audit.SettingsClickListener;
import app.core.ImageUtils;
import app.core.AppConfig;
import app.core.ResultCallback;
import app.loan.BottomDialog;
import app.loan.DialogItemClickListener;
import app.loan.DialogCancelClickListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

public class RealNameAuthActivity extends BaseActivity implements View.OnClickListener {
    /**
     * checkPermissions requests all three together, with request code 2, as soon as any one of
     * them is missing.
     */
    public static final String[] permissions = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * These two views display the chosen images; currentSide picks which one receives a newly
     * loaded picture.
     */
    public ImageView frontImageView;
    public ImageView backImageView;
    /**
     * Converts a stored image path into the Base64 string sent to recognizeOcr on submit.
     */
    public ImageUtils imageEncoder;
    /**
     * Submit is refused with a toast while this is unchecked.
     */
    public CheckBox agreementCheckBox;

    /**
     * Set by onActivityResult to either the saved camera JPEG or the album file. It stays null
     * until a front image is chosen, and while null it blocks submit.
     */
    public String frontImagePath;
    public String backImagePath;
    public int currentSide; // 1表示正面，2表示反面
    /** Sides recognised since the last submit; CertificationActivity opens once both are. */
    public AtomicInteger recognizedSides = new AtomicInteger();

    /**
     * Front is selected by default, so a result that arrives before any card tap is stored as the
     * front image.
     */
    public RealNameAuthActivity() {
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };
        currentSide = 1;
    }

    /**
     * Returns true below API 23, or when all three permissions are already granted. At the first
     * missing permission it requests all three and returns false without waiting for the user's
     * answer, so a caller should not proceed on that call. It may also show a dialog that links to
     * system settings.
     */
    public boolean checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int j = 0; j < permissions.length; j++) {
                if (ContextCompat.checkSelfPermission(this, permissions[j]) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, permissions, 2);
                    boolean isMiuiSystem = false;
                    // The three property keys are looked for in the system build.prop.
                    // try-with-resources closes the stream, and a missing or unreadable file
                    // leaves the flag false, so no dialog appears.
                    try (FileInputStream buildProp = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"))) {
                        Properties properties = new Properties();
                        properties.load(buildProp);
                        isMiuiSystem = properties.getProperty("ro.miui.ui.version.code", null) != null
                                || properties.getProperty("ro.miui.ui.version.name", null) != null
                                || properties.getProperty("ro.miui.internal.storage", null) != null;
                    } catch (final IOException e) {
                        isMiuiSystem = false;
                    }
                    if (isMiuiSystem) {
                        new AlertDialog.Builder(this)
                                .setTitle("权限设置")
                                .setMessage("请在权限管理中,开启相机权限")
                                .setNegativeButton("取消", null)
                                .setPositiveButton("前往设置", new SettingsClickListener(this)).create().show();
                    }

                    // false is returned even after the request and dialog are shown; the
                    // permission answer reaches onRequestPermissionsResult later.
                    return false;
                }
            }
            return true;
        } else
            return true;
    }


    /**
     * Builds and shows a bottom sheet with camera, album and cancel options. The option views are
     * created here from the builder's lists, so options and selectListeners must stay the same
     * length and in the same order.
     */
    public final void showImageSourceDialog() {
        BottomDialog.Builder dialogBuilder = new BottomDialog.Builder(this);
        dialogBuilder.title = "选择图片";
        // The camera option dismisses the sheet first. It then launches the capture intent with
        // request code 1 only if permissions are already granted; otherwise nothing launches on
        // this tap.
        BottomDialog.OnOptionSelectedListener cameraListener = new BottomDialog.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(BottomDialog dialog) {
                dialog.dismiss();
                if (checkPermissions()) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, 1);
                }
            }
        };
        dialogBuilder.options.add("相机");
        dialogBuilder.selectListeners.add(cameraListener);
        // The album option sets the shared ImagePicker singleton to the first folder and single
        // selection before opening the grid with request code 102. If permissions are missing the
        // sheet stays open and a toast explains why.
        BottomDialog.OnOptionSelectedListener albumListener = new BottomDialog.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(BottomDialog dialog) {
                if (checkPermissions()) {
                    // 开启一个相册
                    ImagePicker.getInstance().selectedFolderIndex = 0;
                    ImagePicker.getInstance().selectLimit = 1;
                    ImagePicker.getInstance().multiMode = false;
                    Intent intent = new Intent(RealNameAuthActivity.this, ImagesGridActivity.class);
                    startActivityForResult(intent, 102);

                    dialog.dismiss();
                } else {
                    Toast.makeText(RealNameAuthActivity.this, "获取相册权限不足，请在设置里面授权", Toast.LENGTH_SHORT).show();
                }
            }
        };
        dialogBuilder.options.add("相册");
        dialogBuilder.selectListeners.add(albumListener);

        BottomDialog.OnOptionSelectedListener cancelListener = new BottomDialog.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(BottomDialog dialog) {
                dialog.dismiss();
            }
        };
        // The cancel row is wired to cancelListener through DialogCancelClickListener further
        // down, and only because both cancelText and cancelListener are non-null.
        dialogBuilder.cancelText = "取消";
        dialogBuilder.cancelListener = cancelListener;
        // The sheet view is inflated and attached only when the builder already holds a dialog
        // instance.
        if (dialogBuilder.dialog != null) {
            View view = LayoutInflater.from(dialogBuilder.context).inflate(R.layout.layout_bottom_sheet, null);
            TextView titleView = view.findViewById(R.id.sheet_title);
            TextView cancelView = view.findViewById(R.id.sheet_cancel);
            LinearLayout optionLayout = view.findViewById(R.id.sheet_options);
            if (dialogBuilder.title != null) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(dialogBuilder.title);
            } else {
                titleView.setVisibility(View.GONE);
            }
            if (dialogBuilder.cancelText != null) {
                cancelView.setVisibility(View.VISIBLE);
                cancelView.setText(dialogBuilder.cancelText);
                if (dialogBuilder.cancelListener != null) {
                    cancelView.setOnClickListener(new DialogCancelClickListener(dialogBuilder));
                }
            } else {
                cancelView.setVisibility(View.GONE);
            }
            if (!dialogBuilder.options.isEmpty()) {
                // 逐项添加选项，选项之间用分隔线隔开
                for (int i = 0; i < dialogBuilder.options.size(); i++) {
                    CharSequence optionText = dialogBuilder.options.get(i);
                    // Option i is paired with listener i, which gives camera at index 0 and album
                    // at index 1.
                    BottomDialog.OnOptionSelectedListener optionListener = dialogBuilder.selectListeners.get(i);
                    View divider = new View(dialogBuilder.context);
                    // The divider is one pixel high and spans the full width.
                    divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                    divider.setBackgroundColor(Color.parseColor("#CCDCDCDC"));
                    TextView optionView = new TextView(dialogBuilder.context);
                    optionView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                    optionView.setGravity(Gravity.CENTER);
                    optionView.setClickable(true);
                    optionView.setText(optionText);
                    optionView.setSingleLine();
                    // 42dp converted to pixels and rounded. At density 2.0 this is 2.0 * 42 + 0.5
                    // = 84.5, which the cast truncates to 84 px.
                    optionView.setMinHeight((int) (dialogBuilder.context.getResources().getDisplayMetrics().density * 42.0F + 0.5F));
                    optionView.setTextColor(Color.parseColor("#007FFF"));
                    if (optionListener != null) {
                        optionView.setOnClickListener(new DialogItemClickListener(dialogBuilder, optionListener));
                    }
                    // Every branch below assigns sheet_option_bg, so an option's position does not
                    // change its background.
                    if (dialogBuilder.title == null) {
                        if (dialogBuilder.options.size() == 1) {
                            optionView.setBackgroundResource(R.drawable.sheet_option_bg);
                        } else if (i == 0) {
                            optionView.setBackgroundResource(R.drawable.sheet_option_bg);
                        } else if (i == dialogBuilder.options.size() - 1) {
                            optionView.setBackgroundResource(R.drawable.sheet_option_bg);
                        } else {
                            optionView.setBackgroundResource(R.drawable.sheet_option_bg);
                        }
                    } else if (dialogBuilder.options.size() == 1) {
                        optionView.setBackgroundResource(R.drawable.sheet_option_bg);
                    } else if (i == dialogBuilder.options.size() - 1) {
                        optionView.setBackgroundResource(R.drawable.sheet_option_bg);
                    } else {
                        optionView.setBackgroundResource(R.drawable.sheet_option_bg);
                    }
                    // 10dp of padding on each side. At density 3.0 this is 30.5, which becomes 30
                    // px.
                    int padding = (int) (dialogBuilder.context.getResources().getDisplayMetrics().density * 10.0F + 0.5F);
                    optionView.setPadding(padding, padding, padding, padding);
                    // With a title, every option gets a divider above it, including the first,
                    // which separates it from the title. Without a title, only options after the
                    // first get one.
                    if (dialogBuilder.title != null) {
                        optionLayout.addView(divider);
                    } else if (i != 0) {
                        optionLayout.addView(divider);
                    }
                    optionLayout.addView(optionView);
                }
            } else {
                // With no options the option list is hidden, leaving only the title and cancel
                // rows.
                optionLayout.setVisibility(View.GONE);
            }
            // The sheet closes on back or on a touch outside, in addition to the cancel row.
            dialogBuilder.dialog.setCancelable(true);
            dialogBuilder.dialog.setCanceledOnTouchOutside(true);
            dialogBuilder.dialog.setContentView(view);
        }
        dialogBuilder.dialog.show();
    }

    /**
     * Every clickable view, including the checkbox, routes to this activity's onClick, which
     * switches on the view id.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_realname_authentication_2);
        setTitleText("实名认证");
        imageEncoder = new ImageUtils();
        // 获取ImageView引用
        frontImageView = findViewById(R.id.front_id_card);
        backImageView = findViewById(R.id.back_id_card);

        // 正面图片点击监听
        frontImageView.setOnClickListener(this);

        // 反面图片点击监听
        backImageView.setOnClickListener(this);

        // 提交按钮点击监听
        findViewById(R.id.bt_submit).setOnClickListener(this);

        agreementCheckBox = findViewById(R.id.cb_agreement);
        agreementCheckBox.setOnClickListener(this);

        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.tv_lb_agreement).setOnClickListener(this);
        findViewById(R.id.tv_secrecy_agreement).setOnClickListener(this);

        TextView tv = findViewById(R.id.tv_hint);
        // Both spans are joined into one string and parsed in legacy HTML mode, so each font tag
        // keeps its own color.
        tv.setText(Html.fromHtml("<font color='#0063ff'>" + "出现以下问题，将影响您的额度申请：" + "</font>" +
                        "<font color='#df4443'>" + "出现以下问题，将影响您的额度申请：" + "</font>",
                Html.FROM_HTML_MODE_LEGACY));
    }

    /**
     * Code 0 launches the camera if the first result is granted. Code 2 is the code
     * checkPermissions uses. For code 2 a toast appears if any result is denied; when all are
     * granted it only forwards to super and opens no picker, so the user must tap the option
     * again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0: // 相机
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
                } else {
                    Toast.makeText(this, "需要允许相机权限", Toast.LENGTH_SHORT).show();
                }
                break;
            case 2: // 读取相册
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, "需要允许相册访问权限", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }

    }

    /**
     * resultCode is not checked here. Each branch relies on the data intent or on the picker's
     * stored selection instead.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The camera intent carries no output URI, so the image arrives as a Bitmap under the
        // "data" extra. Null data or null extras skip this branch entirely.
        if (requestCode == 1 && data != null && data.getExtras() != null) {
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");

            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
            Date date = new Date(System.currentTimeMillis());
            // The name is a 14-digit timestamp. Two captures in the same second get the same name,
            // and the second write replaces the first file.
            String imgTime = format.format(date);

            File filePictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            String picturesPath = filePictures.getAbsolutePath();
            Log.d("onActivityResult", "picturesPath:" + picturesPath);
            String imagePath = picturesPath + File.separator + imgTime + ".jpg";
            Log.d("onActivityResult", "imagePath:" + imagePath + "----------保存路径1");
            File imageFile = new File(imagePath);
            try {
                // When external storage is not mounted, nothing is written, no path is stored and
                // no message is shown.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

                    // Creates the public Pictures directory if it is missing, so that opening the
                    // output stream does not fail.
                    if (!imageFile.getParentFile().exists()) {
                        imageFile.getParentFile().mkdirs();
                    }
                    BufferedOutputStream bos = new BufferedOutputStream(
                            new FileOutputStream(imageFile));
                    // 格式为 JPEG
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                    bos.flush();
                    bos.close();
                    // Stores the path, once the file is written, in the slot chosen by currentSide.
                    // Submit requires both slots to be non-null.
                    if (currentSide == 1) {
                        frontImagePath = imagePath;
                    } else {
                        backImagePath = imagePath;
                    }

                    AccountNavigator.loadImage(WellApplication.appContext, "file://" + imagePath)
                            .into(currentSide == 1 ? frontImageView : backImageView);

                }
            } catch (FileNotFoundException e) {
                // Write failures are only logged. The path is not stored, because the assignment
                // above runs only after a successful write.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else if (requestCode == 102) {//相册
            // Copies the singleton's current selection. If it is empty, neither path changes and
            // no view is updated.
            ImagePicker imagePicker = ImagePicker.getInstance();
            ArrayList<ImageItem> images = new ArrayList<>();
            images.addAll(imagePicker.selectedImages);
            if (images.size() > 0) {
                // Only the first image is used, which matches the selectLimit of 1 set before the
                // grid opens.
                String imagePath = images.get(0).path;
                if (currentSide == 1) {
                    frontImagePath = imagePath;
                } else {
                    backImagePath = imagePath;
                }
                AccountNavigator.loadImage(WellApplication.appContext, "file://" + imagePath)
                        .into(currentSide == 1 ? frontImageView : backImageView);

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.front_id_card:
                // currentSide is set before the sheet opens so that the later onActivityResult
                // stores the image in the right slot.
                currentSide = 1;
                showImageSourceDialog();
                break;
            case R.id.back_id_card:
                currentSide = 2;
                showImageSourceDialog();
                break;
            case R.id.bt_submit:
                // The agreement is checked before the paths, so an unchecked box is reported
                // first, even when images are also missing.
                if (!agreementCheckBox.isChecked()) {
                    Toast.makeText(RealNameAuthActivity.this, "请同意协议", Toast.LENGTH_SHORT).show();
                } else if (frontImagePath == null || backImagePath == null) {
                    Toast.makeText(this, "请先选择身份证正反面图片", Toast.LENGTH_SHORT).show();
                } else {
                    // 处理提交逻辑
                    showLoading("");
                    // Resetting to 0 keeps counts from an earlier submit from carrying over. For
                    // example, front succeeds and the count becomes 1, then back succeeds and it
                    // becomes 2, which opens the next screen. If either side fails, the count
                    // never reaches 2.
                    recognizedSides.set(0);
                    // Both images are encoded before the requests go out, with 1 marking the front
                    // side and 2 the back.
                    String frontIdCard = imageEncoder.compressToBase64(frontImagePath);
                    HttpUtils.getInstance().recognizeOcr(frontIdCard, 1, new ResultCallback() {
                        @Override
                        public void onError(String msg) {
                            // Each reply dismisses the loading indicator on its own, so the first
                            // reply to arrive hides it.
                            dismissLoading();
                            // The error toast is posted to the UI thread before it is shown.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(RealNameAuthActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        @Override
                        public void onSuccess(Object obj) {
                            dismissLoading();
                            OCRbean ocrBean = (OCRbean) obj;
                            // Success requires a non-null data object whose codeX is the string
                            // "0". Once both sides succeed, the profile is refreshed and
                            // CertificationActivity opens. Any other reply is dropped without a message.
                            if (ocrBean.getData() != null && ocrBean.getData().getCodeX() != null &&
                                    ocrBean.getData().getCodeX().equals("0") && recognizedSides.incrementAndGet() == 2) {
                                // incrementAndGet runs only after the codeX test passes, because
                                // && stops at the first false test, so failed replies never add to
                                // the count.
                                HttpUtils.getInstance().fetchAboutMe(true, null);
                                startActivity(new Intent(RealNameAuthActivity.this, CertificationActivity.class));
                            }
                        }
                    });
                    // The back side mirrors the front callback, sharing the same counter, so
                    // either reply can be the one that reaches 2.
                    HttpUtils.getInstance().recognizeOcr(imageEncoder.compressToBase64(backImagePath), 2, new ResultCallback() {
                        @Override
                        public void onError(String msg) {
                            dismissLoading();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(RealNameAuthActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        @Override
                        public void onSuccess(Object obj) {
                            dismissLoading();
                            OCRbean ocrBean = (OCRbean) obj;
                            if (ocrBean.getData() != null && ocrBean.getData().getCodeX() != null &&
                                    ocrBean.getData().getCodeX().equals("0") && recognizedSides.incrementAndGet() == 2) {
                                HttpUtils.getInstance().fetchAboutMe(true, null);
                                startActivity(new Intent(RealNameAuthActivity.this, CertificationActivity.class));
                            }
                        }
                    });
                }
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_lb_agreement:
                // WebActivity receives the page through the "url" and "name" extras.
                Intent agreement = new Intent();
                agreement.setClass(this, WebActivity.class);
                Bundle extras = new Bundle();
                extras.putString("url", AppConfig.idCardAuthUrl);
                extras.putString("name", "身份采集协议书");
                agreement.putExtras(extras);
                startActivity(agreement);
                break;
            case R.id.tv_secrecy_agreement:
                // Same extras as the other agreement link, set directly on the intent.
                Intent privacy = new Intent(this, WebActivity.class);
                privacy.putExtra("url", AppConfig.privacyUrl);
                privacy.putExtra("name", "隐私协议");
                startActivity(privacy);
                break;
            // Clicks on cb_agreement end up here. The checkbox toggles its own state.
            default:
                break;
        }
    }
}
