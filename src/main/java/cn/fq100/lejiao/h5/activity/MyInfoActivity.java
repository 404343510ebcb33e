/*
 * Shows the signed-in user's profile and lets each row be edited. onCreate loads the base info
 * once from LeJiaoApiHelper and fills the rows. For identity type 1 it also reveals and fills six
 * extra rows. Tapping a row starts an editor screen with its own request code, and
 * onActivityResult writes the returned value back into the matching TextView. The head image takes
 * a longer path: choose gallery or camera, then the system crop screen returns a 250x250 bitmap,
 * which is JPEG-encoded, Base64-uploaded and shown from the returned URL. tempFile carries the
 * camera photo across these callbacks until the crop result deletes it.
 */
package cn.fq100.lejiao.h5.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.fq100.lejiao.h5.R;
import cn.fq100.lejiao.h5.common.CircleDisplayr;
import cn.fq100.lejiao.h5.helper.CommonHelper;
import cn.fq100.lejiao.h5.helper.InitHelper;
import cn.fq100.lejiao.h5.helper.LeJiaoApiHelper;
import cn.fq100.lejiao.h5.helper.SharedPreferencesHelper;
import cn.fq100.lejiao.h5.model.JsonResultModel;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料页面
 *
 **/
public class MyInfoActivity extends AuthActivity implements View.OnClickListener {
    /* 拍照回调 */
    private static final int PHOTO_REQUEST_CAREMA = 1;
    /* 相册回调 */
    private static final int PHOTO_REQUEST_GALLERY = 2;
    /* 裁剪回调 */
    private static final int PHOTO_REQUEST_CUT = 3;
    /* 头像文件名 */
    private static final String PHOTO_FILE_NAME = "jiajiao100_headimg.jpg";
    /*头像文件*/
    private File tempFile;
    /**
     * Built in onCreate and shared by initView and the upload result, so every head image shows
     * through the same circular displayer, with the default head as stub and failure image.
     */
    private DisplayImageOptions displayImageOptions;
    /**
     * Starts as the default head URL and is replaced by the server's headimg value in initView.
     */
    private String headImgUrl = InitHelper.defaultHeadImg;
    //region 控件映射
    @BindView(R.id.my_info_iv_head)
    ImageView myInfoIvHead;
    @BindView(R.id.my_info_tv_realname)
    TextView myInfoTvRealname;
    @BindView(R.id.my_info_tv_idcard)
    TextView myInfoTvIdcard;
    @BindView(R.id.my_info_tv_sex)
    TextView myInfoTvSex;
    @BindView(R.id.my_info_tv_fixedtelephone)
    TextView myInfoTvFixedtelephone;
    @BindView(R.id.my_info_tv_qq)
    TextView myInfoTvQq;
    @BindView(R.id.my_info_tv_address)
    TextView myInfoTvAddress;
    @BindView(R.id.my_info_tv_servicerange)
    TextView myInfoTvServicerange;
    @BindView(R.id.my_info_tv_currstatus)
    TextView myInfoTvCurrstatus;
    @BindView(R.id.my_info_tv_graduation)
    TextView myInfoTvGraduation;
    @BindView(R.id.my_info_tv_education)
    TextView myInfoTvEducation;
    @BindView(R.id.my_info_tv_abstract)
    TextView myInfoTvAbstract;
    @BindView(R.id.my_info_tv_introduction)
    TextView myInfoTvIntroduction;
    @BindView(R.id.my_info_tv_phone)
    TextView myInfoTvPhone;
    @BindView(R.id.my_info_tv_cert)
    TextView myInfoTvCert;
    @BindView(R.id.my_info_tv_experience)
    TextView myInfoTvExperience;
    @BindView(R.id.my_info_tr_realname)
    TableRow myInfoTrRealname;
    @BindView(R.id.my_info_tr_idcard)
    TableRow myInfoTrIdcard;
    @BindView(R.id.my_info_tr_sex)
    TableRow myInfoTrSex;
    @BindView(R.id.my_info_tr_fixedtelephone)
    TableRow myInfoTrFixedtelephone;
    @BindView(R.id.my_info_tr_qq)
    TableRow myInfoTrQq;
    @BindView(R.id.my_info_tr_address)
    TableRow myInfoTrAddress;
    @BindView(R.id.my_info_tl)
    TableLayout myInfoTl;
    @BindView(R.id.my_info_tr_servicerange)
    TableRow myInfoTrServicerange;
    @BindView(R.id.my_info_tr_currstatus)
    TableRow myInfoTrCurrstatus;
    @BindView(R.id.my_info_tr_graduation)
    TableRow myInfoTrGraduation;
    @BindView(R.id.my_info_tr_education)
    TableRow myInfoTrEducation;
    @BindView(R.id.my_info_tr_abstract)
    TableRow myInfoTrAbstract;
    @BindView(R.id.my_info_tr_introduction)
    TableRow myInfoTrIntroduction;
    @BindView(R.id.my_info_tr_cert)
    TableRow myInfoTrCert;
    @BindView(R.id.my_info_tr_head)
    TableRow myInfoTrHead;
    @BindView(R.id.my_info_tr_phone)
    TableRow myInfoTrPhone;
    @BindView(R.id.my_info_tr_experience)
    TableRow myInfoTrExperience;

