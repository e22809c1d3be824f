/*
 * Runs a membership registration form that gathers personal details, region, cooperative, village,
 * group and representative choices, optional planting and breeding figures, and three photos: a
 * personal photo, the ID card front and the ID card back. Picking a region in the three-level
 * picker starts lookups for cooperatives and villages; picking a village fills the group list from
 * data stored with that village and then requests representatives. All three photo grids share one
 * bottom popup and one temporary file, and boolean flags record which grid started a camera,
 * gallery or crop round. On submit the form is checked and written into the shared `map`. With no
 * photos the map is posted directly; with exactly one photo per grid the three files go up in one
 * multipart request first, and the server paths from its response are added to the map before
 * posting.
 */
package com.yn.yjt.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.yn.yjt.R;
import com.yn.yjt.adapter.PhotoGridAdapter;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.api.ApiCache;
import com.yn.yjt.component.address.OptionsPickerView;
import com.yn.yjt.component.address.bean.ProvinceBean;
import com.yn.yjt.component.address.utils.AddressMapCodeUtils;
import com.yn.yjt.component.address.view.AddressData;
import com.yn.yjt.core.ActionCallbackListener;
import com.yn.yjt.model.ChildAreasModel;
import com.yn.yjt.model.DeptInfoModel;
import com.yn.yjt.model.GroupModel;
import com.yn.yjt.model.MemReprModel;
import com.yn.yjt.model.UserBaseInfoModel;
import com.yn.yjt.model.UserInfoModel;
import com.yn.yjt.util.FileUtils;
import com.yn.yjt.util.ImageItem;
import com.yn.yjt.util.Res;
import com.yn.yjt.util.SDCardUtils;
import com.yn.yjt.util.StringUtils;
import com.yn.yjt.view.CustomProgressDialog;
import com.yn.yjt.volley.VolleyMultipartRequest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MemberRecordActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "MemberRecordActivity";

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult. The three
     * camera codes record which grid asked for the capture. A gallery pick always uses
     * SELECT_PICTURE, so for that path the bIs* flags alone decide which list gets the result.
     */
    private static final int TAKE_PICTURE = 0x000001;
    private static final int SELECT_PICTURE = 0x000002;
    private static final int CROP_PHOTO_CODE = 0X000003;
    private static final int ID_FRONT_TAKE_PICTURE = 4;
    private static final int ID_BACK_TAKE_PICTURE = 5;
    private int posSelect;

    // 底部弹出框
    private View parentView;
    /**
     * The one bottom sheet (camera / gallery / cancel) shared by all three photo grids. It is
     * built once in initPhoto and shown by whichever grid's add cell is tapped.
     */
    private PopupWindow pop = null;
    private LinearLayout ll_popup;
    private GridView noScrollviewFront;  //身份证正面九宫格控件
    private GridView noScrollviewBack;  //身份证反面九宫格控件

    private GridView personalview; //生活照


    private PhotoGridAdapter personalAdapter;  //九宫格适配器
    private PhotoGridAdapter adapterFront;  //身份证正面九宫格适配器
    private PhotoGridAdapter adapterBack;  //身份证反面九宫格适配器

    /**
     * Each list is handed to its PhotoGridAdapter itself, so a list change shows up in the grid
     * once that adapter is notified. submit() needs either all three lists empty or each holding
     * exactly one item.
     */
    private ArrayList<ImageItem> personalPhoto = new ArrayList<>();    //生活证件照
    private ArrayList<ImageItem> IdcardPhotoFront = new ArrayList<>(); //身份证正面照片集合
    private ArrayList<ImageItem> IdcardPhotoBack = new ArrayList<>();  // 身份证反面照片集合

    /**
     * Decoded in init() from the add-picture icon, and only when base user info is cached. It is
     * public and static, so it can be read without an instance of this activity.
     */
    public static Bitmap bimap;

    /**
     * Before any grid is tapped all three flags are true. Each grid's add-cell handler sets its
     * own flag true and the other two false, and both photo() and the crop branch of
     * onActivityResult route the image by these flags.
     */
    private boolean bIsPersonal = true; // 生活照标记
    private boolean bIsFront = true; // 身份证正面为标记
    private boolean bIsBack = true; //身份证反面为标记

    // 图片
    private String fileName = "";
    // 查询人员所需参数
    private String areaId = "";
    /**
     * The logged-in member's number. submitUserInfo sends it as assistNo when the user type is 2.
     */
    private String memberNo;

    // 用户信息
    private UserBaseInfoModel userBaseInfo;
    private UserInfoModel userInfo;
    /**
     * The account mobile number used to prefill the phone field. setUpViews clears the field again
     * for user type 2.
     */
    private String telNum;

    // 控件
    @InjectView(R.id.radioMale)
    private RadioButton rbMale;
    @InjectView(R.id.radioFemale)
    private RadioButton rbFemale;
    @InjectView(R.id.radio_primary)
    private RadioButton rbPrimary;
    @InjectView(R.id.radio_middle)
    private RadioButton rbMiddle;
    @InjectView(R.id.radio_college)
    private RadioButton rbCollege;
    @InjectView(R.id.radio_common)
    private RadioButton rbCommon;
    @InjectView(R.id.spinner)
    private Spinner spinner;
    @InjectView(R.id.spinner_village)
    private Spinner spinner_village;
    @InjectView(R.id.spinner_group)
    private Spinner spinner_group;
    @InjectView(R.id.spinner_represent)
    private Spinner spinner_represent;
    @InjectView(R.id.et_name)
    private EditText etName;
    @InjectView(R.id.et_telephone_number)
    private EditText etPhoneNumber;
    @InjectView(R.id.et_master_account)
    private EditText masterAccount;
    @InjectView(R.id.id_center)
    private TextView tvTitle;
    @InjectView(R.id.iv_back)
    private LinearLayout ivBack;
    @InjectView(R.id.id_right)
    private TextView mBtnConfirm;
    @InjectView(R.id.et_occupation)
    private EditText etOccupation;
    @InjectView(R.id.et_income)
    private EditText etIncome;
    @InjectView(R.id.et_plant_type)
    private EditText etPlantType;
    @InjectView(R.id.et_plant_scale)
    private EditText etPlantScale;
    @InjectView(R.id.et_breed_type)
    private EditText etBreedType;
    @InjectView(R.id.et_breed_scale)
    private EditText etBreedScale;
    @InjectView(R.id.et_plant_type1)
    private EditText etPlantType2;
    @InjectView(R.id.et_plant_scale1)
    private EditText etPlantScale2;
    @InjectView(R.id.et_breed_type1)
    private EditText etBreedType2;
    @InjectView(R.id.et_breed_scale1)
    private EditText etBreedScale2;
    @InjectView(R.id.et_plant_type2)
    private EditText etPlantType3;
    @InjectView(R.id.et_plant_scale2)
    private EditText etPlantScale3;
    @InjectView(R.id.et_breed_type2)
    private EditText etBreedType3;
    @InjectView(R.id.et_breed_scale2)
    private EditText etBreedScale3;
    @InjectView(R.id.et_idcard_number)
    private EditText etIdcardNumber;

    @InjectView(R.id.radioGroup_sex)
    private RadioGroup rgSex;
    @InjectView(R.id.radioGroup_cultural)
    private RadioGroup rgCultural;
    @InjectView(R.id.radioGroup_politics)
    private RadioGroup rgPolitics;

    /**
     * showList takes these as arguments but only rebinds its own parameter, so the fields
     * themselves are not assigned anywhere in this class.
     */
    private ArrayAdapter<String> arr_adapter;
    private ArrayAdapter<String> village_adapter;
    private ArrayAdapter<String> group_adapter;
    private ArrayAdapter<String> memRep_adapter;

    //省市区
    private OptionsPickerView pvOptions;
    /**
     * Picker data nested as [province][city][county]. setUpListener reads these lists and the
     * AddressData *_ID arrays with the same three indexes, so both must share the same shape.
     */
    private ArrayList<ProvinceBean> options1Items = new ArrayList();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList();

    @InjectView(R.id.tvOptions)
    private TextView tvOptions;

    private String strSex = "";
    private String strCultural = "";
    private String strPolitics = "";
    private int usetype = 0;

    /**
     * A comma-separated area code. It starts as the cached user area, and the picker replaces it
     * with four parts: mProvinceCode, province, city and county codes. setDefaultValue looks for
     * exactly four parts.
     */
    private String addressCode;
    private String cooperationCode;
    private String villageCode;
    private String groupCode;
    private String detailCode;
    /**
     * The representative's member number picked in spinner_represent. It starts as "" and is sent
     * as assistNo only for users whose type is not 2.
     */
    private String memReprCode = "";
    /**
     * Holds the failure message from the most recent failed area lookup. Each lookup resets it to
     * "" when it starts, and submitUserInfo blocks submission when it equals one specific server
     * message.
     */
    private String deptInfo;
    private static HashMap<String, ArrayList<String>> mapCooperation = new HashMap<String, ArrayList<String>>();
    private static HashMap<String, ArrayList<String>> mapCooperationCode = new HashMap<String, ArrayList<String>>();
    /**
     * lst holds display names and lstCode holds department ids. Both are filled in the same loop,
     * so one spinner position indexes both.
     */
    private ArrayList<String> lst = new ArrayList<>();
    private ArrayList<String> lstCode = new ArrayList<>();

    /**
     * The village names and codes are parallel lists, and lstGroupInfo below uses the same index.
     * A village selection at position i reads entry i from all three.
     */
    private ArrayList<String> lstvillage = new ArrayList<>();
    private ArrayList<String> lstCodevillage = new ArrayList<>();
    private ArrayList<String> lstGroup = new ArrayList<>();
    private ArrayList<String> lstCodeGroup = new ArrayList<>();
    private ArrayList<String> lstMemRepr = new ArrayList<>();
    private ArrayList<String> lstCodeMemRepr = new ArrayList<>();
    /**
     * One group list per village, added in the same order as lstvillage, so the village spinner
     * position selects that village's groups.
     */
    private List<List<GroupModel>> lstGroupInfo = new ArrayList();
    private List<GroupModel> lstGroupModel = new ArrayList();


    //影像接口
    Map<String, String> params = new HashMap<>();
    /**
     * Endpoint for the multipart upload of the three photos in submit().
     */
    String urlPic = "http://203.0.113.42:9013/mobile/interface/upload";

    /**
     * Static and created lazily with the application context, so every instance of this activity
     * shares one Volley queue.
     */
    private static RequestQueue mSingleQueue;
    //图片路径
    private String personalPhotoPath = "";
    /**
     * These start empty, are set to local file paths after a successful crop, and are replaced by
     * server paths when an upload succeeds. submit() sends their current values when no photos are
     * chosen.
     */
    private String IDCardFrontPhotoPath = "";
    private String IDCardBackPhotoPath = "";

    /**
     * The request body for postPersonInfo. Each submit attempt overwrites its keys, so entries
     * from an earlier attempt stay until they are written again.
     */
    Map<String, String> map = new HashMap<String, String>();
    /**
     * Used as the first comma-separated part of addressCode whenever the picker builds it.
     */
    private final String mProvinceCode = "320000";       //省份默认代码
    private String mCurrentProviceName;
    private String mCurrentProviceNameCode;
    private String mCurrentCityName;
    private String mCurrentCityNameCode;
    private String mCurrentDistrictName;
    private String mCurrentDistrictNameCode;
    /**
     * Handles the upload reply, which Volley delivers on the main thread. When msg.success reads
     * as true, it takes the three server paths from "path", puts them into map and posts the
     * person record. A failed flag or any parse error shows "upload failed" instead.
     */
    Response.Listener<String> mResonseListenerString = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            try {
                JSONObject jsonObj = JSON.parseObject(response);
                // Boolean.parseBoolean gives true only for the text "true", in any letter case. A
                // null or any other value counts as failure. A missing "msg" object throws here
                // and is handled by the catch below.
                if (Boolean.parseBoolean(jsonObj.getJSONObject("msg").getString("success"))) {
                    JSONObject jsonImg = jsonObj.getJSONObject("path");
                    Log.i(TAG, "wsl jsonboj" + jsonObj.toString());
                    personalPhotoPath = jsonImg.getString("personalPhoto");
                    IDCardFrontPhotoPath = jsonImg.getString("IDCardFront");
                    IDCardBackPhotoPath = jsonImg.getString("IDCardBack");

                    // The server paths overwrite whatever local paths submitUserInfo or an earlier
                    // submit put under these keys.
                    map.put("myPhoto", personalPhotoPath);
                    map.put("identityPhotoFront", IDCardFrontPhotoPath);
                    map.put("identityPhotoBack", IDCardBackPhotoPath);

                    Log.i(TAG, "path:" + personalPhotoPath + IDCardFrontPhotoPath + IDCardBackPhotoPath);

                    appAction.postPersonInfo(map, new ActionCallbackListener<Void>() {
                        @Override
                        public void onSuccess(Void data) {
                            // For user type 0 the cached login_status is set to "0" and the toast
                            // asks the user to log in again. finish() only schedules teardown, so
                            // the cache write after it still runs.
                            if (usetype == 0) {
                                Toast.makeText(context, "提交成功，请重新登录", Toast.LENGTH_SHORT).show();
                                finish();
                                mCache.put("login_status", "0");
                            } else {
                                Toast.makeText(context, "提交成功", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        }

                        @Override
                        public void onFailure(int errorEvent, String message) {
                            // Only errorEvent 0 is shown to the user; every failure is logged.
                            if (errorEvent == 0) {
                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                            }
                            Log.w(TAG, message);
                        }


                    });
                } else {
                    Toast.makeText(MemberRecordActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                // Reached on malformed JSON, a missing "path" object, or an exception thrown while
                // starting the post. The dialog is hidden before the early return.
                Log.w(TAG, "upload response error", e);
                Toast.makeText(MemberRecordActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
                pDialog.hide();
                return;
            }
            // This hides the progress dialog once the follow-up post has been started, not when it
            // finishes; the post's own callbacks show the final result.
            pDialog.hide();
        }
    };
    /**
     * Called for any Volley failure, not just timeouts, yet the message always says the request
     * timed out. The dialog shown in submit() is hidden here.
     */
    Response.ErrorListener mErrorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            // When no HTTP response came back, for example after a connection failure or timeout,
            // networkResponse is null and the body cannot be logged.
            if (error != null && error.networkResponse != null)
                Log.i(TAG, " error " + new String(error.networkResponse.data));
            Toast.makeText(MemberRecordActivity.this, "网络请求超时", Toast.LENGTH_SHORT).show();
            pDialog.hide();
        }
    };

    /**
     * The call order matters. init() reads cached user info and creates pDialog before setUpViews
     * uses userInfo and telNum. setUpViews sets addressCode before setDefaultValue splits it.
     * initAddress creates pvOptions before setUpListener attaches a listener to it.
     */
    @Override
    protected void onCreate(Bundle savedstanceState) {
        super.onCreate(savedstanceState);
        init();
        setUpViews();
        initAddress();
        setUpListener();
        initPhoto();
    }

    /**
     * Creates the progress dialog only once, loads cached user data and shows or hides the farming
     * fields by user type. When no base info is cached, nothing in the block below runs, so
     * parentView, telNum and bimap stay null.
     */
    private void init() {
        if (pDialog == null) {
            pDialog = new CustomProgressDialog(this, "照片上传中...");
        }
        userInfo = ApiCache.getUserInfo(mCache);
        userBaseInfo = ApiCache.getBaseUserInfo(mCache);


        if (userBaseInfo != null) {
            memberNo = userBaseInfo.getMemberNo();
            usetype = userBaseInfo.getUserType();
            // Only user type 2 sees the twelve planting and breeding fields. For any other type
            // they stay hidden and empty, so submitUserInfo sends "" for each of them.
            if (usetype == 2) {
                etPlantType.setVisibility(View.VISIBLE);
                etPlantScale.setVisibility(View.VISIBLE);
                etBreedType.setVisibility(View.VISIBLE);
                etBreedScale.setVisibility(View.VISIBLE);

                etPlantType2.setVisibility(View.VISIBLE);
                etPlantScale2.setVisibility(View.VISIBLE);
                etBreedType2.setVisibility(View.VISIBLE);
                etBreedScale2.setVisibility(View.VISIBLE);

                etPlantType3.setVisibility(View.VISIBLE);
                etPlantScale3.setVisibility(View.VISIBLE);
                etBreedType3.setVisibility(View.VISIBLE);
                etBreedScale3.setVisibility(View.VISIBLE);
            } else {
                etPlantType.setVisibility(View.GONE);
                etPlantScale.setVisibility(View.GONE);
                etBreedType.setVisibility(View.GONE);
                etBreedScale.setVisibility(View.GONE);

                etPlantType2.setVisibility(View.GONE);
                etPlantScale2.setVisibility(View.GONE);
                etBreedType2.setVisibility(View.GONE);
                etBreedScale2.setVisibility(View.GONE);

                etPlantType3.setVisibility(View.GONE);
                etPlantScale3.setVisibility(View.GONE);
                etBreedType3.setVisibility(View.GONE);
                etBreedScale3.setVisibility(View.GONE);
            }
            // parentView is the window's decor view and serves as the anchor when the photo popup
            // is shown at the bottom.
            Res.init(this);
            telNum = userBaseInfo.getMobile();
            parentView = getWindow().getDecorView();
            bimap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_addpic_unfocused);
        }
    }

    /**
     * Sets the title bar, prefills the region label and phone number, wires the three radio groups
     * to the string values sent on submit, and then prepares the cooperative spinner.
     */
    private void setUpViews() {
        tvTitle.setText("申请入社");
        mBtnConfirm.setOnClickListener(this);
        mBtnConfirm.setText("提交");
        ivBack.setOnClickListener(this);
        String area = "";
        if (userInfo != null) {
            area = userInfo.getArea();
        }
        // addressCode is split on commas in setDefaultValue, so it must be set before initSpinner
        // runs at the end of this method.
        addressCode = StringUtils.getString(area, "");
        tvOptions.setText(AddressMapCodeUtils.getAddressByCode(addressCode));

        etPhoneNumber.setText(telNum);
        // This reads the user type through ApiCache, separately from usetype in init(). For type 2
        // the phone is left blank and editable rather than filled with the account number, and the
        // title changes.
        if (ApiCache.getUserType(mCache) == 2) {
            etPhoneNumber.setEnabled(true);
            etPhoneNumber.setText("");
            tvTitle.setText("社员登记");
        }
        // Each radio group maps the checked id to the Chinese value sent to the server. Any other
        // id, such as -1 when the group is cleared, gives "".
        rgSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkId) {
                if (checkId == rbMale.getId()) {
                    strSex = "男";
                } else if (checkId == rbFemale.getId()) {
                    strSex = "女";
                } else {
                    strSex = "";
                }
            }
        });

        rgCultural.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkId) {
                if (checkId == rbPrimary.getId()) {
                    strCultural = "小学及以下";
                } else if (checkId == rbMiddle.getId()) {
                    strCultural = "中学";
                } else if (checkId == rbCollege.getId()) {
                    strCultural = "大学及以上";
                } else {
                    strCultural = "";
                }
            }
        });

        rgPolitics.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkId) {
                if (checkId == rbCommon.getId()) {
                    strPolitics = "群众";
                } else if (checkId == R.id.radio_party) {
                    strPolitics = "党员";
                } else {
                    strPolitics = "";
                }
            }
        });

        initSpinner();
    }

    /**
     * Sets the default cooperative selection first and then attaches the four spinner listeners.
     */
    private void initSpinner() {
        setDefaultValue();
        setListner();
    }

    /**
     * Attaches selection listeners that turn a spinner position into the matching code. The name
     * and code lists for each spinner are filled together, so a position is valid in both.
     */
    private void setListner() {
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                // An empty code list gives cooperationCode "" rather than an index error.
                if (!lstCode.isEmpty()) {
                    cooperationCode = lstCode.get(position);
                } else {
                    cooperationCode = "";
                }
                // The cast assumes the root of R.layout.spinner_item is a TextView; the selected
                // text is then recoloured black.
                TextView tv = (TextView) view;
                tv.setTextColor(getResources().getColor(R.color.black)); //设置颜色

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

        // Village selection drives the next two levels. It rebuilds the group lists from
        // lstGroupInfo at the same position, asks for representatives, and rebinds the group and
        // representative spinners to the new lists.
        spinner_village.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                if (!lstCodevillage.isEmpty()) {
                    lstGroup.clear();
                    lstCodeGroup.clear();
                    villageCode = lstCodevillage.get(position);
                    lstGroupModel = lstGroupInfo.get(position);
                    for (int i = 0; i < lstGroupModel.size(); i++) {
                        lstGroup.add(lstGroupModel.get(i).getAreaName());
                        lstCodeGroup.add(lstGroupModel.get(i).getAreaId());
                    }
                    // 判断该社有无村组，若有，则默认查询第一个村组的负责人，没有则查询村社的负责人
                    if (lstCodeGroup.isEmpty()) {
                        // With no groups, the village itself is the final area: its
                        // representatives are requested and detailCode takes the village code.
                        // When groups exist, detailCode is left for the group spinner's listener
                        // to set.
                        getMemberReprByAreaid(villageCode);
                        detailCode = villageCode;
                    } else {
                        getMemberReprByAreaid(lstCodeGroup.get(0));
                    }
                } else {
                    villageCode = "";
                }
                showList(spinner_group, 2, group_adapter);
                showList(spinner_represent, 3, memRep_adapter);

                TextView tv = (TextView) view;
                tv.setTextColor(getResources().getColor(R.color.black)); //设置颜色
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

        // The chosen group becomes both groupCode and detailCode, the area id sent on submit, and
        // its representatives are requested. If there are no groups, the representative spinner is
        // simply rebound.
        spinner_group.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {

                if (!lstCodeGroup.isEmpty()) {
                    groupCode = lstCodeGroup.get(position);
                    getMemberReprByAreaid(groupCode);
                    detailCode = groupCode;
                } else {
                    groupCode = "";
                    showList(spinner_represent, 3, memRep_adapter);
                }

                TextView tv = (TextView) view;
                tv.setTextColor(getResources().getColor(R.color.black)); //设置颜色
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

        // memReprCode reads the representative code at the same position. When there are no
        // representatives it is "", so an empty assistNo is sent.
        spinner_represent.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!lstCodeMemRepr.isEmpty()) {
                    memReprCode = lstCodeMemRepr.get(position);
                } else {
                    memReprCode = "";
                }
                TextView tv = (TextView) view;
                tv.setTextColor(getResources().getColor(R.color.black)); //设置颜色
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

    }

    /**
     * Picks the initial cooperative index. A match is looked for only when the cached cooperation
     * number is non-empty and addressCode has four parts, e.g. "320000,a,b,c". If a code appears
     * more than once the last match wins, and with no match the index stays 0.
     */
    private void setDefaultValue() {
        String coopCode = null;
        if (userInfo != null) {
            coopCode = userInfo.getCooperationNumber();
        }
        int coopIndex = 0;
        String[] townCode = addressCode.split(",");
        if (coopCode != null && !coopCode.isEmpty() && townCode.length == 4) {
            for (int i = 0; i < lstCode.size(); i++) {
                if (coopCode.contentEquals(lstCode.get(i))) {
                    coopIndex = i;
                }
            }
        }
        spinner.setSelection(coopIndex);
    }


    /**
     * 函数功能描述：根据行政区域编号，查询行政区域下面的合作社
     *
     * @param areaId 省/市/县/乡镇/村
     */
    public void getDeptByAreaid(String areaId) {
        // Clears the name and id lists right away so stale cooperatives are gone before the reply
        // arrives. On success both lists are filled in step and the spinner is rebound.
        deptInfo = "";
        lst.clear();
        lstCode.clear();
        appAction.getDeptByAreaid(areaId, new ActionCallbackListener<List<DeptInfoModel>>() {
            @Override
            public void onSuccess(List<DeptInfoModel> data) {
                Log.i(TAG, "yzx data.size() = " + data.size());
                for (int i = 0; i < data.size(); i++) {
                    // This loop variable hides the deptInfo field, so a successful reply leaves
                    // the field at the "" set above.
                    DeptInfoModel deptInfo = data.get(i);
                    lst.add(deptInfo.getName());
                    lstCode.add(deptInfo.getDeptId());
                }
                showList(spinner, 0, arr_adapter);
            }

            @Override
            public void onFailure(int errorEvent, String message) {
                // On failure the spinner is still rebound, to the now-empty list, and the message
                // is kept in deptInfo for the check in submitUserInfo.
                showList(spinner, 0, arr_adapter);
                if (errorEvent == 0) {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
                Log.w(TAG, message);
                deptInfo = message;
            }
        });
    }

    /**
     * 函数功能描述：根据行政区域编号区域内村社
     *
     * @param areaId 合作社/行政村
     */
    public void getVillageByAreaid(String areaId) {
        // Clears the village lists and every list below them (groups, representatives and
        // per-village group data), so old groups and representatives cannot be matched against the
        // new villages. Success rebinds all three lower spinners.
        deptInfo = "";
        lstvillage.clear();
        lstCodevillage.clear();
        lstGroup.clear();
        lstCodeGroup.clear();
        lstMemRepr.clear();
        lstCodeMemRepr.clear();
        lstGroupInfo.clear();
        appAction.get_child_areas(areaId, new ActionCallbackListener<List<ChildAreasModel>>() {
            @Override
            public void onSuccess(List<ChildAreasModel> data) {
                for (int i = 0; i < data.size(); i++) {
                    ChildAreasModel ChildAreasInfo = data.get(i);
                    lstvillage.add(ChildAreasInfo.getAreaName());
                    lstCodevillage.add(ChildAreasInfo.getAreaId());
                    lstGroupInfo.add(ChildAreasInfo.getGroupInfo());
                }
                showList(spinner_village, 1, village_adapter);
                showList(spinner_group, 2, group_adapter);
                showList(spinner_represent, 3, memRep_adapter);
            }

            @Override
            public void onFailure(int errorEvent, String message) {
                showList(spinner_village, 1, village_adapter);
                if (errorEvent == 0) {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
                Log.w(TAG, message);
                deptInfo = message;
            }
        });
    }

    /**
     * 函数功能描述：根据行政区域编号，获取行政区域下面的负责人
     *
     * @param areaId 村组/行政村
     */
    public void getMemberReprByAreaid(String areaId) {
        // The representative spinner is rebound to an empty list at once, so no stale names are
        // shown while the request is pending. All three lookups write deptInfo, so whichever
        // callback finishes last decides its value.
        deptInfo = "";
        lstCodeMemRepr.clear();
        lstMemRepr.clear();
        showList(spinner_represent, 3, memRep_adapter);
        appAction.get_mem_repr(areaId, new ActionCallbackListener<List<MemReprModel>>() {
            @Override
            public void onSuccess(List<MemReprModel> data) {
                for (int i = 0; i < data.size(); i++) {
                    MemReprModel memRepr = data.get(i);
                    lstMemRepr.add(memRepr.getName());
                    lstCodeMemRepr.add(memRepr.getMemberNo());
                }
                showList(spinner_represent, 3, memRep_adapter);
            }

            @Override
            public void onFailure(int errorEvent, String message) {
                showList(spinner_represent, 3, memRep_adapter);
                if (errorEvent == 0) {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
                Log.w("getVillageByAreaid", message);
                deptInfo = message;
            }
        });
    }

    /**
     * Builds an ArrayAdapter over the list chosen by flag: 0 cooperatives, 1 villages, 2 groups, 3
     * representatives. Only the local parameter is reassigned, so each call with a null field
     * makes a new adapter and sets it on the spinner. A flag outside 0–3 works only if a non-null
     * adapter is passed in.
     */
    private void showList(Spinner spinnerList, int flag, ArrayAdapter<String> adapter) {
        if (adapter == null) {
            switch (flag) {
                // 默认选择合作社
                case 0:
                    adapter = new ArrayAdapter<String>(context, R.layout.spinner_item, (lst));
                    break;
                case 1:
                    adapter = new ArrayAdapter<String>(context, R.layout.spinner_item, (lstvillage));
                    break;
                case 2:
                    adapter = new ArrayAdapter<String>(context, R.layout.spinner_item, (lstGroup));
                    break;
                case 3:
                    adapter = new ArrayAdapter<String>(context, R.layout.spinner_item, (lstMemRepr));
                    break;
                default:
                    break;
            }
        }

        Log.i(TAG, "yzx flag = " + flag + "lstMemRepr size = " + lstMemRepr.size());
        adapter.setNotifyOnChange(true);
        adapter.setDropDownViewResource(R.layout.drop_down_item);
        spinnerList.setAdapter(adapter);
    }

    /**
     * id_right submits the form. iv_back and id_left_top_left both close the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_left_top_left:
                finish();
                break;
            case R.id.id_right:
                submitUserInfo();
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 初始化省市区数据源
     */
    private void initAddress() {
        // Copies the static AddressData tables into the three nested lists the picker needs.
        // Province i owns CITIES[i] and COUNTIES[i], and city j under it owns COUNTIES[i][j].
        pvOptions = new OptionsPickerView<ProvinceBean>(this);
        //选项1
        for (int i = 0; i < AddressData.PROVINCES.length; i++) {
            options1Items.add(new ProvinceBean(i, AddressData.PROVINCES[i]));
        }
        //选项2
        for (int j = 0; j < AddressData.CITIES.length; j++) {
            ArrayList<String> options2Items_single = new ArrayList<>();
            for (int k = 0; k < AddressData.CITIES[j].length; k++) {
                options2Items_single.add(AddressData.CITIES[j][k]);
            }
            options2Items.add(options2Items_single);
        }
        //选项3
        for (int m = 0; m < AddressData.COUNTIES.length; m++) {
            ArrayList<ArrayList<String>> options3Items_01 = new ArrayList();
            for (int n = 0; n < AddressData.COUNTIES[m].length; n++) {
                ArrayList<String> options3Items_01_01 = new ArrayList();
                for (int p = 0; p < AddressData.COUNTIES[m][n].length; p++) {
                    options3Items_01_01.add(AddressData.COUNTIES[m][n][p]);
                }
                options3Items_01.add(options3Items_01_01);
            }
            options3Items.add(options3Items_01);
        }
        pvOptions.setPicker(options1Items, options2Items, options3Items, true);// 三级选择器
        pvOptions.setTitle("选择城市");
        // Only the third wheel, counties, scrolls cyclically.
        pvOptions.setCyclic(false, false, true);  //循环滚动
        pvOptions.setSelectOptions(0, 0, 0);  //默认选中第一项
    }


    /**
     * 初始化省市区选择监听
     */
    private void setUpListener() {
        // When a region is confirmed, the picker indexes are turned into names for the label and
        // codes for the lookups. For example, indexes (i, j, k) give addressCode = mProvinceCode +
        // "," + PROVINCES_ID[i] + "," + CITIES_ID[i][j] + "," + COUNTIES_ID[i][j][k].
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                //tx存放显示的地址字符串，最后返回的只要3级地址的编号
                mCurrentProviceName = options1Items.get(options1).getPickerViewText();
                mCurrentProviceNameCode = AddressData.PROVINCES_ID[options1];
                mCurrentCityName = options2Items.get(options1).get(option2);
                mCurrentCityNameCode = AddressData.CITIES_ID[options1][option2];
                mCurrentDistrictName = options3Items.get(options1).get(option2).get(options3);
                mCurrentDistrictNameCode = AddressData.COUNTIES_ID[options1][option2][options3];
                String tx = mCurrentProviceName + mCurrentCityName + mCurrentDistrictName;
                addressCode = mProvinceCode + "," + mCurrentProviceNameCode + "," + mCurrentCityNameCode + "," + mCurrentDistrictNameCode;
                // The county code is the area passed to both lookups below. Both start together,
                // and their callbacks may arrive in either order.
                areaId = mCurrentDistrictNameCode; //用界面上选择的区域编号
                Log.i(TAG, "WSL  AREAID = " + areaId);
                getDeptByAreaid(areaId);
                getVillageByAreaid(areaId);
                tvOptions.setText(tx);
            }
        });

        /*
         * 地区选择
         */
        tvOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //关闭软键盘
                InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The soft keyboard is hidden before the picker opens so the keyboard does not
                // cover the wheels.
                im.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                //弹出dialog
                pvOptions.show();
            }
        });
    }

    /**
     * A one-shot mute used by validTextLength: a false value swallows the next warning and resets
     * itself to true.
     */
    private boolean bNeedToast = true;

    /**
     * When bNeedToast is false, the call only resets it to true. Otherwise a warning shows only
     * when the text is exactly 20 characters long, so a 19- or 21-character string produces no
     * toast.
     */
    protected void validTextLength(String s, String sInfo) {
        if (bNeedToast == false) {
            bNeedToast = true;
        } else {
            if (bNeedToast == true && s.length() == 20) {
                Toast.makeText(this, sInfo + "最多20个字!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 功能描述：正则表达式
     */
    public static boolean isMatchPattern(String source, String pattern) {
        // Uses Matcher.matches, which must cover the whole input, so patterns need no ^ or $
        // anchors. The pattern is compiled again on every call.
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(source);
        return m.matches();
    }

    /**
     * String.matches also needs the whole string to match the pattern.
     */
    private boolean validInput(String content, String validPatten) {
        return (content.matches(validPatten));
    }

    /**
     * 提交个人信息
     */
    protected void submitUserInfo() {
        // 姓名
        String name = StringUtils.getString(etName.getText().toString(), "");
        if (name.length() < 2 || name.length() > 5
                || !(isMatchPattern(name, "[\u4e00-\u9fa5]+"))) {
            Toast.makeText(this, "姓名只可输入2-5位汉字!", Toast.LENGTH_SHORT).show();
            etName.requestFocus();
            return;
        }
        // 身份证号
        String idCardNumber = etIdcardNumber.getText().toString();
        // A blank ID number is rejected first, so the format check below only sees non-blank text.
        if (StringUtils.isBlank(idCardNumber)) {
            Toast.makeText(this, "身份证号不能为空", Toast.LENGTH_SHORT).show();
            etIdcardNumber.requestFocus();
            return;
        } else if (!isMatchPattern(idCardNumber, "(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])")) {
            // Two lengths are accepted: 14 digits plus one letter or digit (15 characters), or 17
            // digits plus one letter or digit (18 characters). For example, 17 digits followed by
            // X passes, while 16 digits fail.
            Toast.makeText(this, "身份证号码格式不正确", Toast.LENGTH_SHORT).show();
            etIdcardNumber.requestFocus();
            return;
        }
        // 地区选择
        if (StringUtils.isBlank(tvOptions.getText().toString())) {
            // Besides a blank region label, submission is blocked when the last lookup failed with
            // this specific message about missing village-station data.
            Toast.makeText(this, "地区选择不能为空", Toast.LENGTH_SHORT).show();
            tvOptions.requestFocus();
            return;
        } else {
            if ("没有查询到村站信息".equals(deptInfo)) {
                Toast.makeText(this, "所属合作社不能为空，请重新选择行政区域", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        map.put("isCreateNew", "0");


        //种植规模以及养殖规模
        String strPlantScale1 = etPlantScale.getText().toString();
        String strPlantScale2 = etPlantScale2.getText().toString();
        String strPlantScale3 = etPlantScale3.getText().toString();
        String strBreedScale1 = etBreedScale.getText().toString();
        String strBreedScale2 = etBreedScale2.getText().toString();
        String strBreedScale3 = etBreedScale3.getText().toString();

        // The possessive pattern allows up to 8 integer digits and an optional dot with up to 2
        // decimals. For example, "12345678.99" and "12." pass, but "123456789" fails because the
        // ninth digit is left unmatched.
        if (strPlantScale1.equals("")) {
            map.put("famPlantCulti", "");
        } else if (!validInput(strPlantScale1, "^\\d{0,8}+(\\.\\d{0,2})?$")) {
            Toast.makeText(context, "种植规模1输入格式不正确，0-10位数字，整数部分最多8位，最多保留两位小数", Toast.LENGTH_SHORT).show();
            return;
        } else {
            map.put("famPlantCulti", strPlantScale1);
        }

        if (strPlantScale2.equals("")) {
            map.put("famPlantCulti2", "");
        } else if (!validInput(strPlantScale2, "^\\d{0,8}+(\\.\\d{0,2})?$")) {
            Toast.makeText(context, "种植规模2输入格式不正确，0-10位数字，整数部分最多8位，最多保留两位小数", Toast.LENGTH_SHORT).show();
            return;
        } else {
            map.put("famPlantCulti2", strPlantScale2);
        }

        if (strPlantScale3.equals("")) {
            map.put("famPlantCulti3", "");
        } else if (!validInput(strPlantScale3, "^\\d{0,8}+(\\.\\d{0,2})?$")) {
            Toast.makeText(context, "种植规模3输入格式不正确，0-10位数字，整数部分最多8位，最多保留两位小数", Toast.LENGTH_SHORT).show();
            return;
        } else {
            map.put("famPlantCulti3", strPlantScale3);
        }

        if (strBreedScale1.equals("")) {
            map.put("famBreedCulti", "");
        } else if (!validInput(strBreedScale1, "^\\d{0,9}$")) {
            // Breeding scale must be whole digits only, at most 9, so "123456789" passes while
            // "1.5" or a tenth digit fails.
            Toast.makeText(context, "养殖规模1最多9位数字", Toast.LENGTH_SHORT).show();
            return;
        } else {
            map.put("famBreedCulti", strBreedScale1);
        }

        if (strBreedScale2.equals("")) {
            map.put("famBreedCulti2", "");
        } else if (!validInput(strBreedScale2, "^\\d{0,9}$")) {
            Toast.makeText(context, "养殖规模2最多9位数字", Toast.LENGTH_SHORT).show();
            return;
        } else {
            map.put("famBreedCulti2", strBreedScale2);
        }

        if (strBreedScale3.equals("")) {
            map.put("famBreedCulti3", "");
        } else if (!validInput(strBreedScale3, "^\\d{0,9}$")) {
            Toast.makeText(context, "养殖规模3最多9位数字", Toast.LENGTH_SHORT).show();
            return;
        } else {
            map.put("famBreedCulti3", strBreedScale3);
        }


        map.put("name", name);

        map.put("tel", etPhoneNumber.getText().toString());
        map.put("identityNo", idCardNumber);
        // detailCode comes only from the spinner listeners: the village code when that village has
        // no groups, otherwise the selected group code.
        map.put("areaId", detailCode);
        // 合作社
        map.put("depId", cooperationCode);

        map.put("sex", strSex);
        map.put("eduDegree",strCultural);
        map.put("profession", etOccupation.getText().toString());
        map.put("incomeYear", etIncome.getText().toString());
        map.put("politicsStatus", strPolitics);
        map.put("houseNo", StringUtils.getString(masterAccount.getText().toString(), ""));
        map.put("famPlantVari", StringUtils.getString(etPlantType.getText().toString(), ""));
        map.put("famBreedVari", StringUtils.getString(etBreedType.getText().toString(), ""));

        map.put("famPlantVari2", StringUtils.getString(etPlantType2.getText().toString(), ""));
        map.put("famBreedVari2", StringUtils.getString(etBreedType2.getText().toString(), ""));
        map.put("famPlantVari3", StringUtils.getString(etPlantType3.getText().toString(), ""));
        map.put("famBreedVari3", StringUtils.getString(etBreedType3.getText().toString(), ""));

        // Non-type-2 users send the chosen representative. Type 2 users send their own member
        // number.
        if (usetype != 2) {
            map.put("assistNo", memReprCode);
        } else {
            map.put("assistNo", memberNo);
        }
        submit();
    }


    /**
     * Picks the submit path from the photo counts. With none, the map is posted at once. With
     * exactly one per grid, the files are uploaded first and the response listener posts the map.
     * Any other mix, such as only a personal photo, shows a toast and sends nothing.
     */
    private void submit() {
        // Without photos, the three photo keys get the current path field values, which are ""
        // until a crop or an upload response sets them.
        if (personalPhoto.size() == 0 && IdcardPhotoFront.size() == 0 && IdcardPhotoBack.size() == 0) {

            map.put("myPhoto", personalPhotoPath);
            map.put("identityPhotoFront", IDCardFrontPhotoPath);
            map.put("identityPhotoBack", IDCardBackPhotoPath);

            appAction.postPersonInfo(map, new ActionCallbackListener<Void>() {
                @Override
                public void onSuccess(Void data) {
                    if (usetype == 0) {
                        Toast.makeText(context, "提交成功，请重新登录", Toast.LENGTH_SHORT).show();
                        finish();
                        mCache.put("login_status", "0");
                    } else {
                        Toast.makeText(context, "提交成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }

                @Override
                public void onFailure(int errorEvent, String message) {
                    // Unlike the upload path, this shows every failure message, whatever the
                    // errorEvent.
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    Log.w(TAG, "wsl message =" + message);
                }


            });
        } else if (personalPhoto.size() == 1 && IdcardPhotoFront.size() == 1
                && IdcardPhotoBack.size() == 1) {
            if (mSingleQueue == null) {
                mSingleQueue = Volley.newRequestQueue(getApplicationContext());
            }
            // A fixed form field sent along with the files in the multipart body.
            params.put("ininame[]", "DJrlPbpJQs21rv1lP41yiA==");
            // The dialog stays up until mResonseListenerString or mErrorListener hides it.
            pDialog.show();
            // The files go in the order personal, front, back, all under the field name "file".
            // The reply is read by the keys personalPhoto, IDCardFront and IDCardBack, not by
            // order.
            File file = new File(personalPhoto.get(0).getImagePath());
            List<File> lstFile = new ArrayList<File>();
            //生活照
            lstFile.add(file);

            //身份证正面
            File file1 = new File(IdcardPhotoFront.get(0).getImagePath());
            lstFile.add(file1);

            //身份证反面
            File file2 = new File(IdcardPhotoBack.get(0).getImagePath());
            lstFile.add(file2);

            VolleyMultipartRequest multiPartRequest = new VolleyMultipartRequest(urlPic, mErrorListener,
                    mResonseListenerString, "file", lstFile, params);
            mSingleQueue.add(multiPartRequest);
        } else {
            Toast.makeText(this, "生活照、身份证正反面要同时上传", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Clears the photo lists, builds the shared popup and its button handlers, and then sets up
     * the three grids. The grids' click handlers rely on pop and ll_popup being ready before any
     * tap.
     */
    public void initPhoto() {
        personalPhoto.clear();
        IdcardPhotoFront.clear();
        IdcardPhotoBack.clear();
        pop = new PopupWindow(this);

        View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);

        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

        pop.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        pop.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        // Together with the background drawable set above, this lets a tap outside the popup close
        // it.
        pop.setOutsideTouchable(true);
        pop.setContentView(view);

        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        Button bt1 = (Button) view
                .findViewById(R.id.item_popupwindows_camera);
        Button bt2 = (Button) view
                .findViewById(R.id.item_popupwindows_Photo);
        Button bt3 = (Button) view
                .findViewById(R.id.item_popupwindows_cancel);
        parent.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Camera and gallery both call initFile first, because photo() and selectPhoto()
                // return without doing anything while tempFile is null.
                initFile();    //拍照前，初始化 fileName
                photo();
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                initFile();   //点击选择相片时候，初始化图片名
                selectPhoto();
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        //生活照
        personalPhoto();
        //身份证正面
        idcardPhotoFront();
        //身份证背面
        idcardPhotoBack();
    }

    private void idcardPhotoFront() {
        noScrollviewFront = (GridView) findViewById(R.id.noScrollgridview_idcard_front);
        noScrollviewFront.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapterFront = new PhotoGridAdapter(this, IdcardPhotoFront);
        adapterFront.notifyDataSetChanged();
        noScrollviewFront.setAdapter(adapterFront);
        noScrollviewFront.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //关闭软键盘
                InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                // A position equal to the list size is treated as the add cell after the last
                // photo, and it opens the popup for the front side. A smaller position is an
                // existing photo and offers deletion.
                if (position == IdcardPhotoFront.size()) {
                    bIsPersonal = false;
                    bIsBack = false;
                    bIsFront = true;
                    ll_popup.startAnimation(AnimationUtils.loadAnimation(MemberRecordActivity.this,
                            R.anim.activity_translate_in));
                    pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
                } else {
                    deletePhoto(IdcardPhotoFront, position);
                }
            }
        });
    }

    private void idcardPhotoBack() {
        noScrollviewBack = (GridView) findViewById(R.id.noScrollgridview_idcard_back);
        noScrollviewBack.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapterBack = new PhotoGridAdapter(this, IdcardPhotoBack);
        adapterBack.notifyDataSetChanged();
        noScrollviewBack.setAdapter(adapterBack);
        noScrollviewBack.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                //关闭软键盘
                InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                // Same rule as the front grid: the cell after the last photo opens the popup with
                // only bIsBack set. Any other cell asks to delete that photo.
                if (position == IdcardPhotoBack.size()) {
                    bIsPersonal = false;
                    bIsFront = false;
                    bIsBack = true;
                    ll_popup.startAnimation(AnimationUtils.loadAnimation(MemberRecordActivity.this,
                            R.anim.activity_translate_in));
                    pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
                } else {
                    deletePhoto(IdcardPhotoBack, position);
                }
            }
        });
    }

    /**
     * Binds the personal-photo grid to personalPhoto. Tapping the cell at index
     * personalPhoto.size() sets only bIsPersonal and opens the popup; tapping an existing photo
     * asks to delete it.
     */
    private void personalPhoto() {
        personalview = (GridView) findViewById(R.id.noScrollgridview_personal_photo);
        personalview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        personalAdapter = new PhotoGridAdapter(this, personalPhoto);
        personalAdapter.notifyDataSetChanged(); //对适配器 数据改变
        personalview.setAdapter(personalAdapter);

        personalview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                //关闭软键盘
                InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                if (position == personalPhoto.size()) {
                    bIsPersonal = true;
                    bIsFront = false;
                    bIsBack = false;
                    ll_popup.startAnimation(AnimationUtils.loadAnimation(MemberRecordActivity.this,
                            R.anim.activity_translate_in));
                    pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
                } else {
                    deletePhoto(personalPhoto, position);
                }
            }
        });
    }

    /**
     * index is captured when the grid is tapped and removed from the given list only after the
     * user confirms. The list could belong to any grid, so all three adapters are notified.
     */
    private void deletePhoto(final ArrayList<ImageItem> lstItem, final int index) {

        Dialog alertDialog = new AlertDialog.Builder(this).setTitle("删除图片").setMessage("您确定要删除图片吗？")
                .setIcon(R.mipmap.icon__yinong).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        //实现删除图片
                        lstItem.remove(index);

                        personalAdapter.notifyDataSetChanged();  //对适配器 数据改变
                        adapterFront.notifyDataSetChanged();
                        adapterBack.notifyDataSetChanged();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create();
        alertDialog.show();
    }

    /**
     * 拍照上传
     */
    public void photo() {
        // Without a temp file (no SD card, or directory creation failed) no capture starts. The
        // camera writes to tempFile, and the request code comes from whichever bIs* flag is set.
        if (tempFile == null) {
            return;
        }
        Intent openCameraIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));

        if (bIsPersonal) {
            startActivityForResult(openCameraIntent, TAKE_PICTURE);
        }
        if (bIsFront) {
            startActivityForResult(openCameraIntent, ID_FRONT_TAKE_PICTURE);
        }
        if (bIsBack) {
            startActivityForResult(openCameraIntent, ID_BACK_TAKE_PICTURE);
        }
    }

    /**
     * The single file shared by every capture and crop. Each new photo overwrites it before it is
     * decoded and saved under its own name.
     */
    private File tempFile;

    /**
     * Runs its body only while fileName is "", so the path is fixed after the first success. If
     * createSDDir throws, fileName and tempFile stay unset and the next tap tries again. Without
     * an SD card a toast is shown instead.
     */
    public void initFile() {
        if (fileName.equals("")) {
            //判断是否存在SD卡
            if (SDCardUtils.checkSDCardAvailable()) {
                try {
                    FileUtils.createSDDir("");
                    fileName = FileUtils.SDPATH + "user_head_photo.jpg";
                    Log.i(TAG, "path:" + fileName);
                    tempFile = new File(fileName);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(this, "请插入SD卡", Toast.LENGTH_SHORT).show();
            }
            Log.i(TAG, "fileName:" + fileName);
        }
    }

    /**
     * Opens the gallery for images. The chosen image's URI returns under SELECT_PICTURE and goes
     * on to cropPhoto.
     */
    private void selectPhoto() {
        if (tempFile == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        //设置请求码
        startActivityForResult(intent, SELECT_PICTURE);
    }

    /**
     * Sends the image to the crop action with output set to tempFile, a 1:1 aspect ratio and
     * 400x400 output. The crop result is read back from fileName, which is tempFile's path.
     */
    public void cropPhoto(Uri uri) {
        //调用系统图片编辑工具
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");// 调用Android系统自带的一个图片剪裁页面
        //以下为一些必要的配置，目的是跳转剪裁后保存图片路径可以自定义
        intent.putExtra("output", Uri.fromFile(tempFile));
        intent.putExtra("crop", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        int width = 400;
        int height = 400;
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);

        startActivityForResult(intent, CROP_PHOTO_CODE);
    }

    /**
     * Camera and gallery results both lead to a crop. The crop result is decoded, saved under a
     * fixed name chosen by the active flag, and added to that grid's list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case TAKE_PICTURE: //拍照
                // A camera result goes on to cropping only if the target list is still empty and
                // the capture returned RESULT_OK.
                if (personalPhoto.size() < 1 && resultCode == RESULT_OK) {
                    cropPhoto(Uri.fromFile(tempFile));
                }
                break;
            case ID_FRONT_TAKE_PICTURE: //身份证正面拍照
                if (IdcardPhotoFront.size() < 1 && resultCode == RESULT_OK) {
                    cropPhoto(Uri.fromFile(tempFile));
                }
                break;
            case ID_BACK_TAKE_PICTURE: //身份证反面拍照
                if (IdcardPhotoBack.size() < 1 && resultCode == RESULT_OK) {
                    cropPhoto(Uri.fromFile(tempFile));
                }
                break;
            case SELECT_PICTURE: //选择图片
                Log.i(TAG, "start to crop photo!");
                // A gallery result is cropped without checking how many photos the target list
                // already holds.
                if (resultCode == RESULT_OK) {
                    cropPhoto(data.getData());
                }
                break;
            case CROP_PHOTO_CODE: //调用系统图片编辑工具后的结果
                if (resultCode != RESULT_OK) {
                    break;
                }
                try {
                    //得到裁剪后的图片文件（保存在tempFile路径，后续保存到指定的路径）
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // inSampleSize 2 halves each dimension, so the 400x400 crop decodes to about
                    // 200x200.
                    options.inSampleSize = 2;
                    Bitmap bitmap = BitmapFactory.decodeFile(fileName, options);
                    // decodeFile gives null when the file is missing or cannot be decoded; nothing
                    // is added in that case.
                    if (bitmap == null) {
                        Log.w(TAG, "yzx bitmap = null" + tempFile.getPath());
                        return;
                    }
                    if (bitmap != null) {
                        ImageItem selectPhoto = new ImageItem();
                        selectPhoto.setBitmap(bitmap);
                        if (bIsPersonal) {  //个人的
                            // The recorded path is FileUtils.SDPATH plus the same base name passed
                            // to saveBitmap, with ".JPEG" added; the upload in submit() reads from
                            // this path.
                            personalPhotoPath = FileUtils.SDPATH + "personalPhoto.JPEG";
                            FileUtils.saveBitmap(bitmap, "personalPhoto");//保存
                            selectPhoto.setImagePath(personalPhotoPath);
                            personalPhoto.add(selectPhoto);
                            personalAdapter.notifyDataSetChanged();  //对适配器 数据改变
                        }
                        if (bIsFront) {  //正面图片
                            IDCardFrontPhotoPath = FileUtils.SDPATH + "IDCardFront.JPEG";
                            FileUtils.saveBitmap(bitmap, "IDCardFront");//保存
                            selectPhoto.setImagePath(IDCardFrontPhotoPath);
                            IdcardPhotoFront.add(selectPhoto);
                            adapterFront.notifyDataSetChanged(); //对适配器 数据改变
                        }
                        if (bIsBack) {   //反面图片
                            IDCardBackPhotoPath = FileUtils.SDPATH + "IDCardBack.JPEG";
                            FileUtils.saveBitmap(bitmap, "IDCardBack");//保存
                            selectPhoto.setImagePath(IDCardBackPhotoPath);
                            IdcardPhotoBack.add(selectPhoto);
                            adapterBack.notifyDataSetChanged(); //对适配器 数据改变
                        }
                        Log.i(TAG, "yzx SELECT_PICTURE tag fileName = " + fileName + ".JPEG");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The layout resource for this screen, supplied through the BaseActivity override.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_member_record;
    }

    /**
     * Accepts digits with an optional fraction that needs at least one digit after the dot: "12"
     * and "3.5" pass, while "3.", ".5" and "-1" fail.
     */
    public boolean isNumber(String phone) {
        Pattern pattern = Pattern.compile("^[0-9]+(\\.[0-9]+)?$");
        Matcher isNum = pattern.matcher(phone);
        return isNum.matches();
    }

}
