/*
 * Implements AppAction as a checking layer in front of Api, and every call ends in a single call
 * on the ApiImpl built in the constructor. Each method first validates its arguments, checks for
 * an active network, or does both. On a failed check it calls listener.onFailure with a numeric
 * code and a Chinese message, then returns. Otherwise it forwards the arguments and the same
 * listener, so success or failure from the request always arrives through that listener and no
 * method returns a value. The only shared state is the Context and the Api, and a few account
 * methods send passwords through CipherUtils.md5 before forwarding them.
 */
package com.yn.yjt.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.yn.yjt.api.Api;
import com.yn.yjt.api.ApiImpl;
import com.yn.yjt.bean.NearByBean;
import com.yn.yjt.bean.NearByGoodsListBean;
import com.yn.yjt.bean.OrderListBean;
import com.yn.yjt.model.AmountInfo;
import com.yn.yjt.model.BillInfos;
import com.yn.yjt.model.BuyTime;
import com.yn.yjt.model.CardReturn;
import com.yn.yjt.model.CartSellerInfo;
import com.yn.yjt.model.ChildAreasModel;
import com.yn.yjt.model.CustomerModel;
import com.yn.yjt.model.DeptInfoModel;
import com.yn.yjt.model.EnterpriseInfoPage;
import com.yn.yjt.model.FavoritePageModel;
import com.yn.yjt.model.FenLeiInfo;
import com.yn.yjt.model.GoodsInfo;
import com.yn.yjt.model.KeyValueModel;
import com.yn.yjt.model.LoanDetailInfo;
import com.yn.yjt.model.MemReprModel;
import com.yn.yjt.model.MemberDeptInfoModel;
import com.yn.yjt.model.MemberInfoModel;
import com.yn.yjt.model.MemberModel;
import com.yn.yjt.model.MessageInfo;
import com.yn.yjt.model.OneBuyModel;
import com.yn.yjt.model.OneBuyPage;
import com.yn.yjt.model.PersonInfoModel;
import com.yn.yjt.model.QbspInfo;
import com.yn.yjt.model.QrInfo;
import com.yn.yjt.model.RedPacket;
import com.yn.yjt.model.ResponsePageModel;
import com.yn.yjt.model.ResponseServiceInfoModel;
import com.yn.yjt.model.RetPayInfo;
import com.yn.yjt.model.SerOrderDetailInfoModel;
import com.yn.yjt.model.ServiceItemDetailModel;
import com.yn.yjt.model.ServiceItemModel;
import com.yn.yjt.model.ServiceOrderInfoModel;
import com.yn.yjt.model.SignInfo;
import com.yn.yjt.model.SjsyInfo;
import com.yn.yjt.model.SlideInfo;
import com.yn.yjt.model.SpellGoodsPage;
import com.yn.yjt.model.SpellGroupInfo;
import com.yn.yjt.model.SpellOrderPage;
import com.yn.yjt.model.TopCateModel;
import com.yn.yjt.model.UnreceiveBill;
import com.yn.yjt.model.UserBaseInfoModel;
import com.yn.yjt.model.UserInfo;
import com.yn.yjt.model.UserInfoModel;
import com.yn.yjt.model.VersionInfo;
import com.yn.yjt.model.WxGetOrderModel;
import com.yn.yjt.model.YhqInfo;
import com.yn.yjt.model.YjhdInfo;
import com.yn.yjt.model.YjspInfo;
import com.yn.yjt.model.YjttInfo;
import com.yn.yjt.util.CipherUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * APP应用的全部功能实现统一类
 */
public class AppActionImpl implements AppAction {

	/**
	 * Used by haveNetWork to reach the connectivity service, and handed once to ApiImpl in the
	 * constructor.
	 */
	private Context context;
	/**
	 * Target of every forwarded call; each public method passes its listener straight through, so
	 * results are delivered by this object rather than by AppActionImpl.
	 */
	private Api api;

	/**
	 * Each AppActionImpl creates its own ApiImpl from the same Context it keeps, so the two always
	 * share one Context.
	 */
	public AppActionImpl(Context context) {
		this.context = context;
		this.api = new ApiImpl(context);
	}

	/**
	 * 判断是否有网络连接
	 *
	 * @return true代表有网络连接
	 */
	private boolean haveNetWork() {
		// getSystemService with CONNECTIVITY_SERVICE yields a ConnectivityManager, hence the cast;
		// every network guard in this class goes through this lookup.
		ConnectivityManager connectMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// getActiveNetworkInfo returns null when Android has no default network.
		NetworkInfo mNetworkInfo = connectMgr.getActiveNetworkInfo();

		// The check is only whether a network record exists, so any non-null NetworkInfo counts as
		// online here.
		return mNetworkInfo != null;
	}

