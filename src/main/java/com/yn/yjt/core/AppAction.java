/*
 * Declares the app's catalogue of operations (shopping, orders, payments, accounts, members,
 * messages and services) as one interface. Every method returns void and takes an
 * ActionCallbackListener as its last argument, whose type argument names the payload it carries.
 * Callers supply inputs either as typed arguments or as a string map, then read any result only
 * inside the listener. The interface shares no state and imposes no call order. For methods whose
 * listener is typed Void, the listener carries no payload at all.
 */
package com.yn.yjt.core;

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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Nothing is returned directly, so code that needs a result must continue inside the listener
 * rather than after the call.
 */
public interface AppAction {

	void hotGoods(ActionCallbackListener<List<GoodsInfo>> listener);

	/**
	 * The listener receives raw HashMap elements, so entry types are unchecked and callers must
	 * cast each value they read.
	 */
	void getAreaInfo(String id, ActionCallbackListener<List<HashMap>> listener);

	/**
	 * The user id is an int here, while most other user-scoped calls take it as a String.
	 */
	void getUserInfo(int userId, ActionCallbackListener<UserInfoModel> listener);

	/**
	 * Shares its exact parameter list with cancelFavorite, so keep the two in step if either
	 * changes.
	 */
	void favorite(String userId, String goodsId, String shopId, String collectType,
			ActionCallbackListener<String> listener);

	void cancelFavorite(String userId, String goodsId, String shopId, String collectType,
			ActionCallbackListener<String> listener);

	/**
	 * The interface fixes no keys for the params map; the keys a caller sets must match what the
	 * implementing class reads.
	 */
	void getCartList(Map<String, String> params,
			ActionCallbackListener<List<CartSellerInfo>> listener);

	void saveOrder(Map<String, String> params, ActionCallbackListener<String> listener);

	/**
	 * The listener receives a list of YhqInfo entries, the same element type that getYhqInfo,
	 * getWdyhqInfo and getAllYhqInfo deliver.
	 */
	void getSubmitOrderInfo(Map<String, String> params,
			ActionCallbackListener<List<YhqInfo>> listener);

	void getAddr(String userId, ActionCallbackListener<Map<String, Object>> listener);

	/**
	 * The status is passed as text here, while getMyService takes its status as an int.
	 */
	void getMyOrder(String userId, String status, ActionCallbackListener<List<OrderListBean>> listener);

	/**
	 * Keyed by filSysId, the same identifier taken by getSerOrderDetail, delOrder,
	 * unpayCancelOrder, mfPay and weixinOrderGet.
	 */
	void getOrderDetail(String filSysId, ActionCallbackListener<OrderListBean> listener);

	/**
	 * refundOrder, payOrder, cancelOrder and electricPay take an orderId rather than a filSysId,
	 * and their Void listeners carry no payload.
	 */
	void refundOrder(String orderId, ActionCallbackListener<Void> listener);

	void checkUnBillList(Map<String, String> params, ActionCallbackListener<UnreceiveBill> listener);

    /**
     * saveOrderInfo and savePay both hand back an untyped Map<String, Object>, so callers must
     * know the keys and cast the values.
     */
    void saveOrderInfo(Map<String, String> params, ActionCallbackListener<Map<String, Object>> listener);

    void savePay(Map<String, String> params, ActionCallbackListener<Map<String, Object>> listener);

    /**
     * Paging uses int page and pageSize values, while orderType and showNum travel as Strings.
     */
    void getSecondCategoryPage(int id, int page, int pageSize, String orderType, String showNum, ActionCallbackListener<QbspInfo> listener);

    void getGoodsCategory(ActionCallbackListener<List<FenLeiInfo>> listener);

    void submitOrder(Map<String, String> params, ActionCallbackListener<String> listener);

    void payOrder(String orderId, ActionCallbackListener<Void> listener);

    void cancelOrder(String orderId, ActionCallbackListener<Void> listener);

    void getMessageInfo(String user_id,int page, int type, ActionCallbackListener<MessageInfo> listener);

    void clearMyMessage(String userId, ActionCallbackListener<Boolean> listener);

    /**
     * Takes a params map and reports a Boolean, unlike getMsgVeifyCode and getMessageVeifyCode,
     * which take the phone number directly and report a String.
     */
    void getSmsCode(Map<String, String> params, ActionCallbackListener<Boolean> listener);