    //endregion

    /**
     * 页面启动
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The inherited onCreate runs first and may set isBreak.
        super.onCreate(savedInstanceState);
        // When isBreak is true nothing below runs, so no layout is set and the bound fields stay
        // null.
        if (!isBreak) {
            setContentView(R.layout.activity_my_info);
            ButterKnife.bind(this);
            // Must be built before initView, which passes these options to ImageLoader.
            displayImageOptions = new DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.default_head) // 设置图片下载期间显示的图片
                    .showImageForEmptyUri(R.mipmap.ic_launcher)  // 设置图片Uri为空或是错误的时候显示的图片
                    .showImageOnFail(R.drawable.default_head)  // 设置图片加载或解码过程中发生错误显示的图片
                    .cacheInMemory(true)  // 设置下载的图片是否缓存在内存中
                    .cacheOnDisc(true)  // 设置下载的图片是否缓存在SD卡中
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .displayer(new CircleDisplayr(0))
                    .build();
            // Only identity_type 1 fills and shows the six extra rows. Any other stored value,
            // including the default 0, takes type 2 and leaves those rows as the layout declares
            // them.
            if (SharedPreferencesHelper.getInt(this, "identity_type", 0) == 1) {
                initView(1);
                myInfoTrServicerange.setVisibility(View.VISIBLE);
                myInfoTrCurrstatus.setVisibility(View.VISIBLE);
                myInfoTrGraduation.setVisibility(View.VISIBLE);
                myInfoTrEducation.setVisibility(View.VISIBLE);
                myInfoTrAbstract.setVisibility(View.VISIBLE);
                myInfoTrIntroduction.setVisibility(View.VISIBLE);
            } else {
                initView(2);
            }
            // Listeners are set on every row, including the extra ones, whatever the identity
            // type, and all clicks go to onClick below.
            myInfoTrHead.setOnClickListener(this);
            myInfoTrRealname.setOnClickListener(this);
            myInfoTrIdcard.setOnClickListener(this);
            myInfoTrSex.setOnClickListener(this);
            myInfoTrFixedtelephone.setOnClickListener(this);
            myInfoTrQq.setOnClickListener(this);
            myInfoTrAddress.setOnClickListener(this);
            myInfoTrServicerange.setOnClickListener(this);
            myInfoTrCurrstatus.setOnClickListener(this);
            myInfoTrGraduation.setOnClickListener(this);
            myInfoTrEducation.setOnClickListener(this);
            myInfoTrAbstract.setOnClickListener(this);
            myInfoTrIntroduction.setOnClickListener(this);
            myInfoTrPhone.setOnClickListener(this);
            myInfoTrExperience.setOnClickListener(this);
        }
    }

    /**
     * 获取个人基础资料
     *
     * @param type 身份信息
     */
    private void initView(int type) {
        // On failure the server message is toasted and every row keeps its layout text.
        JsonResultModel jsonResultModel = LeJiaoApiHelper.getUserBaseInfo();
        if (jsonResultModel.isSuccess()) {
            JSONObject jsonObject = jsonResultModel.getData();
            try {
                if (jsonObject != null) {
                    // headimg is read from the top level before the code moves into the nested
                    // member object.
                    headImgUrl = jsonObject.getString("headimg");
                    // Values shorter than 5 characters fall back to the default image. For
                    // example, an empty string or the 4-character "null" that org.json returns for
                    // a JSON null both show the default head.
                    if (headImgUrl.length() < 5) {
                        ImageLoader.getInstance().displayImage(InitHelper.defaultHeadImg, myInfoIvHead, displayImageOptions);
                    } else {
                        ImageLoader.getInstance().displayImage(headImgUrl, myInfoIvHead, displayImageOptions);
                    }
                    // From here on jsonObject is the member object, and all remaining keys are
                    // read from it.
                    jsonObject = jsonObject.getJSONObject("member");
                    // getString yields the text "null" for a JSON null, so comparing against
                    // "null" is what maps unset fields to 未设置. A missing key throws JSONException
                    // instead, and the rows after it stay unfilled.
                    myInfoTvRealname.setText(jsonObject.getString("姓名").equals("null") ? "未设置" : jsonObject.getString("姓名"));
                    myInfoTvIdcard.setText(jsonObject.getString("身份证").equals("null") ? "未设置" : jsonObject.getString("身份证"));
                    // Stored value "1" shows 男 and any other non-null value shows 女.
                    myInfoTvSex.setText(jsonObject.getString("性别").equals("null") ? "未设置" : (jsonObject.getString("性别").equals("1") ? "男" : "女"));
                    String phone = jsonObject.getString("手机号");
                    if (phone.length() > 10) {
                        // Masks the middle of numbers longer than 10 characters. For example,
                        // "12345678901" becomes "1234" + "****" + "901" = "1234****901".
                        phone = phone.substring(0, 4) + "****" + phone.substring(8);
                    }
                    myInfoTvPhone.setText(phone.equals("null") ? "未设置" : phone);
                    myInfoTvFixedtelephone.setText(jsonObject.getString("固定电话").equals("null") ? "未设置" : jsonObject.getString("固定电话"));
                    myInfoTvQq.setText(jsonObject.getString("qq").equals("null") ? "未设置" : jsonObject.getString("qq"));
                    myInfoTvAddress.setText(jsonObject.getString("常住地址").equals("null") ? "未设置" : jsonObject.getString("常住地址"));
                    if (type == 1) {
                        // The stored number is divided by 1000 with integer division. For example,
                        // "5000" shows 附近5公里 and "1500" shows 附近1公里.
                        myInfoTvServicerange.setText(jsonObject.getString("服务范围").equals("null") ? "未设置" : "附近" + (Integer.valueOf(jsonObject.getString("服务范围")) / 1000) + "公里");
                        myInfoTvCurrstatus.setText(jsonObject.getString("目前状态").equals("null") ? "未设置" : jsonObject.getString("目前状态"));
                        myInfoTvGraduation.setText(jsonObject.getString("毕业院校").equals("null") ? "未设置" : jsonObject.getString("毕业院校"));
                        // The raw education value is shown through CommonHelper.getEducation, not
                        // as stored.
                        myInfoTvEducation.setText(jsonObject.getString("学历").equals("null") ? "未设置" : CommonHelper.getEducation(jsonObject.getString("学历")));
                        myInfoTvAbstract.setText(jsonObject.getString("简介").equals("null") ? "未设置" : jsonObject.getString("简介"));
                        myInfoTvIntroduction.setText(jsonObject.getString("介绍").equals("null") ? "未设置" : jsonObject.getString("介绍"));
                    }
                }
            } catch (JSONException e) {
                // Any field already set before the failing key keeps its new text.
                e.printStackTrace();
            }
        } else {
            Toast.makeText(getApplicationContext(), jsonResultModel.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 各个控件的点击事件，主要是修改个人资料
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Each editable row starts a screen with request code 101 to 114. onActivityResult matches
        // on that code, so a code here and its case there must change together.
        switch (view.getId()) {
            case R.id.my_info_tr_head:
                // Index 0 is the gallery and index 1 the camera; the which check below depends on
                // this order.
                final CharSequence[] items = {"相册", "拍照"};
                AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("选择图片").setItems(items,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {
                                    // 选择本地照片
                                    Intent intent = new Intent(Intent.ACTION_PICK);
                                    intent.setType("image/*");
                                    // The picked image comes back as PHOTO_REQUEST_GALLERY and is
                                    // then sent on to crop.
                                    startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                                } else {
                                    // 拍照
                                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    // The camera is only launched when external storage is
                                    // mounted, because its photo goes to a file there.
                                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                        // tempFile is set before launch so the camera result and
                                        // the later cleanup can find the same file.
                                        tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
                                        Uri uri = Uri.fromFile(tempFile);
                                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                        startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
                                    } else {
                                        Toast.makeText(MyInfoActivity.this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
                                    }

                                }
                            }
                        });
                builder.create().show();

                break;
            case R.id.my_info_tr_realname:
                Intent intentRealname = new Intent(getApplicationContext(), InfoEditActivity.class);
                intentRealname.putExtra("type", "realname");
                // InfoEditActivity gets the field key plus the currently shown text, which may be
                // the placeholder 未设置.
                intentRealname.putExtra("value", myInfoTvRealname.getText().toString());
                startActivityForResult(intentRealname, 101);
                break;
            case R.id.my_info_tr_idcard:
                Intent intentIdcard = new Intent(getApplicationContext(), InfoEditActivity.class);
                intentIdcard.putExtra("type", "idcard");
                intentIdcard.putExtra("value", myInfoTvIdcard.getText().toString());
                startActivityForResult(intentIdcard, 102);
                break;
            case R.id.my_info_tr_sex:
                Intent intentSex = new Intent(getApplicationContext(), InfoEditActivity.class);
                intentSex.putExtra("type", "sex");
                intentSex.putExtra("value", myInfoTvSex.getText().toString());
                startActivityForResult(intentSex, 103);
                break;
            case R.id.my_info_tr_phone:
                // No current value is passed for the phone; the result returns under 113.
                Intent intentPhone = new Intent(getApplicationContext(), BindPhoneActivity.class);
                startActivityForResult(intentPhone, 113);
                break;
            case R.id.my_info_tr_fixedtelephone:
                Intent intentFixedtelephone = new Intent(getApplicationContext(), InfoEditActivity.class);
                intentFixedtelephone.putExtra("type", "fixedtelephone");
                intentFixedtelephone.putExtra("value", myInfoTvFixedtelephone.getText().toString());
                startActivityForResult(intentFixedtelephone, 104);
                break;
            case R.id.my_info_tr_qq:
                Intent intentQq = new Intent(getApplicationContext(), InfoEditActivity.class);
                intentQq.putExtra("type", "qq");
                intentQq.putExtra("value", myInfoTvQq.getText().toString());
                startActivityForResult(intentQq, 105);
                break;
            case R.id.my_info_tr_address:
                Intent intentAddress = new Intent(getApplicationContext(), InfoEditActivity.class);
                intentAddress.putExtra("type", "address");
                intentAddress.putExtra("value", myInfoTvAddress.getText().toString());
                startActivityForResult(intentAddress, 106);
                break;
            case R.id.my_info_tr_servicerange:
                Intent intentServicerange = new Intent(getApplicationContext(), InfoEditActivity.class);
                intentServicerange.putExtra("type", "servicerange");
                intentServicerange.putExtra("value", myInfoTvServicerange.getText().toString());
                startActivityForResult(intentServicerange, 107);
                break;
            case R.id.my_info_tr_currstatus:
                Intent intentCurrstatus = new Intent(getApplicationContext(), InfoEditActivity.class);
                intentCurrstatus.putExtra("type", "currstatus");
                intentCurrstatus.putExtra("value", myInfoTvCurrstatus.getText().toString());
                startActivityForResult(intentCurrstatus, 108);
                break;
            case R.id.my_info_tr_graduation:
                Intent intentGraduation = new Intent(getApplicationContext(), InfoEditActivity.class);
                intentGraduation.putExtra("type", "graduation");
                intentGraduation.putExtra("value", myInfoTvGraduation.getText().toString());
                startActivityForResult(intentGraduation, 109);
                break;
            case R.id.my_info_tr_education:
                Intent intentEducation = new Intent(getApplicationContext(), InfoEditActivity.class);
                intentEducation.putExtra("type", "education");
                intentEducation.putExtra("value", myInfoTvEducation.getText().toString());
                startActivityForResult(intentEducation, 110);
                break;
            case R.id.my_info_tr_abstract:
                Intent intentAbstract = new Intent(getApplicationContext(), InfoEditActivity.class);
                intentAbstract.putExtra("type", "abstract");
                intentAbstract.putExtra("value", myInfoTvAbstract.getText().toString());
                startActivityForResult(intentAbstract, 111);
                break;
            case R.id.my_info_tr_introduction:
                Intent intentIntroduction = new Intent(getApplicationContext(), InfoEditActivity.class);
                intentIntroduction.putExtra("type", "introduction");
                intentIntroduction.putExtra("value", myInfoTvIntroduction.getText().toString());
                startActivityForResult(intentIntroduction, 112);
                break;
            case R.id.my_info_tr_experience:
                Intent intentExperience = new Intent(getApplicationContext(), ExperienceActivity.class);
                // Request code 114 has no case in onActivityResult, so this screen's result
                // changes no row here.
                startActivityForResult(intentExperience, 114);
                break;
            default:
                break;
        }
    }