	/**
	 * Checks run in a fixed order (empty phone, empty password, phone format, network), so the
	 * first failing rule decides the message, and an empty phone is reported even if the password
	 * is also empty.
	 */
	@Override
	public void register(int type, String phoneNum, String password,
			ActionCallbackListener<String> listener) {
		// TextUtils.isEmpty is true for both null and "", so a null phoneNum is stopped here and
		// never reaches the Matcher below.
		if (TextUtils.isEmpty(phoneNum)) {
			// In the validation branches a null listener is allowed; the call then just returns
			// without reporting anything.
			if (listener != null)
				listener.onFailure(20, "手机号不能为空");
			return;
		}
		if (TextUtils.isEmpty(password)) {
			if (listener != null)
				listener.onFailure(20, "密码不能为空");
			return;
		}

		// matches() needs the whole string to fit, so the number must be exactly eleven digits
		// starting with 1: "13912345678" passes, "1391234567" (ten digits) fails, and
		// "+8613912345678" fails because of the prefix.
		Pattern pattern = Pattern.compile("1\\d{10}");
		Matcher matcher = pattern.matcher(phoneNum);
		if (!matcher.matches()) {
			if (listener != null)
				listener.onFailure(20, "手机号不正确");
			return;
		}
		// ------------------验证完毕-----------------------//
		if (!haveNetWork()) {
			// This branch calls the listener without a null check, so from the network check
			// onward the listener must be non-null; code 0 marks a connectivity failure, while 20
			// marks bad input.
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}
		// ------------------网络检测完毕-----------------------//
		Map<String, String> map = new HashMap<String, String>();
		// The int type is sent as its decimal text, e.g. 2 becomes "2", because the request map
		// only holds strings.
		map.put("type", String.valueOf(type));
		map.put("mobile", phoneNum);
		// Only the output of CipherUtils.md5 is put in the map; the plain password is not sent by
		// this method.
		map.put("password", CipherUtils.md5(password));
		// The map keys "type", "mobile" and "password" are what registerByApp receives; its
		// outcome reaches the caller through the same listener.
		api.registerByApp(map, listener);
	}

	/**
	 * Same order as register minus the phone format check, so any non-empty loginName is accepted
	 * and sent as given.
	 */
	@Override
	public void login(String loginName, String password,
			ActionCallbackListener<String> listener) {
		if (TextUtils.isEmpty(loginName)) {
			if (listener != null)
				listener.onFailure(20, "登录名不能为空");
			return;
		}

		if (TextUtils.isEmpty(password)) {
			if (listener != null)
				listener.onFailure(20, "密码不能为空");
			return;
		}

		if (!haveNetWork()) {
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}

		// The password is passed through CipherUtils.md5 before it leaves this layer, matching
		// register and resetPasswd.
		api.loginByApp(loginName, CipherUtils.md5(password), listener);
	}

	/**
	 * Only connectivity is checked; userId is an int and is forwarded without a range check, so 0
	 * or negative ids reach the Api unchanged.
	 */
	@Override
	public void getUserInfo(int userId, ActionCallbackListener<UserInfoModel> listener){
		if (!haveNetWork()) {
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}
		
		api.getUserInfo(userId, listener);
	}
	
	@Override
	public void getSignedUserInfo(String userId, ActionCallbackListener<String> listener){
		if (!haveNetWork()) {
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}

		api.getSignedUserInfo(userId, listener);
	}

	@Override
	public void getSignedUser(String userId, ActionCallbackListener<Map<String, Object>> listener){
		if (!haveNetWork()) {
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}

		api.getSignedUser(userId, listener);
	}

	/**
	 * Checks run username, new password, repeat, equality, length, then network, and the first
	 * failure wins: "abc123" vs "abc124" fails on equality with code 1, while "abc12" twice passes
	 * equality but fails the length rule with code 0.
	 */
	@Override
	public void resetPasswd(String userName, String newPassword,
			String repeatPasswd, ActionCallbackListener<String> listener) {
		if (TextUtils.isEmpty(userName)) {
			if (listener != null) {
				// An empty user name reports code 20, but the two empty-password cases below
				// report code 0.
				listener.onFailure(20, "用户名为空");
			}
			return;
		}
		if (TextUtils.isEmpty(newPassword)) {
			if (listener != null) {
				listener.onFailure(0, "新密码不能为空");
			}
			return;
		}

		if (TextUtils.isEmpty(repeatPasswd)) {
			if (listener != null) {
				listener.onFailure(0, "确认密码不能为空");
			}
			return;
		}

		// String.equals compares exact content, so letter case and trailing spaces count as
		// differences.
		if (!newPassword.equals(repeatPasswd)) {
			// From here on the listener is called without a null check, so it must be non-null
			// once the empty-field checks pass.
			listener.onFailure(1, "两次输入的密码不一致，请重新输入!");
			return;
		}

		// Only the length is tested, with both ends included: 6 and 12 characters pass, 5 and 13
		// fail; the characters themselves are not inspected.
		if ((newPassword.length() < 6 || newPassword.length() > 12)) {
			listener.onFailure(0, "密码必须是6-12位的数字或者字母!");
			return;
		}

		if (!haveNetWork()) {
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}

		// Only newPassword is hashed and sent; repeatPasswd serves only for the equality check
		// above.
		api.resetPasswd(userName, CipherUtils.md5(newPassword), listener);
	}

	@Override
	public void modifyPasswd(String userName, String oldPassword,
			String newPassword, ActionCallbackListener<String> listener) {
		// No empty or length checks here; both passwords go through CipherUtils.md5 and are
		// forwarded as soon as a network is present.
		if (!haveNetWork()) {
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}

		api.modifyPasswd(userName, CipherUtils.md5(oldPassword),
				CipherUtils.md5(newPassword), listener);
	}