    void memberCenter(String userId, ActionCallbackListener<MemberModel> listener);

    /**
     * tenant_id is the only extra input compared with login; both report their outcome as a
     * String.
     */
    void register(int tenant_id, String tel, String loginPassword, ActionCallbackListener<String> listener);

    void login(String tel, String loginPassword, ActionCallbackListener<String> listener);

    void getBuyingTime(int plan_type, ActionCallbackListener<List<BuyTime>> listener);

    void mobileAmountPay(Map<String, String> params, ActionCallbackListener<Boolean> listener);

    void commit_demand(Map<String, String> params, ActionCallbackListener<Void> listener);

    void getServiceDetails(String id, ActionCallbackListener<List<ServiceItemDetailModel>> listener);

    void getMyService(String user_id, int status, int page, ActionCallbackListener<ServiceOrderInfoModel> listener);

    void getSerOrderDetail(String filSysId, String orderType, ActionCallbackListener<SerOrderDetailInfoModel> listener);

    void cancelShopOrder(String user_id, String orderNo, String reason, String remarks, String imgs, ActionCallbackListener<Boolean> listener);


    /**
     * 购物车添加商品
     */
    void addToCart(Map<String, String> params, ActionCallbackListener<Map<String, Object>> listener);

    /**
     * 删除购物车中商品
     */
    void delCart(Map<String,String> params,ActionCallbackListener<Map<String,Object>> listener);

    /**
     * This is the only map parameter typed Map<String, Object> rather than Map<String, String>, so
     * values need not be converted to text first.
     */
    void saveAreaInfo(Map<String, Object> params, ActionCallbackListener<Map<String, Object>> listener);

    /**
     * Takes a code alongside the new password, whereas modifyPasswd takes the old password
     * instead.
     */
    void resetPasswd(String tel, String code, String loginPassword, ActionCallbackListener<String> listener);

    void setUserPasswd(Map<String, String> params, ActionCallbackListener<Void> listener);

    void valPasswd(String password, ActionCallbackListener<String> listener);

    /**
     * Addresses goods by an int id, while queryGoodsBySpec addresses a category by a String id.
     * Both take the same specStr and specName pair and return an untyped map.
     */
    void queryGoodsSpecById(int goodsId, String specStr, String specName, ActionCallbackListener<Map<String, Object>> listener);

    void queryGoodsBySpec(String categoryId, String specStr, String specName, ActionCallbackListener<Map<String, Object>> listener);

    void getDeptByAreaid(String areaId, ActionCallbackListener<List<DeptInfoModel>> listener);

    /**
     * This overload filters by userId and keyword, the other by an isAuthed flag and tel. Both
     * page with an int and return the same page type, so argument types alone pick the overload.
     */
    void getMemberList(String userId, int page, String keyword, ActionCallbackListener<ResponsePageModel<MemberInfoModel>> listener);

    void getMemberList(boolean isAuthed, String tel, int page, ActionCallbackListener<ResponsePageModel<MemberInfoModel>> listener);

    void getUserByTel(String tel, ActionCallbackListener<List<UserBaseInfoModel>> listener);

    /**
     * validateTel and validate_user_tel have identical signatures, so each call must name the
     * intended method explicitly.
     */
    void validateTel(String tel, ActionCallbackListener<Boolean> listener);

    void changeTel(String userId, String tel, ActionCallbackListener<Boolean> listener);

    void getMemberDeptInfo(String userId, ActionCallbackListener<MemberDeptInfoModel> listener);

    void getMemberRepList(String userId,int page, ActionCallbackListener<ResponsePageModel<MemberInfoModel>> listener);

    void get_child_areas(String areaId, ActionCallbackListener<List<ChildAreasModel>> listener);

    void get_mem_repr(String departmentNo, ActionCallbackListener<List<MemReprModel>> listener);

    void saveMember(Map<String, String> params, ActionCallbackListener<String> listener);

    void validate_user_tel(String tel, ActionCallbackListener<Boolean> listener);

    void getIndexAnnouncePic(ActionCallbackListener<List<SlideInfo>> listener);

    /**
     * Reports plain strings, whereas getIndexAnnouncePic reports SlideInfo objects.
     */
    void getAnnouncePic(ActionCallbackListener<List<String>> listener);

    void getPersonInfo(String userId, ActionCallbackListener<List<PersonInfoModel>> listener);