    /**
     * Activity回调
     *
     * @param requestCode 回调请求码
     * @param resultCode  回调结果码
     * @param data        回调数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK returns early, so a cancelled edit or crop leaves the
        // shown values unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case PHOTO_REQUEST_GALLERY:
                if (data != null) {
                    // 得到图片的Uri
                    Uri uri = data.getData();
                    // The gallery result carries the image Uri in data, and it goes straight to
                    // the crop screen.
                    crop(uri);
                }
                break;
            case PHOTO_REQUEST_CAREMA:
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    // The camera returns no image in data; the photo is read from the file it was
                    // launched with, named again here if this screen was recreated meanwhile.
                    if (tempFile == null) tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
                    // The crop screen reads the full-size photo from the file the camera wrote.
                    crop(Uri.fromFile(tempFile));
                } else {
                    Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
                }
                break;
            case PHOTO_REQUEST_CUT:
                if (data != null) {
                    // The crop screen returns the bitmap itself in the "data" extra because crop
                    // asks for return-data. A null bitmap throws here, and the catch below tells
                    // the user.
                    Bitmap bitmap = data.getParcelableExtra("data");
                    try {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // Quality 100 keeps the cropped bitmap at full JPEG quality before
                        // encoding.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                        // Base64.DEFAULT inserts line breaks in the encoded text, and that string
                        // is sent as is.
                        String base64 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                        baos.close();
                        // The file name joins the user's uid and the current millisecond time. For
                        // example, uid 42 gives "42_" followed by the millis and ".jpg", so
                        // repeated uploads get distinct names.
                        JsonResultModel jsonResultModel = LeJiaoApiHelper.uploadHeadImg(currentUserModel.getUid() + "_" + System.currentTimeMillis() + ".jpg", base64, "image/jpeg");
                        if (jsonResultModel.isSuccess()) {
                            // getExtend is taken to be the new image URL and is shown with the
                            // same circular options.
                            ImageLoader.getInstance().displayImage(jsonResultModel.getExtend(), myInfoIvHead, displayImageOptions);
                            // Raises the shared refresh flag after a successful head change; a
                            // name change at 101 does the same.
                            CommonHelper.isRefresh = true;
                        } else {
                            Toast.makeText(getApplicationContext(), jsonResultModel.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any failure from a null bitmap to the upload call ends in this generic
                        // toast; the head image keeps its old picture.
                        Toast.makeText(getApplicationContext(), "头像上传失败", Toast.LENGTH_SHORT).show();
                    }
                }
                // The temp photo is deleted on every crop result, whether the upload worked or
                // not. For a gallery pick tempFile is either null or an older camera file.
                try {
                    if (tempFile != null && tempFile.exists()) {
                        tempFile.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 101:
                // The editor returns the new text under "value". RESULT_OK with null data would
                // throw here, and the same holds for the other edit cases below.
                myInfoTvRealname.setText(data.getStringExtra("value"));
                CommonHelper.isRefresh = true;
                break;
            case 102:
                myInfoTvIdcard.setText(data.getStringExtra("value"));
                break;
            case 103:
                // The sex editor returns a code, not a label: "1" shows 男, anything else shows 女.
                myInfoTvSex.setText(data.getStringExtra("value").equals("1") ? "男" : "女");
                break;
            case 104:
                myInfoTvFixedtelephone.setText(data.getStringExtra("value"));
                break;
            case 105:
                myInfoTvQq.setText(data.getStringExtra("value"));
                break;
            case 106:
                myInfoTvAddress.setText(data.getStringExtra("value"));
                break;
            case 107:
                // The same integer division as in initView: "3000" shows 附近3公里.
                myInfoTvServicerange.setText("附近" + (Integer.valueOf(data.getStringExtra("value")) / 1000) + "公里");
                break;
            case 108:
                myInfoTvCurrstatus.setText(data.getStringExtra("value"));
                break;
            case 109:
                myInfoTvGraduation.setText(data.getStringExtra("value"));
                break;
            case 110:
                // The education editor returns a raw value, which getEducation maps for display as
                // in initView.
                myInfoTvEducation.setText(CommonHelper.getEducation(data.getStringExtra("value")));
                break;
            case 111:
                myInfoTvAbstract.setText(data.getStringExtra("value"));
                break;
            case 112:
                myInfoTvIntroduction.setText(data.getStringExtra("value"));
                break;
            case 113:
                String phone = data.getStringExtra("value");
                if (phone.length() > 10) {
                    // This masks differently from initView: "12345678901" becomes "123" + "****" +
                    // "8901" = "123****8901".
                    phone = phone.substring(0, 3) + "****" + phone.substring(7);
                }
                myInfoTvPhone.setText(phone);
                break;
        }

    }

    /**
     * 裁剪图片，启动系统裁剪页面
     *
     * @param uri 图片等资源的Uri路径
     */
    private void crop(Uri uri) {
        // 裁剪图片意图
        Intent intent = new Intent("com.android.camera.action.CROP");
        // Sends the image Uri to the system crop action, so crop runs for both gallery and camera
        // images.
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // 裁剪框的比例，1：1
        intent.putExtra("aspectX", 1);
        // A 1:1 ratio keeps the selection square so the circular displayer shows it without
        // distortion.
        intent.putExtra("aspectY", 1);
        // 裁剪后输出图片的尺寸大小
        intent.putExtra("outputX", 250);
        // A 250x250 output keeps the returned bitmap small enough to send back in the result
        // intent.
        intent.putExtra("outputY", 250);

        intent.putExtra("outputFormat", "JPEG");// 图片格式
        intent.putExtra("noFaceDetection", true);// 取消人脸识别
        // return-data makes the crop screen put the bitmap in the "data" extra, which
        // PHOTO_REQUEST_CUT reads, instead of writing a file.
        intent.putExtra("return-data", true);
        // 开启一个带有返回值的Activity，请求码为PHOTO_REQUEST_CUT
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

}