	@Override
	public void valPasswd(String oldPassword,
			ActionCallbackListener<String> listener) {
		if (!haveNetWork()) {
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}
		// Only the hashed form of oldPassword is forwarded; the check against the account is left
		// to the Api.
		api.valPasswd(CipherUtils.md5(oldPassword), listener);

	}

	@Override
	public void getAnnouncePic(ActionCallbackListener<List<String>> listener) {
		if (!haveNetWork()) {
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}
		api.getAnnouncePic(listener);

	}

	@Override
	public void getIndexAnnouncePic(
			ActionCallbackListener<List<SlideInfo>> listener) {
		if (!haveNetWork()) {
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}

		api.getIndexAnnouncePic(listener);

	}

	@Override
	public void getRecommendSer(
			ActionCallbackListener<List<ServiceItemModel>> listener) {
		if (!haveNetWork()) {
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}

		api.getRecommendSer(listener);
	}

	@Override
	public void getAgentSer(int requestPage,
			ActionCallbackListener<ResponseServiceInfoModel> listener) {
		// Connectivity is not checked in this method or in the service-list, service-detail and
		// department lookups below; arguments such as requestPage go to the Api untouched.
		api.getAgentSer(requestPage, listener);
	}

	@Override
	public void getGovernmentSer(int requestPage, String serviceName,
			ActionCallbackListener<ResponseServiceInfoModel> listener) {
		// serviceName is forwarded as given, including null or "".
		api.getGovernmentSer(requestPage, serviceName, listener);
	}

	@Override
	public void getServiceDetails(String serviceId,
			ActionCallbackListener<List<ServiceItemDetailModel>> listener) {
		api.getServiceDetails(serviceId, listener);
	}

	@Override
	public void getDeptByAreaid(String areaId,
			ActionCallbackListener<List<DeptInfoModel>> listener) {
		api.getDeptByAreaid(areaId, listener);
	}

	@Override
	public void getMyService(String memberNo, int timeType, int page,
			ActionCallbackListener<ServiceOrderInfoModel> listener) {
		// An empty member number fails with code 20; timeType and page are passed on unchecked.
		if (TextUtils.isEmpty(memberNo)) {
			listener.onFailure(20, "社员号为空");
			return;
		}
		api.getMyService(memberNo, timeType, page, listener);
	}

	@Override
	public void getPersonInfo(String memberNo,
			ActionCallbackListener<List<PersonInfoModel>> listener) {
		// Same member-number rule as getMyService, with no network check.
		if (TextUtils.isEmpty(memberNo)) {
			listener.onFailure(20, "社员号为空");
			return;
		}
		api.getPersonInfo(memberNo, listener);
	}

	@Override
	public void postPersonInfo(Map<String, String> map,
			ActionCallbackListener<Void> listener) {
		// The map is handed over whole, with no key checks and no connectivity check.
		api.postPersonInfo(map, listener);
	}

	@Override
	public void getSerOrderDetail(String orderId, String orderNo,
			ActionCallbackListener<SerOrderDetailInfoModel> listener) {
		// Fails only when both identifiers are empty, so either one is enough: orderId "" with a
		// non-empty orderNo still reaches the Api.
		if (TextUtils.isEmpty(orderId) && TextUtils.isEmpty(orderNo)) {
			listener.onFailure(20, "订单号为空");
			return;
		}
		api.getSerOrderDetail(orderId, orderNo, listener);
	}

	@Override
	public void refundOrder(String orderId, ActionCallbackListener<Void> listener) {
		// Refund, cancel and pay each need a non-empty orderId and report code 20 otherwise; none
		// of the three checks connectivity.
		if (TextUtils.isEmpty(orderId)) {
			listener.onFailure(20, "订单号为空");
			return;
		}
		api.refundOrder(orderId, listener);
	}

	@Override
	public void cancelOrder(String orderId, ActionCallbackListener<Void> listener) {
		if (TextUtils.isEmpty(orderId)) {
			listener.onFailure(20, "订单号为空");
			return;
		}
		api.cancelOrder(orderId, listener);
	}

	@Override
	public void payOrder(String orderId, ActionCallbackListener<Void> listener){
		if (TextUtils.isEmpty(orderId)) {
			listener.onFailure(20, "订单号为空");
			return;
		}
		api.payOrder(orderId, listener);
	}
	
	@Override
	public void saveOrder(Map<String, String> map, ActionCallbackListener<String> listener){
		// Order save and submit forward the caller's map with no checks at all.
		api.saveOrder(map, listener);
	}

	@Override
	public void submitOrder(Map<String, String> map, ActionCallbackListener<String> listener){
		api.submitOrder(map, listener);
	}

	@Override
	public void getUndealOrderDetails(String orderId, ActionCallbackListener<List<KeyValueModel>> listener){
		// Same non-empty orderId rule as the other order actions.
		if(TextUtils.isEmpty(orderId)){
			listener.onFailure(20, "订单号为空");
			return;
		}
		api.getUndealOrderDetails(orderId, listener);
	}

	@Override
	public void getMemberDeptInfo(String memberId,
			ActionCallbackListener<MemberDeptInfoModel> listener) {
		// An empty memberId fails with code 20 before any request is made.
		if (TextUtils.isEmpty(memberId)) {
			listener.onFailure(20, "社员号为空");
			return;
		}
		api.getMemberDeptInfo(memberId, listener);
	}

