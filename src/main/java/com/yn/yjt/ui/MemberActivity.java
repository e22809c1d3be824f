/*
 * Shows the member center: it reads the cached base user info, picks the personal or company form
 * from its type, asks appAction for the member record, fills level, points and the form, and
 * downloads the three license pictures into their grids. Each grid owns an ImageItem list and a
 * PhotoGridAdapter. Tapping the slot after the last photo sets one of three target flags and opens
 * a bottom popup, whose camera or gallery choice runs through a square crop back into
 * onActivityResult, which appends to the flagged list. Submitting validates the form and posts it
 * through xUtils, with the first photo of each list as a file.
 */
package com.yn.yjt.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.yn.yjt.R;
import com.yn.yjt.adapter.PhotoGridAdapter;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.api.ApiCache;
import com.yn.yjt.core.ActionCallbackListener;
import com.yn.yjt.model.MemberModel;
import com.yn.yjt.model.UserBaseInfoModel;
import com.yn.yjt.util.FileUtils;
import com.yn.yjt.util.ImageItem;
import com.yn.yjt.util.SDCardUtils;
import com.yn.yjt.util.StringUtils;
import com.yn.yjt.view.CustomProgressDialog;
import com.yn.yjt.volley.VolleyRequest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 会员介绍
 */
public class MemberActivity extends BaseActivity implements View.OnClickListener, OnCheckedChangeListener{
	@InjectView(R.id.iv_back)
	private LinearLayout back;//返回
	@InjectView(R.id.id_right)
	private TextView textsub;//提交
	@InjectView(R.id.id_center)
	private TextView title;//标题
	
	@InjectView(R.id.tv_member_level)
	private TextView memberLevel;//会员等级
	@InjectView(R.id.tv_member_integral)
	private TextView memberIntegral;//会员积分
	
	@InjectView(R.id.ll_person)
	private LinearLayout llPerson;//个人线性布局
	@InjectView(R.id.ll_company)
	private LinearLayout llCompany;//企业线性布局
	
	@InjectView(R.id.iv_icon)
	private ImageView icon;//右边图标
	@InjectView(R.id.ll_right)
	private LinearLayout submit;//提交按钮
	
	@InjectView(R.id.et_name)
	private EditText etName;//姓名
	@InjectView(R.id.et_idNo)
	private EditText etIdNo;//身份证号码
	@InjectView(R.id.et_work_unit)
	private EditText etWorkUnit;//工作单位
	@InjectView(R.id.tv_birthday)
	private TextView tvBirthday;//出生日期
	@InjectView(R.id.rg_sex)
	private RadioGroup rgSex;//性别
	@InjectView(R.id.rbMale)
	private RadioButton rbMan;//男
	@InjectView(R.id.rbFemale)
	private RadioButton rbFemale;//女
	@InjectView(R.id.rl_birthday)
	private RelativeLayout rlBirthday;//出生日期
	
	/**
	 * Filled from the cache in init; getMember writes the license state back into it and re-caches
	 * it.
	 */
	private UserBaseInfoModel userInfo;//用户基础信息
	
	@InjectView(R.id.et_company)
	private EditText etCompany;//公司
	@InjectView(R.id.et_agent)
	private EditText etAgent;//代理人
	
	@InjectView(R.id.ll_state)
	private LinearLayout llState;//审核状态布局
	@InjectView(R.id.tv_state)
	private TextView tvState;//审核状态
	
	@InjectView(R.id.business)// 营业执照
	private GridView business;
	@InjectView(R.id.hygiene)//卫生许可证
	private GridView hygiene;
	@InjectView(R.id.food)// 食品流通许可证
	private GridView food;
	
	/**
	 * Request codes for startActivityForResult. The three camera codes tell onActivityResult which
	 * grid a capture belongs to; SELECT_PICTURE and CROP_PHOTO_CODE rely on the bIs flags instead.
	 */
	private static final int TAKE_PICTURE = 1;
	private static final int SELECT_PICTURE = 2;
	private static final int CROP_PHOTO_CODE = 3;
	private static final int TAKE_HYG_PICTURE = 4;
	private static final int TAKE_FOOD_PICTURE = 5;
	private static final String TAG = MemberActivity.class.getSimpleName();
	private int year;
	private int month;
	private int day;
	private Calendar cal;
	private String userId;
	/**
	 * Sex code sent on submit: "1" male, "2" female, or "" until a radio button is checked.
	 */
	private String sex="";
	/**
	 * Stays 0 when no user info is cached, so the personal form is the default.
	 */
	private int type;//用户类型：0个人，1企业
	