    void postPersonInfo(Map<String, String> params, ActionCallbackListener<Void> listener);

    void getSignedUser(String userId, ActionCallbackListener<Map<String, Object>> listener);

    void signIn(String userId, ActionCallbackListener<SignInfo> listener);

    void signInPage(String userId, ActionCallbackListener<SignInfo> listener);

    void get_mz_subject_index(String userId, String type, ActionCallbackListener<String> listener);

    void getSignedUserInfo(String userId, ActionCallbackListener<String> listener);

    void myFavorite(String userId, int page, int pageSize, ActionCallbackListener<FavoritePageModel> listener);

    /**
     * cashMoney is passed as a String, so the caller chooses how the amount is formatted.
     */
    void cashout(String userId, String cashMoney, String bankCard, String bankName, String tel, ActionCallbackListener<String> listener);

    void modifyPayPwd(String userId, String code, String oldPayPwd, String newPayPwd, ActionCallbackListener<String> listener);

    void modifyPasswd(String userId, String oldPasswd, String newPasswd, ActionCallbackListener<String> listener);

    /**
     * Takes eight positional String inputs before the listener, so swapping two of them still
     * compiles.
     */
    void resetPayPwd(String userId, String tel, String authCode, String payPassword, String confirmPwd, String idCard, String bank_name, String cardNo, ActionCallbackListener<String> listener);

    void getCustomer(ActionCallbackListener<CustomerModel> listener);

    /**
     * 获取手机验证码
     * @param tel 手机号码
     * @param token 验证码
     */
    void getMsgVeifyCode(String tel,String code,String token,ActionCallbackListener<String> listener);

    /**
     * Takes only the phone number, whereas getMsgVeifyCode also needs a code and a token.
     */
    void getMessageVeifyCode(String tel, ActionCallbackListener<String> listener);

    /**
     * 查询账单
     */
    void checkBillList(Map<String,String> params,ActionCallbackListener<BillInfos> callback);

    /**
     * checkAmount, checkLoanDetail, LoanRepay and toLoan all take a params map. The first two
     * report typed models; the last two report only a Boolean.
     */
    void checkAmount(Map<String, String> params, ActionCallbackListener<AmountInfo> listener);

    void checkLoanDetail(Map<String, String> params, ActionCallbackListener<LoanDetailInfo> listener);

    void LoanRepay(Map<String, String> params, ActionCallbackListener<Boolean> listener);

    void toLoan(Map<String, String> params, ActionCallbackListener<Boolean> listener);

    /**
     * Adds an areaId to the serType that getAgentSer takes alone; both deliver a
     * ResponseServiceInfoModel.
     */
    void getGovernmentSer(int serType, String areaId, ActionCallbackListener<ResponseServiceInfoModel> listener);

    void getAgentSer(int serType, ActionCallbackListener<ResponseServiceInfoModel> listener);

    void delOrder(String filSysId, ActionCallbackListener<Boolean> listener);

    void getRecommendSer(ActionCallbackListener<List<ServiceItemModel>> listener);

    void getLqyhqInfo(String user_id, String rebate_id, ActionCallbackListener<Boolean> listener);

    /**
     * Reports the id as a String, whereas queryGoodsSpecById expects an int goodsId, so parse it
     * before chaining the two calls.
     */
    void getGoodsIdByQrcode(String qrcode, ActionCallbackListener<String> listener);

    void payByQrCode(Map<String, String> params, ActionCallbackListener<Boolean> listener);

    void userInfoByQtCode(Map<String, String> params, ActionCallbackListener<UserInfo> listener);

    void getSpssInfo(String categoryId, String storeNo, ActionCallbackListener<List<GoodsInfo>> listener);

    /**
     * getYhqInfo, getWdyhqInfo and getAllYhqInfo all deliver List<YhqInfo>; only getWdyhqInfo
     * takes a status argument.
     */
    void getYhqInfo(String user_id, ActionCallbackListener<List<YhqInfo>> listener);

    void getWdyhqInfo(String user_id, String status, ActionCallbackListener<List<YhqInfo>> listener);

    void getAllYhqInfo(String user_id, ActionCallbackListener<List<YhqInfo>> listener);

    /**
     * Paged through ResponsePageModel, the same generic page wrapper used by the member list
     * calls.
     */
    void getRedPacket(Map<String, String> params, ActionCallbackListener<ResponsePageModel<RedPacket>> listener);