	@Override
	public void changeTel(String userId, String tel,
			ActionCallbackListener<Boolean> listener) {
		// Only the length is checked, so any eleven-character string passes; tel must be non-null
		// because length() is called on it directly, and userId is not checked.
		if (tel.length() != 11) {
			if (listener != null) {
				listener.onFailure(0, "手机号码格式不正确");
			}
			return;
		}
		api.changeTel(userId, tel, listener);
	}

	@Override
	public void getMessageVeifyCode(String tel, ActionCallbackListener<String> listener) {
		if (tel.length() != 11) {
			if (listener != null) {
				listener.onFailure(0, "手机号码格式不正确");
			}
			return;
		}
		// The second argument is a fixed string literal, so callers choose only the phone number.
		api.getMessageVeifyCode(tel,"5272767010078",listener);
	}
	
	@Override
	public void getMsgVeifyCode(String tel,String type,String userId, ActionCallbackListener<String> listener) {
		if (tel.length() != 11) {
			if (listener != null) {
				listener.onFailure(0, "手机号码格式不正确");
			}
			return;
		}
		// Same length rule, but here the caller supplies type and userId, which are forwarded
		// unchecked.
		api.getMsgVeifyCode(tel,type,userId,listener);
	}
	
	@Override
	public void validateTel(String tel, ActionCallbackListener<Boolean> listener) {
		// Length-only rule, shared with changeTel and the verify-code methods; a null listener is
		// tolerated in this branch.
		if(tel.length() != 11){
			if(listener != null){
				listener.onFailure(0, "手机号码格式不正确");
			}
			return;
		}
		api.validateTel(tel, listener);
	}

	@Override
	public void getUserByTel(String tel,
			ActionCallbackListener<List<UserBaseInfoModel>> listener) {
		// The tel lookup applies the same eleven-character rule before asking the Api.
		if(tel.length() != 11){
			if(listener != null){
				listener.onFailure(0, "手机号码格式不正确");
			}
			return;
		}
		api.getUserByTel(tel, listener);
	}

	@Override
	public void setUserPasswd(Map<String, String> map,
			ActionCallbackListener<Void> listener) {
		// The map is forwarded with no checks and no connectivity guard.
		api.setUserPasswd(map, listener);
	}

	@Override
	public void getMemberList(String memberNo, int page,
			String search, ActionCallbackListener<ResponsePageModel<MemberInfoModel>> listener) {
		// search is forwarded as given; the boolean overload below passes "" for it.
		api.getMemberList(memberNo, page, search, listener);
	}

	@Override
	public void getMemberRepList(String memberNo,
			int page, ActionCallbackListener<ResponsePageModel<MemberInfoModel>> listener) {
		// Paged representative list, forwarded without checks.
		api.getMemberRepList(memberNo, page, listener);
	}

	@Override
	public void getMemberList(boolean isMemberRep, String memberNo, int page,
			ActionCallbackListener<ResponsePageModel<MemberInfoModel>> listener) {
		// The flag picks the endpoint: true calls getMemberRepList, false calls getMemberList with
		// an empty search string, and both deliver to the same listener type.
		if(isMemberRep){
			api.getMemberRepList(memberNo, page, listener);
		}else{
			api.getMemberList(memberNo, page, "", listener);
		}
	}

	@Override
	public void validate_user_tel(String tel,  ActionCallbackListener<Boolean> listener) {
		// Same eleven-character length rule as validateTel, with the same tolerance for a null
		// listener.
		if(tel.length() != 11){
			if(listener != null){
				listener.onFailure(0, "手机号码格式不正确");
			}
			return;
		}
		api.validate_user_tel(tel, listener);
		
	}

	@Override
	public void get_child_areas(String pId,
			 ActionCallbackListener<List<ChildAreasModel>> listener) {
		// Area and representative lookups forward their id with no validation or connectivity
		// check.
		api.get_child_areas(pId, listener);
		
	}

	@Override
	public void get_mem_repr(String areaId, 
			ActionCallbackListener<List<MemReprModel>> listener) {
		api.get_mem_repr(areaId, listener);
	}

	@Override
	public void commit_demand(Map<String, String> map,
			ActionCallbackListener<Void> listener) {
		// The demand map goes through unchanged.
		api.commit_demand(map, listener);
	}

	@Override
	public void bank_account_check(String accNo, String accType,
			String custname, String idNo, String phone, String userId,
			ActionCallbackListener<Void> listener) {
		// The bank account methods check connectivity only; account number, id number, phone and
		// the other fields are forwarded in declaration order without validation.
		if (!haveNetWork()) {
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}

		api.bank_account_check(accNo,accType,custname,idNo,phone,userId,listener);
	}

	@Override
	public void bank_account_sign(String accNo, String accType,
			String custname, String idNo, String password, String phone,
			String sMSCode, String userId, ActionCallbackListener<Void> listener) {
		if (!haveNetWork()) {
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}

		// Both password and sMSCode are forwarded as received; no CipherUtils.md5 call is made in
		// this path.
		api.bank_account_sign(accNo,accType,custname,idNo,password,phone,sMSCode,userId,listener);
	}

	@Override
	public void bank_account_search(String userId,
			ActionCallbackListener<CardReturn> listener) {
		if (!haveNetWork()) {
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}

		// Returns the user's account data as a CardReturn through the listener.
		api.bank_account_search(userId,listener);
	}

