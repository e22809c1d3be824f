/*
 * Builds the "mine" tab: the account header, login and logout buttons, order shortcuts, a grid of
 * service shortcuts, customer-service contacts and a flow for changing the avatar. Login state is
 * read from mCache through ApiCache whenever the view is created or resumed, after the login page
 * returns, and when it is cleared by the logout dialog or a "logout" broadcast. For the avatar, a
 * tap opens a popup, initFile fixes a temp path, and the camera or gallery result goes to a square
 * crop. The crop result is then decoded, saved, uploaded in pushPersonHeader and shown from the
 * server's path. The root view is created once per instance, detached in onDestroyView and
 * returned again by later onCreateView calls, so listeners, the popup and the receiver are set up
 * only once.
 */
package com.yn.yjt.fragment;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.yn.yjt.Manifest;
import com.yn.yjt.R;
import com.yn.yjt.adapter.SerPictureAdapter;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.api.ApiCache;
import com.yn.yjt.core.ActionCallbackListener;
import com.yn.yjt.model.CustomerModel;
import com.yn.yjt.model.PictureModel;
import com.yn.yjt.model.QqInfo;
import com.yn.yjt.model.UserBaseInfoModel;
import com.yn.yjt.model.VersionInfo;
import com.yn.yjt.ui.AccountSetActivity;
import com.yn.yjt.ui.LoginActivity;
import com.yn.yjt.ui.MainActivity;
import com.yn.yjt.ui.MemberActivity;
import com.yn.yjt.ui.MyCollecActivity;
import com.yn.yjt.ui.MyOneBuyActivity;
import com.yn.yjt.ui.MySpellGroupActivity;
import com.yn.yjt.ui.RegisterActivity;
import com.yn.yjt.ui.WdddActivity;
import com.yn.yjt.ui.YfqActivity;
import com.yn.yjt.ui.mywallet.DisplayWebActivity;
import com.yn.yjt.ui.mywallet.PurseIndexActivity;
import com.yn.yjt.util.CommonUtils;
import com.yn.yjt.util.FileUtils;
import com.yn.yjt.util.ImageItem;
import com.yn.yjt.util.SDCardUtils;
import com.yn.yjt.util.ToastUtils;
import com.yn.yjt.view.ConformDialog;
import com.yn.yjt.view.MyGridView1;
import com.yn.yjt.view.dialog.DialogCallbackListener;
import com.yn.yjt.volley.VolleyRequest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的页面
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = MineFragment.class.getSimpleName();
    /**
     * Each injected field is dereferenced in init right after super.onCreateView, so all of them
     * must be bound by the time that call returns.
     */
    @InjectView(R.id.llMyorder)
    private RelativeLayout llMyOrder;// 我的订单
    @InjectView(R.id.ll_denglu)
    private LinearLayout llDenglu;// 登录按钮
    @InjectView(R.id.ll_quxiao)
    private LinearLayout llQuXiao;// 注销按钮
    @InjectView(R.id.ll_wait_pay)
    private LinearLayout llWaitPay;// 待支付订单
    @InjectView(R.id.ll_wait_to_pay)
    private LinearLayout llWaitToPay;// 待付款
    @InjectView(R.id.ll_wait_goods)
    private LinearLayout llWaitGoods;// 我的已完成
    @InjectView(R.id.ll_apply_service)
    private LinearLayout llYqx;// 已取消
    @InjectView(R.id.iv_set)
    private ImageView ivSet;// 设置页面
    @InjectView(R.id.iv_denglu)
    private ImageView ivDengLu;// 登录页面
    @InjectView(R.id.tv_zhuce)
    private TextView tvZhuCe;// 注册
    @InjectView(R.id.tv_zhanghao)
    private TextView tvZhangHao;// 账号
    @InjectView(R.id.tv_memberType)
    private TextView memberType;// 用户类型
    @InjectView(R.id.iv_user)
    private ImageView userIcon;// 用户头像

    /**
     * Filled by initServiceView from serOtherPictures; item clicks are routed by position.
     */
    @InjectView(R.id.main_quick_service)
    private MyGridView1 quickService;
    @InjectView(R.id.kefuOnline)
    private RelativeLayout keFuOnline;//在线客服
    @InjectView(R.id.kefuPhone)
    private RelativeLayout keFuPhone;//电话客服
    /**
     * 服务项Item列表
     */
    private List<PictureModel<Integer>> serOtherPictures;
    /**
     * Loaded from the user_base_info cache entry in init and read again in pushPersonHeader before
     * each upload; onResume uses its own local of the same name and leaves this field untouched.
     */
    private UserBaseInfoModel userInfo;
    /**
     * 拍照
     **/
    private final static int TAKE_PICTURE = 1;
    /**
     * 照片库
     **/
    private final static int SELECT_PICTURE = 2;
    /**
     * 裁剪
     **/
    private final static int CROP_PHOTO_CODE = 3;
    /**
     * Stays null until initFile succeeds. photo and selectPhoto do nothing while it is null, and
     * cropPhoto writes its output to this file.
     */
    private File tempFile;
    /**
     * 存放选择的图片
     **/
    private ArrayList<ImageItem> personalPhoto = new ArrayList<ImageItem>();
    /**
     * 弹出框
     **/
    private PopupWindow pop = null;
    /**
     * Inner layout of the popup; it gets the slide-in animation when shown, and its animation is
     * cleared on every dismiss.
     */
    private LinearLayout ll_popup;
    private static RequestQueue mSingleQueue;
    /**
     * initFile builds the path only while this still equals "", so the path is computed once and
     * reused by every later capture and by the crop decode.
     */
    private String fileName = "";
    public static Bitmap bimap;
    /**
     * Holds the local saved path before an upload, then is overwritten with the server's head_icon
     * value after a successful upload.
     */
    private String personalPhotoPath = "";
    /**
     * Endpoint that pushPersonHeader posts the avatar to.
     */
    String urlPic = "http://yjt.example/yjt_user_interface//save_head_icon";
    Map<String, String> map = new HashMap<String, String>();
    /**
     * Registered in init and unregistered in onDestroy.
     */
    private MyReceiver receiver;
    /**
     * Replaced from the cached customer_info in init; the online-service click only uses it when
     * it holds more than one entry.
     */
    List<QqInfo> qqInfos = new ArrayList<>();
    private String qq = "";

    /**
     * Layout resource for this tab's content.
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab4;
    }

    /**
     * Creates the fragment with no arguments; all of its state comes from the cache.
     */
    public static MineFragment newInstance() {
        MineFragment f = new MineFragment();
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A non-null view means this instance already built its UI, so only the login buttons are
        // refreshed. The same view comes back with its listeners, grid and popup intact.
        if (view != null) {
            initLogin(false);
        } else {
            super.onCreateView(inflater, container, savedInstanceState);
            // init must run before initServiceView because it creates the serOtherPictures list
            // that initServiceView clears and fills.
            init();
            initServiceView();
            initLogin(false);
            // 初始化头像选择弹出框
            initPhoto();
        }
        return view;
    }

    /**
     * 初始化照片设置
     */
    private void initPhoto() {
        // initPhoto runs once per fragment instance. The picked images are also reset before each
        // camera capture in photo().
        personalPhoto.clear();
        pop = new PopupWindow(context);

        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.item_popupwindows, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        pop.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        pop.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // An empty background, together with focusable and outside-touchable, lets taps outside
        // the popup and the back key dismiss it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        Button bt1 = (Button) view
                .findViewById(R.id.item_popupwindows_camera);
        Button bt2 = (Button) view
                .findViewById(R.id.item_popupwindows_Photo);
        Button bt3 = (Button) view
                .findViewById(R.id.item_popupwindows_cancel);
        // A tap on the popup's root area closes it, the same as the cancel button.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        // initFile runs first so tempFile exists; if there is no SD card, tempFile stays null and
        // photo returns without opening the camera, though the popup still closes.
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initFile();
                photo();
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        // Same order as the camera button: the path is prepared first, and selectPhoto is a no-op
        // while tempFile is null.
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initFile();
                selectPhoto();
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
    }

    /**
     * 创建文件夹
     */
    private void initFile() {
        // 初始化文件读取对象
        if (fileName.equals("")) {
            // 若SD卡不存在或无法使用，则无法把照片保存到SD卡
            if (SDCardUtils.checkSDCardAvailable()) {
                // The directory is created first and the path is fixed to user_head_photo.jpg
                // under FileUtils.SDPATH. On IOException, fileName stays "" and tempFile null, so
                // the next tap tries again.
                try {
                    FileUtils.createSDDir("");
                    fileName = FileUtils.SDPATH + "user_head_photo.jpg";
                    Log.i(TAG, "path:" + fileName);
                    tempFile = new File(fileName);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // With no usable SD card the user only sees a toast, and both fileName and
                // tempFile stay unset.
                Toast.makeText(this.context, "请插入SD卡", Toast.LENGTH_SHORT).show();
            }
            Log.i(TAG, "fileName:" + fileName);
        }

    }

    /**
     * 拍照获取图片
     */
    private void photo() {
        if (tempFile == null) {
            return;
        }
        personalPhoto.clear();
        Intent openCameraIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes the full photo into tempFile rather than returning
        // it in the result intent, so the TAKE_PICTURE case crops from tempFile's Uri and ignores
        // data.
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(tempFile));
        startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }

    /**
     * 选择照片
     */
    private void selectPhoto() {
        if (tempFile == null) {
            return;
        }
		/*个性化头像，限定照片库只显示本地保存的，且限定只显示图片*/
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

        startActivityForResult(intent, SELECT_PICTURE);
    }

    private void cropPhoto(Uri uri) {
		/*个性化头像，进入裁剪界面，将照片裁剪成正方形*/
        Intent intent = new Intent("com.android.camera.action.CROP");
        // The crop output goes to tempFile, so a camera shot is overwritten in place by its crop.
        // aspectX and aspectY of 1 ask for a square, 400 by 400, and the result returns under
        // CROP_PHOTO_CODE.
        intent.setDataAndType(uri, "image/*");
        // 下面这个crop=true是设置在开启的Intent中设置显示的view可以剪裁
        intent.putExtra("output", Uri.fromFile(tempFile));
        intent.putExtra("crop", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 400);
        intent.putExtra("outputY", 400);
        startActivityForResult(intent, CROP_PHOTO_CODE);
    }

    /**
     * 上传头像
     */
    private void pushPersonHeader() {
        userInfo = ApiCache.getBaseUserInfo(mCache);//当前登录的用户（打开本页后才登录时init里读到的为空）
        // The upload sends user_id as a form field and the file at personalPhoto.get(0) as the
        // multipart part head_icon. The CROP_PHOTO_CODE case adds an item before calling here,
        // which keeps get(0) valid.
        HttpUtils HTTP_UTILS = new HttpUtils(60000);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("user_id", userInfo.getUser_id());
        requestParams.addBodyParameter("head_icon", new File(personalPhoto.get(0).getImagePath()), "image/png");
        HTTP_UTILS.send(HttpRequest.HttpMethod.POST, urlPic, requestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException httpException, String arg1) {
                Toast.makeText(context, "图片上传失败", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Success needs msg.success to read "true"; parseBoolean gives false for any other
                // text or null, so nothing changes. For example,
                // {"msg":{"success":"true"},"head_icon":"p.jpg"} stores p.jpg in userInfo, writes
                // it back to user_base_info and loads it into userIcon. Any exception while
                // parsing shows the same failure toast as a network failure.
                String str = responseInfo.result;
                try {
                    JSONObject jsonObj = JSON.parseObject(str);
                    if (Boolean.parseBoolean(jsonObj.getJSONObject("msg").getString("success"))) {
                        Log.i(TAG, "mw jsonboj" + jsonObj.toString());
                        personalPhotoPath = jsonObj.getString("head_icon");
                        userInfo.setHead_icon(personalPhotoPath);
                        mCache.put("user_base_info", userInfo);
                        VolleyRequest.volleyImageRequest(userIcon, personalPhotoPath, 0, 0);
                    }
                } catch (Exception e) {
                    Toast.makeText(context, "图片上传失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the single registration in init, which runs only on the first onCreateView of
        // this instance.
        context.unregisterReceiver(receiver);
        Log.i(TAG, "onDestroy");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 1 to 3 drive the avatar flow, 20000 is the login page started by login(), and
        // 60000 only refreshes the login buttons.
        switch (requestCode) {
            case TAKE_PICTURE:
                // -1 is Activity.RESULT_OK. The crop starts only if the capture succeeded and
                // personalPhoto is still empty, which photo() ensures by clearing it before
                // launching the camera.
                if (personalPhoto.size() < 1) {
                    if (resultCode == -1) {
						/*拍照后进入裁剪页面，在裁剪页面裁剪*/
                        cropPhoto(Uri.fromFile(tempFile));
                    }
                }
                break;
            case SELECT_PICTURE:
                Log.i(TAG, "start to crop photo!");
                if (resultCode == -1) {
						/*从图库选择照片后进入裁剪页面，在裁剪页面裁剪*/
                    cropPhoto(data.getData());
                }
                break;
            // The decode runs only for RESULT_OK and reads fileName, the path the crop was told to
            // write through tempFile. A null bitmap is only logged, and nothing is added or
            // uploaded.
            case CROP_PHOTO_CODE:
                if (resultCode != -1) {
                    break;
                }
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // inSampleSize 2 halves both sides, so a 400 by 400 crop, if produced as
                    // requested, decodes to 200 by 200 pixels, a quarter of the memory.
                    options.inSampleSize = 2;
                    Bitmap bitmap = BitmapFactory.decodeFile(fileName, options);
                    if (bitmap == null) {
                        Log.w(TAG, "yzx bitmap = null" + tempFile.getPath());
                    } else if (bitmap != null) {
                        ImageItem takePhoto = new ImageItem();
                        takePhoto.setBitmap(bitmap);
                        // saveBitmap gets only the base name; the path recorded for the upload is
                        // SDPATH plus personalPhoto.JPEG, so the two must name the same file.
                        personalPhotoPath = FileUtils.SDPATH + "personalPhoto.JPEG";
                        FileUtils.saveBitmap(bitmap, "personalPhoto");
                        takePhoto.setImagePath(personalPhotoPath);
                        // Items are only ever appended here, and personalPhoto is cleared in
                        // initPhoto and before each camera capture. pushPersonHeader always sends
                        // get(0), the first image added.
                        personalPhoto.add(takePhoto);
                        pushPersonHeader();
                        Log.i(TAG, "yzx SELECT_PICTURE tag fileName = " + fileName + ".JPEG");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            //此处处理其他页面返回处理，根据返回标志判断是哪个页面返回，然后进行处理
            case 20000://登录页面返回
                // 20001 is the login page's success result. The logout button replaces the login
                // button, and MainActivity is told the user is now logged in.
                if (resultCode == 20001) {//登录成功
                    llQuXiao.setVisibility(View.VISIBLE);//注销按钮可见
                    llDenglu.setVisibility(View.GONE);//登录按钮不见
                    ((MainActivity) getActivity()).setIsLogined(true, "1", "");//已经登录
                }
                break;
            case 60000:
                // Reapplies the login buttons from the cached login status.
                initLogin(false);
                break;
            default:
                break;
        }
    }


    private void init() {
        if (serOtherPictures == null) {
            serOtherPictures = new ArrayList<PictureModel<Integer>>();
        }
        // Every clickable header, order and service view is routed to this fragment's onClick,
        // which switches on the view id.
        this.ivDengLu.setOnClickListener(this);//登录按钮监听
        this.ivSet.setOnClickListener(this);//设置按钮监听
        this.tvZhuCe.setOnClickListener(this);//注册按钮监听
        this.tvZhuCe.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        // 我的订单监听
        this.llMyOrder.setOnClickListener(this);
        this.llWaitGoods.setOnClickListener(this);
        this.llWaitToPay.setOnClickListener(this);
        this.llWaitPay.setOnClickListener(this);
        this.llYqx.setOnClickListener(this);
        // 用户头像
        this.userIcon.setOnClickListener(this);
        keFuOnline.setOnClickListener(this);
        keFuPhone.setOnClickListener(this);
        userInfo = (UserBaseInfoModel) mCache
                .getAsObject("user_base_info");
        // The header is filled only when a cached user exists: the account comes from user_name,
        // type 0 shows individual and any other type shows enterprise, and the avatar loads only
        // if head_icon is non-null.
        if (userInfo != null) {
            tvZhangHao.setText("账号:" + mCache
                    .getAsString("user_name", ""));
            if (userInfo.getType() == 0) {
                memberType.setText("会员类型：个人");
            } else {
                memberType.setText("会员类型：企业");
            }
            if (userInfo.getHead_icon() != null) {
                VolleyRequest.volleyImageRequest(userIcon, userInfo.getHead_icon(), 0, 0);
            }
        }
        receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("broadcast_filter");
        // Registering with Manifest.permission.BROADCAST limits delivery to senders that hold that
        // permission.
        context.registerReceiver(receiver, filter, Manifest.permission.BROADCAST, null);

        CustomerModel customerModel = (CustomerModel) mCache.getAsObject("customer_info");
        // Without cached customer_info, qqInfos stays the empty list, so online service reports
        // that it is not yet available.
        if (customerModel != null) {
            qqInfos = customerModel.getQqInfos();
        }
    }

    /**
     * 初始化常用服务的GridView
     */
    private void initServiceView() {
        // TITLE and IMAGES are parallel arrays of seven entries; index i pairs a title with its
        // icon, so both must change together.
        String[] TITLE = new String[]{
                "我的优惠券",
                "一元抢购",
                "拼团",
                "收藏",
                "会员中心",
                "钱包",
                "新版本检测"
        };
        int[] IMAGES = new int[]{
                R.mipmap.yhq,
                R.mipmap.yiyuanxuyuan,
                R.mipmap.pintuan,
                R.mipmap.shouchang,
                R.mipmap.dengji_icon,
                R.mipmap.purse_balance,
                R.mipmap.genxin
        };

        // Cleared before filling so a second call does not duplicate the seven items.
        serOtherPictures.clear();
        for (int i = 0; i < TITLE.length; i++) {
            serOtherPictures.add(new PictureModel<Integer>(TITLE[i],
                    IMAGES[i]));
        }

        // A transparent selector hides the grid's default press highlight.
        quickService.setSelector(new ColorDrawable(Color.TRANSPARENT));
        SerPictureAdapter adapter = new SerPictureAdapter(serOtherPictures, context, Color.parseColor("#A0A0A0"));
        quickService.setAdapter(adapter);
        quickService.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the TITLE order. Only position 6, the version check, is
                // reachable without login, so adding or reordering items means changing this bound
                // and the switch below together.
                if (!ApiCache.isLoginStatus(mCache) && position < 6) {//最后一项不需要登录
                    Toast.makeText(context, "请先登录!", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                } else {
                    // No default branch, so a position outside 0 to 6 does nothing.
                    switch (position) {
                        case 0://我的优惠券
                            Intent intent1 = new Intent(context, YfqActivity.class);
                            startActivity(intent1);
                            break;
                        case 1://一元抢购
                            Intent intent2 = new Intent(context, MyOneBuyActivity.class);
                            startActivity(intent2);
                            break;
                        case 2://拼团
                            Intent intent3 = new Intent(context, MySpellGroupActivity.class);
                            startActivity(intent3);
                            break;
                        case 3://收藏
                            Intent intent4 = new Intent(context, MyCollecActivity.class);
                            startActivity(intent4);
                            break;
                        case 4://会员中心
                            Intent intent5 = new Intent(context, MemberActivity.class);
                            startActivity(intent5);
                            break;
                        case 5://钱包
                            startActivity(new Intent(context, PurseIndexActivity.class));
                            break;
                        case 6://新版本检测
                            checkVersion();
                            break;
                    }
                }
            }
        });
    }

    /**
     * 根据登录状态切换登录/注销按钮
     *
     * @param flag 是否注销，true注销，false按当前登录状态显示
     */
    private void initLogin(boolean flag) {
        // True forces the logged-out buttons whatever the cache says; logout and the receiver pass
        // true right after clearing the status. False follows ApiCache.getLoginStatus.
        if (flag) {
            llDenglu.setVisibility(View.VISIBLE);
            llQuXiao.setVisibility(View.GONE);
        } else {
            if (ApiCache.getLoginStatus(mCache)) {
                llQuXiao.setVisibility(View.VISIBLE);
                llDenglu.setVisibility(View.GONE);
            } else {
                llDenglu.setVisibility(View.VISIBLE);
                llQuXiao.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ViewGroup parent = (ViewGroup) view.getParent();
        // Detaching the kept view lets the next onCreateView return it and have it attached to a
        // new container.
        parent.removeView(view);// 从父容器中移除缓存的视图，以便再次复用
    }

    private void logout() {
        // Nothing changes until the user confirms. Then the status is cleared, the buttons switch,
        // login_status becomes "0" and user_base_info is replaced by a model with an empty user_id
        // and misname.
        ConformDialog.setSystemDialog(context,
                "退出登录", "确认退出登录吗？", new DialogCallbackListener<Void>() {
                    @Override
                    public void onConform(Void data) {
                        ApiCache.setLoginStatus(mCache, false);
                        initLogin(true);
                        UserBaseInfoModel userBaseInfo = new UserBaseInfoModel();
                        userBaseInfo.setUser_id("");
                        userBaseInfo.setMisname("");
                        mCache.put("login_status", "0");
                        mCache.put("user_base_info", userBaseInfo);
                        ToastUtils.showToast(context, "退出成功");
                    }
                });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_zhuce://注册按钮(立即注册)
                Intent intent2 = new Intent(context, RegisterActivity.class);
                startActivity(intent2);
                break;
            case R.id.iv_denglu://登录页面
                login();
                break;
            case R.id.iv_set://设置页面
                Intent intent1 = new Intent(context, AccountSetActivity.class);
                startActivity(intent1);
                break;
            case R.id.iv_user:
                // Shows the avatar popup at the bottom of this fragment's root view, with the
                // slide-in animation on its inner layout.
                ll_popup.startAnimation(AnimationUtils.loadAnimation(
                        context, R.anim.activity_translate_in));
                pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.llMyorder://我的订单
                // Order shortcuts need login; otherwise the login page is started without a
                // request code, so the 20000 branch in onActivityResult does not run for it.
                // Logged-in users get WdddActivity, with dfkFlag, ywcFlag or yqxFlag choosing the
                // list and no flag for the full list.
                if (!ApiCache.isLoginStatus(mCache)) {
                    Toast.makeText(context, "请先登录!", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent3 = new Intent(context, WdddActivity.class);
                    startActivity(intent3);
                }
                break;
            case R.id.ll_wait_pay://待收货
                if (!ApiCache.isLoginStatus(mCache)) {
                    Toast.makeText(context, "请先登录!", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent4 = new Intent(context, WdddActivity.class);
                    startActivity(intent4);
                }
                break;
            case R.id.ll_wait_to_pay://待付款
                if (!ApiCache.isLoginStatus(mCache)) {
                    Toast.makeText(context, "请先登录!", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent7 = new Intent(context, WdddActivity.class);
                    intent7.putExtra("dfkFlag", true);
                    context.startActivity(intent7);
                }
                break;
            case R.id.ll_wait_goods://我的已完成
                if (!ApiCache.isLoginStatus(mCache)) {
                    Toast.makeText(context, "请先登录!", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent8 = new Intent(context, WdddActivity.class);
                    intent8.putExtra("ywcFlag", true);
                    context.startActivity(intent8);
                }
                break;
            case R.id.ll_apply_service://已取消
                if (!ApiCache.isLoginStatus(mCache)) {
                    Toast.makeText(context, "请先登录!", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent6 = new Intent(context, WdddActivity.class);
                    intent6.putExtra("yqxFlag", true);
                    context.startActivity(intent6);
                }
                break;
            case R.id.kefuOnline:
                // Online service needs the QQ client installed and at least two qqInfos entries.
                // It uses the second entry's number in a QQ chat Uri opened with ACTION_VIEW.
                boolean isInstallQq = CommonUtils.isSpecialApplInstalled(context, "com.tencent.mobileqq");
                if (isInstallQq) {
                    if (qqInfos.size() > 1) {
                        qq = qqInfos.get(1).getQq();
                        String url = "mqqwpa://im/chat?chat_type=crm&uin=" + qq + "&version=1&src_type=web&web_src=http:://wpa.b.qq.com";
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } else {
                        Toast.makeText(context, "客服功能暂未开通", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "请先安装QQ客户端!", Toast.LENGTH_SHORT).show();
                }
                break;
            // ACTION_DIAL only opens the dialer with the number filled in and places no call, so
            // no call permission is needed.
            case R.id.kefuPhone:
                //客服电话转换成uri
                Uri data = Uri.parse("tel:4000000000");
                //创建intent
                Intent intent = new Intent(Intent.ACTION_DIAL, data);
                //启动
                startActivity(intent);
                break;
        }
    }

    /**
     * 登录
     */
    private void login() {
        // Started for result with 20000 so onActivityResult can switch the buttons when the login
        // page returns 20001.
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivityForResult(intent, 20000);
    }


    /**
     * 获取当前应用的版本号
     *
     * @return 版本名称，获取失败时为空字符串
     */
    private String getVersion() {
        // Returns the installed versionName, or "" when the package lookup throws
        // NameNotFoundException.
        String version = "";
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(),
                    0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 检查当前系统版本
     */
    private void checkVersion() {
        // A null result does nothing, and a failure shows the server's message. The check is an
        // exact string match, so any difference prompts an update; "1.2.0" installed against
        // "1.2.1" from the server opens the dialog, and so would an older server version.
        appAction.getVersion("0",
                new ActionCallbackListener<VersionInfo>() {
                    @Override
                    public void onSuccess(VersionInfo data) {
                        if (data != null) {
                            if (getVersion().contentEquals(
                                    data.getVersion_number())) {
                                ToastUtils.showToast(context, "当前版本已是最新版本!");
                            } else {
                                updateVersion(data);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorEvent, String message) {
                        ToastUtils.showToast(context, message);
                    }
                });
    }

    /**
     * 更新版本
     *
     * @param version 版本信息
     */
    protected void updateVersion(final VersionInfo version) {
        // The message lists the number, size and description on separate lines. On confirm, the
        // url opens in the stock browser component; if that component is missing, the component is
        // cleared and the system resolves the plain VIEW intent instead.
        ConformDialog.setDialog(context, "版本更新",
                "最新版本:"
                        + version.getVersion_number()
                        + "\n"
                        + "最新版本大小:"
                        + version.getFile_size()
                        + "\n"
                        + "更新内容:"
                        + "\n"
                        + version.getDescription()
                        + "\n", new DialogCallbackListener<Void>() {
                    @Override
                    public void onConform(Void data) {
                        //打开版本更新地址
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(version.getUrl());
                        intent.setData(content_url);
                        intent.setClassName("com.android.browser",
                                "com.android.browser.BrowserActivity");
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            intent.setComponent(null);
                            startActivity(intent);
                        }

                    }
                });
    }

    private void openWebByUrl(String url, String title) {
        Intent intent = new Intent(context, DisplayWebActivity.class);
        intent.putExtra("url", "http://yjt.example" + url);
        intent.putExtra("title", title);
        intent.putExtra("isDirectUrl", true);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        // Runs on every resume, so account, member type and login buttons reflect changes made in
        // other screens, such as login or account settings.
        super.onResume();
        UserBaseInfoModel userInfo = (UserBaseInfoModel) mCache
                .getAsObject("user_base_info");
        if (userInfo != null) {
            tvZhangHao.setText("账号:" + mCache
                    .getAsString("user_name", ""));
            if (userInfo.getType() == 0) {
                memberType.setText("会员类型：个人");
            } else {
                memberType.setText("会员类型：企业");
            }
        }
        if (ApiCache.getLoginStatus(mCache)) {
            llQuXiao.setVisibility(View.VISIBLE);//注销按钮可见
            llDenglu.setVisibility(View.GONE);//登录按钮不见
        } else {
            llDenglu.setVisibility(View.VISIBLE);//登录按钮可见
            llQuXiao.setVisibility(View.GONE);//注销按钮不见
        }
    }

    class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only on the "broadcast_filter" action carrying broadcast_intent "logout": it
            // clears the login status and forces the logged-out buttons.
            if ("logout".equals(intent.getStringExtra("broadcast_intent"))) {
                ApiCache.setLoginStatus(mCache, false);
                initLogin(true);
            }
        }

    }
}