    void produceQrCode(Map<String, String> params, ActionCallbackListener<QrInfo> listener);

    void getYjhdInfo(ActionCallbackListener<List<YjhdInfo>> listener);

    void getYjspInfo(ActionCallbackListener<List<YjspInfo>> listener);

    void getYjttInfo(ActionCallbackListener<List<YjttInfo>> listener);

    /**
     * The int arguments pageNum and memberNo sit between String arguments, so argument order must
     * be kept exactly.
     */
    void getSjsyInfo(String store_no, String status, int pageNum, String timeFlag, int memberNo, int pageSize, ActionCallbackListener<SjsyInfo> listener);

    void getVersion(String version_code, ActionCallbackListener<VersionInfo> listener);

    void getTopGroups(ActionCallbackListener<List<SpellGroupInfo>> listener);

    /**
     * platOrgNo is an int here but a String in getCompanyBuy.
     */
    void getGroupsList(int pageNum, int pageSize, int platOrgNo, ActionCallbackListener<SpellGoodsPage> listener);

    void getCompanyBuy(int type, String platOrgNo, int pageNum, int pageSize, ActionCallbackListener<EnterpriseInfoPage> listener);

    void topCategoryPage(int topCateId, String chooseType, int page, int pageSize, ActionCallbackListener<TopCateModel> listener);

    /**
     * getTopicList and getTopicsGoods take page numbers and sizes as Strings, unlike the int
     * paging used elsewhere.
     */
    void getTopicList(String topicId, String pageNum, String pageSize, ActionCallbackListener<NearByBean> listener);

    void getTopicsGoods(String topicId, String userId, String pageNum, String pageSize, ActionCallbackListener<NearByGoodsListBean> listener);

    void getDollarBuying(ActionCallbackListener<OneBuyModel> listener);

    /**
     * getMyDollarBuyings and getMyGroups share the same parameter list and differ only in the page
     * type delivered.
     */
    void getMyDollarBuyings(int status, String user_id, int pageNum, int pageSize, ActionCallbackListener<OneBuyPage> listener);

    void unpayCancelOrder(String filSysId, ActionCallbackListener<Boolean> listener);

    void getMyGroups(int status, String user_id, int pageNum, int pageSize, ActionCallbackListener<SpellOrderPage> listener);

    /**
     * The amount, productCode and payType are all passed as Strings.
     */
    void recharge(String user_id, String amount, String tel, String productCode, String payType, ActionCallbackListener<String> listener);

    /**
     * bank_account_sign, bank_account_check and bank_account_unbind report through Void listeners,
     * so only bank_account_search returns card data, as a CardReturn.
     */
    void bank_account_sign(String user_id, String account_name, String account_bank, String account_type, String account_no, String id_card_no, String tel, String verifyCode, ActionCallbackListener<Void> listener);

    void bank_account_search(String user_id, ActionCallbackListener<CardReturn> listener);

    /**
     * Takes tel and verifyCode like bank_account_sign, but in a different position relative to the
     * account fields, so the two argument lists are not interchangeable.
     */
    void bank_account_check(String user_id, String tel, String verifyCode, String account_no, String account_bank, String account_type, ActionCallbackListener<Void> listener);

    void bank_account_unbind(String user_id, String account_no, String account_bank, ActionCallbackListener<Void> listener);

    //用房水电 缴费查询
    void electricQuery(String meterNo, ActionCallbackListener<RetPayInfo> listener);

    //用房水电 缴费
    void electricPay(String orderId, ActionCallbackListener<Void> listener);

    /**
     * payPrice travels as a String here and in weixinOrderGet, which reports a WxGetOrderModel
     * instead of a Void outcome.
     */
    void mfPay(String filSysId, String payType, String payPrice, String tel, String authCode, String payPassword, ActionCallbackListener<Void> listener);

    void weixinOrderGet(String filSysId, String payPrice, ActionCallbackListener<WxGetOrderModel> listener);

    /**
     * Results arrive as key-value pairs rather than as a dedicated model.
     */
    void getUndealOrderDetails(String user_id, ActionCallbackListener<List<KeyValueModel>> listener);

    /**
     * The balance is reported as a String, so callers must parse it before any arithmetic.
     */
    void getMyBalance(String userId, ActionCallbackListener<String> listener);
}