	@Override
	public void bank_account_unbind(String userId, String accId,
			String password, ActionCallbackListener<Void> listener) {
		if (!haveNetWork()) {
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}

		// password is forwarded unhashed along with the two ids.
		api.bank_account_unbind(userId,accId,password,listener);
	}

	@Override
	public void mfPay(String userId, String accId, String amount,
			String orderId, String password, String payType,
			ActionCallbackListener<Void> listener) {
		if (!haveNetWork()) {
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}

		// amount stays a String and is not parsed or range-checked here, so formatting rules are
		// left to the Api.
		api.mfPay(userId,accId,amount,orderId,password,payType,listener);
	}

	@Override
	public void weixinOrderGet(String orderId, String totalPrice,
			ActionCallbackListener<WxGetOrderModel> listener) {
		if (!haveNetWork()) {
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}

		// totalPrice is a String forwarded as is; the result arrives as a WxGetOrderModel.
		api.weixinOrderGet(orderId,totalPrice,listener);
	}

	@Override
	public void electricQuery(String payNum,
			ActionCallbackListener<RetPayInfo> listener) {
		if (!haveNetWork()) {
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}

		// The electricity query and payment take a single string each and have only the network
		// guard.
		api.electricQuery(payNum,listener);
	}
	
	@Override
	public void electricPay(String payInfo,
			ActionCallbackListener<Void> listener) {
		if (!haveNetWork()) {
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}

		api.electricPay(payInfo,listener);
	}

	@Override
	public void get_mz_subject_index(String userId,String phoneType,
			ActionCallbackListener<String> listener) {
		if (!haveNetWork()) {
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}

		// phoneType is forwarded alongside userId with no check.
		api.get_mz_subject_index(userId,phoneType,listener);
	}

	@Override
	public void produceQrCode(Map<String, String> map,ActionCallbackListener<QrInfo> listener){		
		if (!haveNetWork()) {
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}
		
		// The QR code methods pass their maps whole, so the caller decides which keys are sent.
		api.produceQrCode(map,listener);		
	}
	
	@Override
	public void userInfoByQtCode(Map<String, String> map, ActionCallbackListener<UserInfo> listener){
		if (!haveNetWork()) {
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}
		
		api.userInfoByQtCode(map,listener);
	}
	
	@Override
	public void payByQrCode(Map<String, String> map, ActionCallbackListener<Boolean> listener){
		if (!haveNetWork()) {
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}
		
		api.payByQrCode(map,listener);
	}

	@Override
	public void getMyBalance(String userId,
			ActionCallbackListener<String> listener){
		if (!haveNetWork()) {
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}
		
		// The balance comes back as a String, unparsed by this layer.
		api.getMyBalance(userId,listener);
	}

	@Override
	public void getSmsCode(Map<String, String> map,
			ActionCallbackListener<Boolean> listener) {
		if (!haveNetWork()) {
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}
		
		// SMS code requests use a map, unlike getMsgVeifyCode, and report a Boolean.
		api.getSmsCode(map, listener);
	}

	@Override
	public void getRedPacket(Map<String, String> map,
			ActionCallbackListener<ResponsePageModel<RedPacket>> listener) {
		if (!haveNetWork()) {
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}
		
		// The result is a paged model of RedPacket entries; paging keys, if any, travel inside the
		// map.
		api.getRedPacket(map, listener);
	}

	@Override
	public void checkAmount(Map<String, String> map,
			ActionCallbackListener<AmountInfo> listener) {
		if (!haveNetWork()) {
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}
		
		// The amount check is forwarded with only the network guard.
		api.checkAmount(map, listener);
	}

	@Override
	public void modifyPayPwd(String userId, String oldPwd, String newPwd,
			String confirmPwd, ActionCallbackListener<String> listener) {
		if (!haveNetWork()) {
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}
		
		// newPwd and confirmPwd are not compared here, unlike resetPasswd, and none of the three
		// pay passwords is hashed before forwarding.
		api.modifyPayPwd(userId, oldPwd, newPwd, confirmPwd, listener);
	}

	@Override
	public void recharge(String userId, String orderId, String cardId,
			String amount, String pwd,
			ActionCallbackListener<String> listener) {
		if (!haveNetWork()) {
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}
		
		// amount is a String, and pwd is sent as received.
		api.recharge(userId, orderId, cardId, amount, pwd, listener);
		
	}

	@Override
	public void cashout(String userId, String orderId, String cardId,
			String amount, String pwd,
			ActionCallbackListener<String> listener) {
		if (!haveNetWork()) {
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}
		
		// Same argument order and handling as recharge.
		api.cashout(userId, orderId, cardId, amount, pwd, listener);
	}

	@Override
	public void resetPayPwd(String userId, String code, String newPwd,
			String confirmPwd, String custName, String idNo, String phone,
			String accNo, ActionCallbackListener<String> listener) {
		if (!haveNetWork()) {
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}
		
		// All eight fields are forwarded unvalidated; the match between newPwd and confirmPwd is
		// not checked in this layer.
		api.resetPayPwd(userId, code, newPwd, confirmPwd, custName, idNo, phone, accNo, listener);
	}