	Map<String, String> map = new HashMap<String, String>();  
	Map<String, File> fileMap = new HashMap<String, File>();
	private static RequestQueue mSingleQueue;
	private PopupWindow pop=null;//底部上拉小窗
	
	/**
	 * License review state; only getMember sets it, and only for company users, so for personal
	 * users it keeps its default 0.
	 */
	private int state;
	public static Bitmap bimap ;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		setOnclick();
	}

	/**
	 * 页面初始化
	 */
	private void init() {
		// Created once and reused; submitUserInfo shows it before posting and hides it in every
		// response path.
		if (pDialog == null) {
			pDialog = new CustomProgressDialog(this, "会员信息上传中...");
		}
		title.setText("会员中心");
		textsub.setText("提交");
		icon.setVisibility(View.GONE);
		// Anchor view for the photo popup, which the three grid click handlers show at its bottom.
		parentView = getWindow().getDecorView();
		bimap= BitmapFactory.decodeResource(
				getResources(),
				R.drawable.icon_addpic_unfocused);
		cal = Calendar.getInstance();
		year = cal.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so one is added to keep month in the range 1–12.
		// getDatePicker subtracts it again: March gives 2 from Calendar, is stored as 3, and is
		// handed to the picker as 2.
		month = cal.get(Calendar.MONTH) + 1;
		day = cal.get(Calendar.DAY_OF_MONTH);
		// If nothing is cached, userId stays null and the member request is sent without an id.
		userInfo = (UserBaseInfoModel) mCache.getAsObject("user_base_info");
		if(userInfo!=null){
			userId = ApiCache.getBaseUserInfo(mCache).getUser_id();
			type = ApiCache.getBaseUserInfo(mCache).getType();
		}
		// Only types 0 and 1 change visibility; any other value leaves both layouts as the layout
		// file declares them.
		if(type==0){
			llPerson.setVisibility(View.VISIBLE);
			llCompany.setVisibility(View.GONE);
		}else if(1 == type){
			llPerson.setVisibility(View.GONE);
			llCompany.setVisibility(View.VISIBLE);
		}
		// getMember's success callbacks append downloaded images to the photo lists and refresh
		// the adapters that initPhoto creates.
		getMember();
		initPhoto();
	}
	
	/**
	 * 图片初始化
	 */
	public void initPhoto() {
		// The lists are cleared so the grids start empty; getMember downloads or picked photos
		// fill them afterwards.
		businessPhoto.clear();
		hygienePhoto.clear();
		foodPhoto.clear();
		businessList.clear();
		hygieneList.clear();
		foodList.clear();
		// The popup is focusable, touchable outside and given a background drawable, so a touch
		// outside its content dismisses it.
		pop = new PopupWindow(MemberActivity.this);
		View view = getLayoutInflater().inflate(R.layout.item_popupwindows,null);
		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		pop.setWidth(LayoutParams.FILL_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);

		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		Button bt1 = (Button) view
				.findViewById(R.id.item_popupwindows_camera);// 拍照选择图片可用
		Button bt2 = (Button) view
				.findViewById(R.id.item_popupwindows_Photo);// 从相册里选择图片
		Button bt3 = (Button) view
				.findViewById(R.id.item_popupwindows_cancel);// 取消
		// Tapping the popup's backdrop acts like cancel and closes it.
		parent.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// initFile must run first, because photo and selectPhoto return at once while
				// tempFile is null. Without an SD card the popup just closes after the toast.
				initFile();
				photo();
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				initFile();
				selectPhoto();
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		setBusinessPhoto();
		sethygienePhoto();
		setfoodPhoto();
	}
	
	/**
	 * 设置食品照片
	 */
	private void setfoodPhoto() {
		// A transparent selector hides the default highlight on tapped cells.
		food.setSelector(new ColorDrawable(Color.TRANSPARENT));
		foodAdapter = new PhotoGridAdapter(this,foodPhoto);
		food.setAdapter(foodAdapter);
		food.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
				InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				im.hideSoftInputFromWindow(getCurrentFocus()
						.getApplicationWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				// A position equal to the list size is the slot just past the stored photos. With
				// one food photo, position 1 sets bIsFood alone and opens the picker popup, while
				// position 0 asks to delete that photo.
				if(arg2 == foodPhoto.size()){
					bIsBusiness = false;
					bIshygiene = false;
					bIsFood = true;
					ll_popup.startAnimation(AnimationUtils.loadAnimation(MemberActivity.this,R.anim.activity_translate_in));
					pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
				}else{
					deletePhoto(foodPhoto,arg2);
				}
			}
		});
	}

	/**
	 * 设置卫生照片
	 */
	private void sethygienePhoto() {
		hygiene.setSelector(new ColorDrawable(Color.TRANSPARENT));
		hygieneAdapter = new PhotoGridAdapter(this,hygienePhoto);
		hygiene.setAdapter(hygieneAdapter);
		hygiene.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
				InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				im.hideSoftInputFromWindow(getCurrentFocus()
						.getApplicationWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				// Same slot rule as the food grid; here only bIshygiene is set, so results go to
				// hygienePhoto.
				if(arg2 == hygienePhoto.size() ){
					bIsBusiness = false;
					bIshygiene = true;
					bIsFood = false;
					ll_popup.startAnimation(AnimationUtils.loadAnimation(MemberActivity.this,R.anim.activity_translate_in));
					pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
				}else{
					deletePhoto(hygienePhoto,arg2);
				}
			}
		});
	}

	/**
	 * 设置营业照片
	 */
	private void setBusinessPhoto() {
		business.setSelector(new ColorDrawable(Color.TRANSPARENT));
		businessAdapter = new PhotoGridAdapter(this,businessPhoto);
		business.setAdapter(businessAdapter);
		business.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
				InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				im.hideSoftInputFromWindow(getCurrentFocus()
						.getApplicationWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				// Same slot rule again; only bIsBusiness is set, so results go to businessPhoto.
				if(arg2 == businessPhoto.size()){
					bIsBusiness = true;
					bIshygiene = false;
					bIsFood = false;
					ll_popup.startAnimation(AnimationUtils.loadAnimation(MemberActivity.this,R.anim.activity_translate_in));
					pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
				}else{
					deletePhoto(businessPhoto,arg2);
				}
			}
		});
	}
	
	/**
	 * 删除图片
	 * @param lstItem 图片列表
	 * @param index   位置
	 */
	private void deletePhoto(final ArrayList<ImageItem> lstItem ,final int index) {
		// Asks for confirmation before removing the item at index. Cancel does nothing.
		Dialog alertDialog = new AlertDialog.Builder(this). 
	    setTitle("删除图片"). 
	    setMessage("您确定要删除图片吗？"). 
	    setIcon(R.mipmap.s_logo).
	    setPositiveButton("确定", new DialogInterface.OnClickListener() { 
	     @Override 
	     public void onClick(DialogInterface dialog, int which) { 
	    	    // lstItem may be any of the three lists, so all three adapters are refreshed
	    	    // rather than tracking which grid owns it.
	    	    lstItem.remove(index);
	    	    businessAdapter.notifyDataSetChanged();
	    	    hygieneAdapter.notifyDataSetChanged();
	    	    foodAdapter.notifyDataSetChanged();
	      }
	    }).
	    setNegativeButton("取消", new DialogInterface.OnClickListener() { 
	      @Override 
	      public void onClick(DialogInterface dialog, int which) { 
	      } 
	    }).
	    create(); 
	   alertDialog.show(); 
	}

	/**
	 * 图片路径设置
	 */
	private void initFile() {
		// The path is built only once; every capture and crop reuses the same user_head_photo.jpg
		// under FileUtils.SDPATH, overwriting the previous image. If createSDDir throws, fileName
		// stays "" and the next tap tries again.
		if (fileName.equals("")) {
			if (SDCardUtils.checkSDCardAvailable()) {
				try {
					FileUtils.createSDDir("");
					fileName = FileUtils.SDPATH + "user_head_photo" + ".jpg";
					Log.i(TAG, "path:" + fileName);
					tempFile = new File(fileName);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(context, "请插入SD卡",
						Toast.LENGTH_SHORT).show();
			}
			Log.i(TAG, "fileName:" + fileName);
		}
	}

	/**
	 * 选择相机
	 */
	public void photo() {
		// The camera writes its image to tempFile through EXTRA_OUTPUT. The request code, chosen
		// from the flags, tells onActivityResult which list the result belongs to, and each flag
		// that is true starts its own request.
		if (tempFile == null) {
			return;
		}
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
		if (bIsBusiness) {
			startActivityForResult(openCameraIntent, TAKE_PICTURE);
		}
		if (bIshygiene) {
			startActivityForResult(openCameraIntent, TAKE_HYG_PICTURE);
		}
		if (bIsFood) {
			startActivityForResult(openCameraIntent, TAKE_FOOD_PICTURE);
		}
	}
	
	/**
	 * 选择相册
	 */
	private void selectPhoto() {
		// The gallery itself does not write to tempFile, but the crop that follows writes its
		// output there.
		if (tempFile == null) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, SELECT_PICTURE);
	}
	
	/**
	 * 裁剪图片
	 * @param uri 图片url
	 */
	private void cropPhoto(Uri uri) {
		// Uses the system crop action with a 1:1 aspect and a 600×600 output written to tempFile;
		// the CROP_PHOTO_CODE result then decodes that file.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("output", Uri.fromFile(tempFile));
		intent.putExtra("crop", true);
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 600);
		intent.putExtra("outputY", 600);
		startActivityForResult(intent, CROP_PHOTO_CODE);
	}
	
	/**
	 * 会员中心
	 */
	private void getMember(){
		// Requests the member record for userId. On success the header and the matching form are
		// filled, and for every type the three license images are requested.
		appAction.memberCenter(userId,new ActionCallbackListener<MemberModel>(){

			@Override
			public void onSuccess(MemberModel data) {
				if ( data != null) {
					memberLevel.setText(data.getLevel());
					memberIntegral.setText(String.valueOf(data.getPoint()));
					if(type == 0){
						etName.setText(data.getTrue_name());
						// The sex code is compared as text: "1" checks male, "2" checks female,
						// and anything else clears both. These are the same codes onCheckedChanged
						// stores in sex.
						if (String.valueOf(data.getSex()).equals("1")) {
							rbMan.setChecked(true);
						} else  if (String.valueOf(data.getSex()).equals("2")) {
							rbFemale.setChecked(true);
						}else{
							rbMan.setChecked(false);
							rbFemale.setChecked(false);
						}
						etIdNo.setText(data.getId_card());
						tvBirthday.setText(data.getBirthday());
						etWorkUnit.setText(data.getUnit());
					}else if(type == 1){
						etCompany.setText(data.getFull_name());
						etAgent.setText(data.getProxy_name());
						// The cached copy under user_base_info is updated with the latest license
						// state.
						state = data.getLicense_state();
						userInfo.setLicense_state(state);
						mCache.put("user_base_info", userInfo);

					}
					// Each download is saved under a fixed name in FileUtils.SDPATH, and the
					// ImageItem keeps that path, because submitUserInfo uploads from the path
					// rather than from the bitmap. A failed download is ignored and leaves its
					// grid empty.
					VolleyRequest.volleyBitmapRequest(data.getLicense_pic(), new ActionCallbackListener<Bitmap>() {
						@Override
						public void onSuccess(Bitmap data) {
							ImageItem busImage = new ImageItem();
							busImage.setBitmap(data);
							businessPhotoPath = FileUtils.SDPATH + "businessPhoto" + ".JPEG";
							FileUtils.saveBitmap(data, "businessPhoto");
							busImage.setImagePath(businessPhotoPath);
							businessPhoto.add(busImage);
							businessAdapter.notifyDataSetChanged();
							// Only the business license download reveals the state row: 0 shows
							// pending, 1 approved, and any other value rejected.
							llState.setVisibility(View.VISIBLE);
							if(state==0){
								tvState.setText("待审核");
							}else if(state==1){
								tvState.setText("审核通过");
							}else{
								tvState.setText("审核未通过");
							}
						}

						@Override
						public void onFailure(int errorEvent, String message) {

						}
					});
					// Same flow as the business license, feeding hygienePhoto.
					VolleyRequest.volleyBitmapRequest(data.getHygienic_license_pic(), new ActionCallbackListener<Bitmap>() {
						@Override
						public void onSuccess(Bitmap data) {
							ImageItem hygImage = new ImageItem();
							hygImage.setBitmap(data);
							hygienePhotoPath = FileUtils.SDPATH + "hygienePhoto" + ".JPEG";
							FileUtils.saveBitmap(data, "hygienePhoto");
							hygImage.setImagePath(hygienePhotoPath);
							hygienePhoto.add(hygImage);
							hygieneAdapter.notifyDataSetChanged();
						}

						@Override
						public void onFailure(int errorEvent, String message) {

						}
					});
					// Same flow again, feeding foodPhoto.
					VolleyRequest.volleyBitmapRequest(data.getFood_circulation_license_pic(), new ActionCallbackListener<Bitmap>() {
						@Override
						public void onSuccess(Bitmap data) {
							ImageItem foodImage = new ImageItem();
							foodImage.setBitmap(data);
							foodPhotoPath = FileUtils.SDPATH + "foodPhoto" + ".JPEG";
							FileUtils.saveBitmap(data, "foodPhoto");
							foodImage.setImagePath(foodPhotoPath);
							foodPhoto.add(foodImage);
							foodAdapter.notifyDataSetChanged();
						}
						@Override
						public void onFailure(int errorEvent, String message) {

						}
					});
				}
			}

			@Override
			public void onFailure(int errorEvent, String message) {
				// The server or network message is shown as given.
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}});
	}
	
	
	/**
	 * 设置点击事件
	 */
	private void setOnclick() {
		back.setOnClickListener(this);
		submit.setOnClickListener(this);
		rgSex.setOnCheckedChangeListener(this);
		rlBirthday.setOnClickListener(this);
	}
	
	/**
	 * 提交上传图片
	 */
	private void submitUserInfo(){
		String name = StringUtils.getString(etName.getText().toString(), "");
		String birthday = tvBirthday.getText().toString();
		String workUnit = etWorkUnit.getText().toString();
		String idno = etIdNo.getText().toString();
		// The ID number is checked only when non-blank. matches() needs the whole string to fit:
		// 14 digits plus one letter or digit (15 characters), or 17 digits plus one (18
		// characters). So 17 digits followed by X passes, while any 16-character entry fails and
		// focus returns to the field.
		if(!StringUtils.isBlank(idno)){
			if(!isMatchPattern(idno,"(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])")){
				Toast.makeText(MemberActivity.this, "身份证号码格式不正确", Toast.LENGTH_SHORT).show();
				etIdNo.requestFocus();
				return;
			}
		}
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("user_id", userId);
		// The personal form sends its text fields plus sex as they stand; nothing but the ID
		// number is validated.
		if(type == 0){
			requestParams.addBodyParameter("true_name", name);
			requestParams.addBodyParameter("sex", sex);
			requestParams.addBodyParameter("id_card", idno);
			requestParams.addBodyParameter("birthday", birthday);
			requestParams.addBodyParameter("unit", workUnit);
		}else if(1 == type){
			// A company user needs at least one photo in each list. The checks run in order, and
			// the first empty list stops submission with its own toast.
			if(businessPhoto.size() < 1){
				Toast.makeText(MemberActivity.this, "请上传营业执照", Toast.LENGTH_SHORT).show();
				return;
			}
			if(hygienePhoto.size() < 1){
				Toast.makeText(MemberActivity.this, "请上传卫生许可证", Toast.LENGTH_SHORT).show();
				return;
			}
			if(foodPhoto.size() < 1){
				Toast.makeText(MemberActivity.this, "请上传食品流通许可证", Toast.LENGTH_SHORT).show();
				return;
			}
			requestParams.addBodyParameter("full_name", etCompany.getText().toString());
			requestParams.addBodyParameter("proxy_name", etAgent.getText().toString());
			// Only the first item of each list is sent, as a file read from its stored image path.
			File file = new File(businessPhoto.get(0).getImagePath());
			requestParams.addBodyParameter("license_pic",file, "image/png");
			File file1 = new File(hygienePhoto.get(0).getImagePath());
			requestParams.addBodyParameter("hygienic_license_pic",file1, "image/png");
			File file2 = new File(foodPhoto.get(0).getImagePath());
			requestParams.addBodyParameter("food_circulation_license_pic",file2, "image/png");
		}
		pDialog.show();
		// A new client is built for each submit, with a 60 * 1000 = 60,000 ms timeout.
		HttpUtils HTTP_UTILS = new HttpUtils(60 * 1000);
		HTTP_UTILS.send(HttpMethod.POST,
				urlPic,
				requestParams,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException httpException, String arg1) {
						pDialog.hide();
						Toast.makeText(context, "提交失败", Toast.LENGTH_SHORT).show();
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String str = responseInfo.result;
						try {
							// Success requires a msg object whose success string parses as true
							// (case-insensitive). A non-JSON body or a missing msg throws and is
							// caught, and any other value falls through to the failure toast
							// below.
							if (Boolean.parseBoolean(JSON.parseObject(str)
									.getJSONObject("msg").getString("success"))) {
								Toast.makeText(context, "提交成功待审核", Toast.LENGTH_SHORT).show();
								pDialog.hide();
								return;
								
							} 
						} catch (Exception e) {
							Toast.makeText(context, "提交失败", Toast.LENGTH_SHORT).show();
							pDialog.hide();
							return;
						}
						pDialog.hide();
						Toast.makeText(context, "提交失败", Toast.LENGTH_SHORT).show();
					}
				});
	}
	
	/**
	 * 身份证
	 */
	public  static boolean isMatchPattern(String source,String pattern) {  
        // The pattern is compiled on every call, and matches() anchors it to the whole input.
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(source);  
        return m.matches();  
    }  
	
	/**
	 * 日期选择
	 */
	private void getDatePicker() {
		// The picker opens on the stored date with month turned back to zero-based. Its date-set
		// listener is empty; the positive button below reads the picker instead.
		final DatePickerDialog dpddialog  = new DatePickerDialog(context,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {

					}
				}, year, month - 1, day);
		dpddialog.setButton(DialogInterface.BUTTON_POSITIVE, "完成",new DialogInterface.OnClickListener() {					
			@Override
			public void onClick(DialogInterface dialog, int which) {
					// The choice is stored in the fields so the next open starts there. The text
					// is not zero-padded: 7 March 1990 shows as 1990-3-7.
					DatePicker datePicker = dpddialog.getDatePicker();
					year = datePicker.getYear();
					month = datePicker.getMonth() + 1;
					day = datePicker.getDayOfMonth();
					tvBirthday.setText(year+"-"+month+"-"+day);
			}
		});
		dpddialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		
		dpddialog.show();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_member;
	}

	@Override
	public void onClick(View v) {
		// The birthday row, back button and submit layout all route here by view id.
		switch (v.getId()) {
		case R.id.rl_birthday://出生日期
			getDatePicker();
			break;
		case R.id.iv_back://返回
			finish();
			break;
		case R.id.ll_right://提交按钮
			submitUserInfo();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// A checkedId that matches neither button, such as -1 when the group is cleared, leaves
		// sex unchanged.
		if (rbMan.getId()==checkedId) {
			sex = "1";
		} else if (rbFemale.getId()==checkedId) {
			sex = "2";
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// The crop wrote to tempFile, whose path is fileName. inSampleSize 2 halves each side, so
		// a 600×600 crop decodes to 300×300. The bitmap is saved under the flagged list's fixed
		// file name and appended to that list.
		case CROP_PHOTO_CODE:
			if (resultCode != Activity.RESULT_OK) {
				break;
			}
			try {
				Options options = new Options();
				options.inSampleSize = 2;
				Bitmap bitmap = BitmapFactory.decodeFile(fileName, options);
				if (bitmap == null) {
					Log.w(TAG, "yzx bitmap = null" + tempFile.getPath());
				} else {
					if (bitmap != null) {
						ImageItem selectPhoto = new ImageItem();
						selectPhoto.setBitmap(bitmap);
						if (bIsBusiness) {
							businessPhotoPath = FileUtils.SDPATH + "businessPhoto" + ".JPEG";
							FileUtils.saveBitmap(bitmap, "businessPhoto");
							selectPhoto.setImagePath(businessPhotoPath);
							businessPhoto.add(selectPhoto);
							businessAdapter.notifyDataSetChanged();
						}
						if (bIshygiene) {
							hygienePhotoPath = FileUtils.SDPATH + "hygienePhoto" + ".JPEG";
							FileUtils.saveBitmap(bitmap, "hygienePhoto");
							selectPhoto.setImagePath(hygienePhotoPath);
							hygienePhoto.add(selectPhoto);
							hygieneAdapter.notifyDataSetChanged();
						}
						if (bIsFood) {
							foodPhotoPath = FileUtils.SDPATH + "foodPhoto" + ".JPEG";
							FileUtils.saveBitmap(bitmap, "foodPhoto");
							selectPhoto.setImagePath(foodPhotoPath);
							foodPhoto.add(selectPhoto);
							foodAdapter.notifyDataSetChanged();
						}
						Log.i(TAG, "yzx SELECT_PICTURE tag fileName = " + fileName + ".JPEG");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case SELECT_PICTURE:
			Log.i(TAG,"start to crop photo!");
			// The picked image's URI goes to the crop, whose output lands in tempFile and comes
			// back under CROP_PHOTO_CODE.
			if (resultCode == Activity.RESULT_OK) {
				cropPhoto(data.getData());
			}
			break;
		case TAKE_HYG_PICTURE:
			// A camera result is cropped only while the hygiene list is empty; otherwise the
			// capture is dropped.
			if ( hygienePhoto.size() < 1
					&& resultCode == Activity.RESULT_OK) {
				cropPhoto(Uri.fromFile(tempFile));
			}
			break;	
		case TAKE_PICTURE:
			// Same rule for the business list.
			if ( businessPhoto.size() < 1
					&& resultCode == Activity.RESULT_OK) {
				cropPhoto(Uri.fromFile(tempFile));
			}
			break;
		case TAKE_FOOD_PICTURE:
			// Same rule for the food list.
			if (foodPhoto.size() < 1
					&& resultCode == Activity.RESULT_OK) {
				cropPhoto(Uri.fromFile(tempFile));
			}
			break;
		default:
			break;
		}
	
	}
	/**
	 * Created in the three set*Photo methods over the lists below and refreshed after every add or
	 * delete.
	 */
	private PhotoGridAdapter businessAdapter,hygieneAdapter,foodAdapter; 
	private View parentView;
	/**
	 * The photos each grid displays; submitUserInfo uploads the first item's file from each.
	 */
	private ArrayList<ImageItem> businessPhoto = new ArrayList<ImageItem>();
	private ArrayList<ImageItem> hygienePhoto = new ArrayList<ImageItem>();
	private ArrayList<ImageItem> foodPhoto = new ArrayList<ImageItem>();
	private ArrayList<String> businessList = new ArrayList<String>();
	private ArrayList<String> hygieneList = new ArrayList<String>();
	private ArrayList<String> foodList = new ArrayList<String>();
	/**
	 * Target flags for the next camera or crop result. Each grid's add-slot handler sets exactly
	 * one of them; all three start as true.
	 */
	private boolean bIsBusiness = true;
	private boolean bIshygiene = true;
	private boolean bIsFood = true;
	/**
	 * Shared output file for camera and crop, created by initFile; null until then or when no SD
	 * card is available.
	 */
	private File tempFile;
	private String fileName = "";// 图片命名
	private String businessPhotoPath = "";
	private String hygienePhotoPath = "";
	private String foodPhotoPath = "";
	/**
	 * Endpoint that submitUserInfo posts the member form to.
	 */
	String urlPic = "http://service.example/app_user_interface//save_member";
	/**
	 * The popup's inner layout; the grid handlers animate it in when the popup opens, and each
	 * dismiss clears that animation.
	 */
	private LinearLayout ll_popup;
}