	/**
	 * 获取商品规格
	 */
	@Override
	public void queryGoodsSpecById(
			int activeType, String goodsId, String activeId,
			ActionCallbackListener<Map<String, Object>> listener) {
		// activeType is an int while the ids are Strings; all go to the Api unchanged once a
		// network is present.
		if (!haveNetWork()) {
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}
		api.queryGoodsSpecById(activeType, goodsId, activeId, listener);
	}

	/**
	 * 根据规格获取商品
	 */
	@Override
	public void queryGoodsBySpec(
			String goodsId, String activeId, String spec,
			ActionCallbackListener<Map<String, Object>> listener) {
		if (!haveNetWork()) {
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}
		// spec is forwarded as the caller formatted it; the lookup result comes back as a generic
		// Map.
		api.queryGoodsBySpec(goodsId, activeId, spec, listener);
	}

	@Override
	public void getAddr(String userId, ActionCallbackListener<Map<String, Object>> listener) {
		if (!haveNetWork()) {
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}
		// The address result is an untyped Map, so callers read its keys themselves.
		api.getAddr(userId, listener);
	}

	@Override
	public void getAreaInfo(String pid, ActionCallbackListener<List<HashMap>> listener) {
		if (!haveNetWork()) {
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}
		// Results arrive as a list of raw HashMaps, one per area entry.
		api.getAreaInfo(pid, listener);
	}

	@Override
	public void saveAreaInfo(Map<String,Object> addrMap, ActionCallbackListener<Map<String, Object>> listener) {
		if (!haveNetWork()) {
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}
		// addrMap is Map<String, Object>, unlike the String maps of most other methods, and is
		// forwarded as is.
		api.saveAreaInfo(addrMap, listener);
	}

	@Override
	public void getSubmitOrderInfo(Map<String, String> params,
			ActionCallbackListener<List<YhqInfo>> listener) {
		if (!haveNetWork()) {
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}
		// The submit-order info is delivered as a list of YhqInfo.
		api.getSubmitOrderInfo(params, listener);
		
	}

	@Override
	public void saveOrderInfo(Map<String, String> params, ActionCallbackListener<Map<String, Object>> listener) {
		if (!haveNetWork()) {
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}
		// The order save, payment and cart methods below share one shape: a network guard, then
		// the params map forwarded with the listener.
		api.saveOrderInfo(params, listener);
		
	}

	@Override
	public void savePay(Map<String, String> params, ActionCallbackListener<Map<String, Object>> listener) {

		if (!haveNetWork()) {
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}
		api.savePay(params, listener);
		
	}

	@Override
	public void addToCart(Map<String, String> params, ActionCallbackListener<Map<String, Object>> listener) {
		if (!haveNetWork()) {
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}
		// Adding to the cart reports a generic Map result.
		api.addToCart(params, listener);
	}

	@Override
	public void getCartList(Map<String, String> params,
			ActionCallbackListener<List<CartSellerInfo>> listener) {
		if (!haveNetWork()) {
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}
		// Cart contents arrive grouped as CartSellerInfo entries.
		api.getCartList(params, listener);
		
	}

	@Override
	public void delCart(Map<String, String> params, ActionCallbackListener<Map<String, Object>> listener) {
		if (!haveNetWork()) {
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}
		// Deleting from the cart uses the same map-based pattern.
		api.delCart(params, listener);
	}

	@Override
	public void toLoan(Map<String, String> map, ActionCallbackListener<Boolean> listener) {
		if(!haveNetWork()){
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}
		// The loan and bill methods below all take a map and differ only in the Api endpoint and
		// result type.
		api.toLoan(map,listener);
	}

	@Override
	public void checkBillList(Map<String, String> map, ActionCallbackListener<BillInfos> listener) {
		if(!haveNetWork()){
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}
		api.checkBillList(map,listener);
	}

	@Override
	public void checkLoanDetail(Map<String, String> map, ActionCallbackListener<LoanDetailInfo> listener) {
		if(!haveNetWork()){
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}
		api.checkLoanDetail(map,listener);
	}

	@Override
	public void LoanRepay(Map<String, String> map, ActionCallbackListener<Boolean> listener) {
		if(!haveNetWork()){
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}
		// The repayment outcome arrives as a Boolean.
		api.LoanRepay(map,listener);
	}

	@Override
	public void checkUnBillList(Map<String, String> map, ActionCallbackListener<UnreceiveBill> listener) {
		if(!haveNetWork()){
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}
		api.checkUnBillList(map,listener);
	}

	@Override
	public void mobileAmountPay(Map<String, String> map, ActionCallbackListener<Boolean> listener) {
		if(!haveNetWork()){
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}
		// The mobile amount payment forwards its map after the network check alone.
		api.mobileAmountPay(map,listener);
	}

	@Override
	public void getYhqInfo(String user_id,
			ActionCallbackListener<List<YhqInfo>> listener) {
		if (!haveNetWork()) {
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}
		// user_id is forwarded with no emptiness check.
		api.getYhqInfo(user_id, listener);
	}

	@Override
	public void getYjttInfo(ActionCallbackListener<List<YjttInfo>> listener) {
		if (!haveNetWork()) {
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}
		// The three parameterless Yj* fetches share the same single guard.
		api.getYjttInfo(listener);
	}
	
	@Override
	public void getYjhdInfo(ActionCallbackListener<List<YjhdInfo>> listener) {
		if (!haveNetWork()) {
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}
		api.getYjhdInfo(listener);
	}
	
	@Override
	public void getYjspInfo(ActionCallbackListener<List<YjspInfo>> listener) {
		if (!haveNetWork()) {
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}
		api.getYjspInfo(listener);
	}

	@Override
	public void getAllYhqInfo(String user_id,
			ActionCallbackListener<List<YhqInfo>> listener) {
		if (!haveNetWork()) {
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}
		// Same argument as getYhqInfo but a different endpoint.
		api.getAllYhqInfo(user_id,listener);
	}

	@Override
	public void getMyOrder(String userId, String type,
			ActionCallbackListener<List<OrderListBean>> listener) {
		if (!haveNetWork()) {
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}
		// type is a String forwarded unchanged; the orders come back as OrderListBean items.
		api.getMyOrder(userId,type,listener);
	}

	@Override
	public void getOrderDetail(String orderNo,
			ActionCallbackListener<OrderListBean> listener) {
		if (!haveNetWork()) {
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}
		// The order detail is delivered as a single OrderListBean.
		api.getOrderDetail(orderNo, listener);
	}

	@Override
	public void getSjsyInfo(String seller_id, String user_id, int type,
			String name, int page, int pageSize,
			ActionCallbackListener<SjsyInfo> listener) {
		if (!haveNetWork()) {
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}
		// page and pageSize are ints passed straight through, so page numbering follows whatever
		// the Api expects.
		api.getSjsyInfo(seller_id,user_id,type,name,page,pageSize,listener); 
	}

	@Override
	public void getSecondCategoryPage(int type, int page, int pageSize,
			String cat_id, String name,
			ActionCallbackListener<QbspInfo> listener) {
		if (!haveNetWork()) {
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}
		// The argument order here is type, page, pageSize, cat_id, name; the next method places
		// cat_id before the page numbers.
		api.getSecondCategoryPage(type, page, pageSize, cat_id, name, listener);
	}

	@Override
	public void topCategoryPage(int type, String cat_id, int page,
			int pageSize, ActionCallbackListener<TopCateModel> listener) {
		if (!haveNetWork()) {
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}
		// topCategoryPage takes cat_id second, ahead of the page numbers.
		api.topCategoryPage(type, cat_id, page, pageSize, listener);
	}

	@Override
	public void getSpssInfo(String seller_id, String name,ActionCallbackListener<List<GoodsInfo>> listener) {
		if (!haveNetWork()) {
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}
		// name is forwarded unchanged as the search text.
		api.getSpssInfo(seller_id,name,listener);
	}

	@Override
	public void getLqyhqInfo(String user_id,String promotion_id, ActionCallbackListener<Boolean> listener) {
		if (!haveNetWork()) {
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}
		// Coupon claiming reports success as a Boolean.
		api.getLqyhqInfo(user_id,promotion_id,listener);
	}

	@Override
	public void getWdyhqInfo(String user_id, String type,
			ActionCallbackListener<List<YhqInfo>> listener) {
		if (!haveNetWork()) {
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}
		// type is a String passed unchanged.
		api.getWdyhqInfo(user_id,type,listener);
	}

	@Override
	public void cancelShopOrder(String orderId, String payType, String userId,
			String acc_id, String reason, ActionCallbackListener<Boolean> listener) {
		if (!haveNetWork()) {
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}
		// All five arguments, including reason, are forwarded without validation.
		api.cancelShopOrder(orderId,payType,userId,acc_id,reason,listener);

	}


	@Override
	public void unpayCancelOrder(String order_id,ActionCallbackListener<Boolean> listener) {
		if (!haveNetWork()) {
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}
		// This cancel path takes only the order id, unlike cancelShopOrder.
		api.unpayCancelOrder(order_id,listener);
	}

	@Override
	public void getMessageInfo(String user_id, int page, int pageSize,
			ActionCallbackListener<MessageInfo> listener) {
		if (!haveNetWork()) {
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}
		// Paged message fetch; page and pageSize are not range-checked.
		api.getMessageInfo(user_id,page,pageSize,listener);
	}

	@Override
	public void clearMyMessage(String user_id, ActionCallbackListener<Boolean> listener) {
		if (!haveNetWork()) {
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}
		// Clearing messages reports a Boolean result.
		api.clearMyMessage(user_id,listener);
	}

	@Override
	public void getVersion(String type, ActionCallbackListener<VersionInfo> listener) {
		if (!haveNetWork()) {
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}
		// type is forwarded as given; the answer arrives as a VersionInfo.
		api.getVersion(type,listener);
	}

	@Override
	public void delOrder(String order_id, ActionCallbackListener<Boolean> listener) {
		if (!haveNetWork()) {
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}
		// Deletion takes only the order id and reports a Boolean.
		api.delOrder(order_id,listener);
	}

	@Override
	public void getTopicList(String area_id, String page, String pageSize,ActionCallbackListener<NearByBean> listener) {
		if (!haveNetWork()) {
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}
		// Here page and pageSize are Strings, unlike the int paging of most other methods.
		api.getTopicList(area_id,page,pageSize,listener);
	}

	@Override
	public void getTopicsGoods(String topic_id, String type, String page,
			String pageSize, ActionCallbackListener<NearByGoodsListBean> listener) {
		if (!haveNetWork()) {
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}
		// Also String paging, with topic_id and type forwarded unchanged.
		api.getTopicsGoods(topic_id,type,page,pageSize,listener);
	}

	@Override
	public void getGoodsCategory(
			ActionCallbackListener<List<FenLeiInfo>> listener) {
		if (!haveNetWork()) {
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}
		// The category tree comes back as a list of FenLeiInfo.
		api.getGoodsCategory(listener);
	}

	@Override
	public void signInPage(String user_id,
			ActionCallbackListener<SignInfo> listener) {
		if (!haveNetWork()) {
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}
		// Both sign-in methods take only user_id and deliver a SignInfo.
		api.signInPage(user_id,listener);
	}

	@Override
	public void signIn(String user_id, ActionCallbackListener<SignInfo> listener) {
		if (!haveNetWork()) {
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}
		api.signIn(user_id,listener);
	}

	@Override
	public void hotGoods(ActionCallbackListener<List<GoodsInfo>> listener) {
		if (!haveNetWork()) {
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}
		// No input; only connectivity is checked.
		api.hotGoods(listener);
	}

	@Override
	public void myFavorite(String user_id, int page, int pageSize,ActionCallbackListener<FavoritePageModel> listener) {
		if (!haveNetWork()) {
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}
		// int paging, forwarded unchanged.
		api.myFavorite(user_id,page,pageSize,listener);
	}

	@Override
	public void favorite(String goods_id, String user_id, String active_id, String active_type,
			ActionCallbackListener<String> listener) {
		if (!haveNetWork()) {
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}
		// Argument order is goods_id then user_id, while cancelFavorite takes user_id first, so
		// callers must follow each signature.
		api.favorite(goods_id,user_id,active_id,active_type,listener);
		
	}

	@Override
	public void saveMember(Map<String, String> map,
			ActionCallbackListener<String> listener) {
		if (!haveNetWork()) {
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}
		// The member map is forwarded as is.
		api.saveMember(map,listener);
		
	}

	@Override
	public void memberCenter(String user_id,
			ActionCallbackListener<MemberModel> listener) {
		if (!haveNetWork()) {
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}
		// The member centre data is delivered as a MemberModel.
		api.memberCenter(user_id,listener);
		
	}

	@Override
	public void getGoodsIdByQrcode(String qrcode,
			ActionCallbackListener<String> listener) {
		if (!haveNetWork()) {
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}
		// The scanned qrcode text is forwarded unparsed, and the goods id comes back as a String.
		api.getGoodsIdByQrcode(qrcode,listener);
	}

	/**
	 *顶部团购素材
	 */
	@Override
	public void getTopGroups(ActionCallbackListener<List<SpellGroupInfo>> listener){
		if(!haveNetWork()){
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}
		// The group-buying methods below share the same single network guard.
		api.getTopGroups(listener);
	}
	
	/**
	 * 获取拼团时间
	 */
	@Override
	public void getBuyingTime(int type, ActionCallbackListener<List<BuyTime>> listener){
		if(!haveNetWork()){
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}
		// type is an int forwarded unchanged.
		api.getBuyingTime(type, listener);
	}
	
	/**
	 * 团购商品列表
	 */
	@Override
	public void getGroupsList(int type, int page, int pageSize, ActionCallbackListener<SpellGoodsPage> listener){
		if(!haveNetWork()){
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}
		// int paging, passed straight through.
		api.getGroupsList(type, page, pageSize, listener);
	}
	
	/**
	 * 个人拼团列表
	 */
	@Override
	public void getMyGroups(int type, String user_id, int page, int pageSize, ActionCallbackListener<SpellOrderPage> listener){
		if(!haveNetWork()){
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}
		// type, user_id and the paging ints are forwarded unchecked.
		api.getMyGroups(type, user_id, page, pageSize, listener);
	}
	
	/**
	 * 我的一元购记录
	 */
	@Override
	public void getMyDollarBuyings(int type, String user_id, int page, int pageSize, ActionCallbackListener<OneBuyPage> listener){
		if(!haveNetWork()){
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}
		// Same parameter shape as getMyGroups, but the result is a OneBuyPage.
		api.getMyDollarBuyings(type, user_id, page, pageSize, listener);
	}

	@Override
	public void getDollarBuying(ActionCallbackListener<OneBuyModel> listener){
		if(!haveNetWork()){
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}
		// No input; the network check is the only guard.
		api.getDollarBuying(listener);
	}

	@Override
	public void cancelFavorite(String user_id, String goods_id, String active_id,
			String active_type, ActionCallbackListener<String> listener) {
		if (!haveNetWork()) {
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}
		// user_id comes first here, the reverse of favorite.
		api.cancelFavorite(user_id,goods_id,active_id,active_type,listener);
	}

	@Override
	public void getCompanyBuy(int type, String goods_name,int page,
			int pageSize, ActionCallbackListener<EnterpriseInfoPage> listener) {
		if (!haveNetWork()) {
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}
		// goods_name is forwarded as the search text with int paging.
		api.getCompanyBuy(type,goods_name,page,pageSize,listener);
	}

	@Override
	public void getCustomer(ActionCallbackListener<CustomerModel> listener) {
		if (!haveNetWork()) {
			listener.onFailure(0, "网络请求失败,请检查网络设置");
			return;
		}
		// No input; the customer data arrives as a CustomerModel.
		api.getCustomer(listener);
	}

}
