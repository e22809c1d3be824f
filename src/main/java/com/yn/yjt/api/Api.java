/*
 * Declares the app's remote operations as one interface covering account, password, cart, order,
 * payment, coupon, favorite, loan, service and area lookups. Every method returns void and hands
 * its outcome to the ActionCallbackListener given as its last parameter, typed with the result the
 * caller receives. Many methods take a Map of string parameters whose keys are set by the
 * implementation, while others take positional values whose order must match the signature
 * exactly. Methods typed with Void deliver no result object, since only null can fill that type.
 */
package com.yn.yjt.api;

import com.yn.yjt.bean.NearByBean;
import com.yn.yjt.bean.NearByGoodsListBean;
import com.yn.yjt.bean.OrderListBean;
import com.yn.yjt.core.ActionCallbackListener;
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

public interface Api {


    /**
     * 检测手机的流量, 充值费用
     */
    void checkAmount(Map<String, String> param, ActionCallbackListener<AmountInfo> cb);

    void signIn(String phone, ActionCallbackListener<SignInfo> cb);

    void signInPage(String userId, ActionCallbackListener<SignInfo> cb);

    void bank_account_search(String userId, ActionCallbackListener<CardReturn> cb);

    /**
     * The result is a list of raw HashMap entries, so keys and values arrive untyped and callers
     * must cast what they read.
     */
    void getAreaInfo(String areaid, ActionCallbackListener<List<HashMap>> cb);

    void mobileAmountPay(Map<String, String> param, ActionCallbackListener<Boolean> cb);

    void getMyBalance(String userId, ActionCallbackListener<String> cb);

    /**
     * The user id is an int here, while most other methods take it as a String, so callers holding
     * a string id must convert it first.
     */
    void getUserInfo(int userId, ActionCallbackListener<UserInfoModel> cb);

    void postPersonInfo(Map<String, String> param, ActionCallbackListener<Void> cb);

    void getAddr(String userId, ActionCallbackListener<Map<String, Object>> cb);

    /**
     * All six values, including the amount, are passed as Strings in this exact order; swapping
     * two of them still compiles.
     */
    void cashout(String licenseNumber, String mobile, String bankName, String bankAccount, String amount, ActionCallbackListener<String> cb);

    void setUserPasswd(Map<String, String> param, ActionCallbackListener<Void> cb);

    void payOrder(String couponBatchNo, ActionCallbackListener<Void> cb);

    void getVersion(String currentVersion, ActionCallbackListener<VersionInfo> cb);

    void submitOrder(Map<String, String> params, ActionCallbackListener<String> cb);

    /**
     * The goods is picked by goods, shop and specification strings, and the result comes back as
     * an untyped Map.
     */
    void queryGoodsBySpec(String goodsId, String shopId, String specification, ActionCallbackListener<Map<String, Object>> cb);

    void savePay(Map<String, String> params, ActionCallbackListener<Map<String, Object>> cb);

    void getCustomer(ActionCallbackListener<CustomerModel> cb);

    void getOrderDetail(String orderNo, ActionCallbackListener<OrderListBean> cb);

    void validate_user_tel(String userTel, ActionCallbackListener<Boolean> cb);

    /**
     * The area code comes last here but first in getTopicsGoods, and both take page values as
     * Strings rather than ints.
     */
    void getTopicList(String pageNumber, String pageSize, String areaCode, ActionCallbackListener<NearByBean> cb);

    void getTopicsGoods(String areaCode, String pageNumber, String pageSize, String topicId, ActionCallbackListener<NearByGoodsListBean> cb);

    /*
    * 密码方面的接口
    * */
    void validateTel(String tel, ActionCallbackListener<Boolean> cb);

    void getSmsCode(Map<String, String> param, ActionCallbackListener<Boolean> cb);

    /**
     * New password, phone number and SMS name are all Strings, so their order is checked only by
     * position.
     */
    void modifyPasswd(String newPasswd, String iPhoneNo, String sMsName, ActionCallbackListener<String> cb);

    void modifyPayPwd(String flag, String userId, String newPasswd, String payOldPwd, ActionCallbackListener<String> cb);

    void valPasswd(String payPasswd, ActionCallbackListener<String> cb);

    void getMsgVeifyCode(String userId, String iPhoneNo, String bussinessCode, ActionCallbackListener<String> cb);

    void registerByApp(Map<String, String> params, ActionCallbackListener<String> cb);

    void resetPasswd(String userPwd, String tel, ActionCallbackListener<String> cb);

    void loginByApp(String userName, String password, ActionCallbackListener<String> cb);

    /*
     * 购物车
     * */
    void getCartList(Map<String, String> params, ActionCallbackListener<List<CartSellerInfo>> cb);

    void addToCart(Map<String, String> params, ActionCallbackListener<Map<String, Object>> cb);

    void delCart(Map<String, String> params, ActionCallbackListener<Map<String, Object>> cb);

    /*
     * 首页
     * */
    void getIndexAnnouncePic(ActionCallbackListener<List<SlideInfo>> cb);

    void getAnnouncePic(ActionCallbackListener<List<String>> cb);

    /**
     * Both an offset and a page index are taken alongside the page size, and the result is a
     * single page object rather than a list.
     */
    void getCompanyBuy(int offset, String areaCode, int pageIndex, int pageSize, ActionCallbackListener<EnterpriseInfoPage> cb);

    /*
     * 商品类别
     * */
    void getGoodsCategory(ActionCallbackListener<List<FenLeiInfo>> cb);

    void getSpssInfo(String category, String areaCode, ActionCallbackListener<List<GoodsInfo>> cb);

    void weixinOrderGet(String orderId, String type, ActionCallbackListener<WxGetOrderModel> cb);

    /**
     * Paging is given as point and offset ints, the same pair myFavorite uses.
     */
    void getMessageInfo(String userId, int point, int offset, ActionCallbackListener<MessageInfo> cb);

    void clearMyMessage(String userId, ActionCallbackListener<Boolean> cb);

    void getUndealOrderDetails(String userTel, ActionCallbackListener<List<KeyValueModel>> cb);

    /**
     * This, getYhqInfo, getWdyhqInfo and getSubmitOrderInfo all deliver List<YhqInfo>, the record
     * type the coupon adapters display; they differ only in what they are keyed by.
     */
    void getAllYhqInfo(String area, ActionCallbackListener<List<YhqInfo>> cb);

    void getYhqInfo(String userId, ActionCallbackListener<List<YhqInfo>> cb);

    void getWdyhqInfo(String phone, String area_code, ActionCallbackListener<List<YhqInfo>> cb);

    /**
     * The result is a Boolean, unlike the coupon list lookups.
     */
    void getLqyhqInfo(String phone, String promotion_id, ActionCallbackListener<Boolean> cb);

    void getYjttInfo(ActionCallbackListener<List<YjttInfo>> cb);

    void getYjhdInfo(ActionCallbackListener<List<YjhdInfo>> cb);

    void getYjspInfo(ActionCallbackListener<List<YjspInfo>> cb);

    /**
     * String and int arguments alternate here, so pageSize, pageNumber and point can only be told
     * apart by position.
     */
    void getSjsyInfo(String goodBuyType, String orderField, int pageSize, String kindCode, int pageNumber, int point, ActionCallbackListener<SjsyInfo> cb);

    /**
     * The page model is generic, so the same ResponsePageModel type also wraps MemberInfoModel
     * results elsewhere in this interface.
     */
    void getRedPacket(Map<String, String> params, ActionCallbackListener<ResponsePageModel<RedPacket>> cb);

    void commit_demand(Map<String, String> params, ActionCallbackListener<Void> cb);

    void getSubmitOrderInfo(Map<String, String> params, ActionCallbackListener<List<YhqInfo>> cb);

    void getSignedUserInfo(String userId, ActionCallbackListener<String> cb);

    void electricPay(String orderNo, ActionCallbackListener<Void> cb);

    void payByQrCode(Map<String, String> params, ActionCallbackListener<Boolean> cb);

    void getUserByTel(String userTel, ActionCallbackListener<List<UserBaseInfoModel>> cb);

    void getBuyingTime(int userId, ActionCallbackListener<List<BuyTime>> cb);

    void getDollarBuying(ActionCallbackListener<OneBuyModel> cb);

    void userInfoByQtCode(Map<String, String> params, ActionCallbackListener<UserInfo> cb);

    void getTopGroups(ActionCallbackListener<List<SpellGroupInfo>> cb);

    /**
     * The offset comes before page number and page size, in the same order getMyDollarBuyings
     * uses.
     */
    void getGroupsList(int offset, int pageNumber, int pageSize, ActionCallbackListener<SpellGoodsPage> cb);

    void getMyOrder(String userId, String type, ActionCallbackListener<List<OrderListBean>> cb);

    void recharge(String tel, String carvoucher, String pro, String city, String userId, ActionCallbackListener<String> cb);

    void produceQrCode(Map<String, String> params, ActionCallbackListener<QrInfo> cb);

    /**
     * Unlike queryGoodsBySpec, this takes an int user id and a specification id, and it also
     * returns an untyped Map.
     */
    void queryGoodsSpecById(int userId, String goodsId, String specificationId, ActionCallbackListener<Map<String, Object>> cb);

    void favorite(String orderType, String idType, String obj_id, String userId, ActionCallbackListener<String> cb);

    void myFavorite(String userId, int point, int offset, ActionCallbackListener<FavoritePageModel> cb);

    void cancelFavorite(String orderType, String idType, String obj_id, String userId, ActionCallbackListener<String> cb);

    void getMyDollarBuyings(int customerId, String order_type, int offset, int pageNumber, ActionCallbackListener<OneBuyPage> cb);

    void cancelOrder(String orderNo, ActionCallbackListener<Void> cb);

    void refundOrder(String orderNo, ActionCallbackListener<Void> cb);

    void electricQuery(String billId, ActionCallbackListener<RetPayInfo> cb);

    /**
     * The status is an int filter passed ahead of the order type and paging values.
     */
    void getMyGroups(int status, String order_type, int offset, int pageNumber, ActionCallbackListener<SpellOrderPage> cb);

    void getGoodsIdByQrcode(String strQrCodeInfo, ActionCallbackListener<String> cb);

    /**
     * The amount, pay mode, payee, account and password are all Strings in a fixed order, and the
     * Void callback only signals completion.
     */
    void mfPay(String orderNo, String orderAmount, String payMode, String payee, String payAcct, String password, ActionCallbackListener<Void> cb);

    void getDeptByAreaid(String code, ActionCallbackListener<List<DeptInfoModel>> cb);

    void getMemberRepList(String user_tel, int page, ActionCallbackListener<ResponsePageModel<MemberInfoModel>> cb);

    /**
     * The member list is filtered by user id, an int status and an order number, and comes back
     * paged.
     */
    void getMemberList(String user_id, int status, String order_no, ActionCallbackListener<ResponsePageModel<MemberInfoModel>> cb);

    void saveMember(Map<String, String> params, ActionCallbackListener<String> cb);

    void getMyService(String serviceType, int pageIndex, int pageSize, ActionCallbackListener<ServiceOrderInfoModel> cb);

    void cancelShopOrder(String orderNo, String orderStatus, String refundAmount, String refundReason, String userId, ActionCallbackListener<Boolean> cb);

    /**
     * This is the only method here whose parameter map holds Object values, so non-string entries
     * can be passed.
     */
    void saveAreaInfo(Map<String, Object> param, ActionCallbackListener<Map<String, Object>> cb);

    void getMemberDeptInfo(String deptId, ActionCallbackListener<MemberDeptInfoModel> cb);

    void delOrder(String orderNo, ActionCallbackListener<Boolean> cb);

    void unpayCancelOrder(String orderNo, ActionCallbackListener<Boolean> cb);

    void saveOrderInfo(Map<String, String> params, ActionCallbackListener<Map<String, Object>> cb);

    void saveOrder(Map<String, String> params, ActionCallbackListener<String> cb);

    /**
     * A single String is the whole query, and any number of matching PersonInfoModel entries may
     * come back.
     */
    void getPersonInfo(String param, ActionCallbackListener<List<PersonInfoModel>> cb);

    void LoanRepay(Map<String, String> params, ActionCallbackListener<Boolean> cb);

    void checkLoanDetail(Map<String, String> params, ActionCallbackListener<LoanDetailInfo> cb);

    /**
     * The service type is an int, while the selector next to it is a String.
     */
    void getGovernmentSer(int stype, String bus_sel, ActionCallbackListener<ResponseServiceInfoModel> cb);

    void getAgentSer(int index, ActionCallbackListener<ResponseServiceInfoModel> cb);

    void toLoan(Map<String, String> params, ActionCallbackListener<Boolean> cb);

    void checkBillList(Map<String, String> params, ActionCallbackListener<BillInfos> cb);

    void checkUnBillList(Map<String, String> params, ActionCallbackListener<UnreceiveBill> cb);

    /**
     * Eight Strings are passed by position before the callback, so the order of name, account,
     * card type, balance flag, card fields and mobile must match the signature.
     */
    void bank_account_sign(String userId, String name, String account, String cardType, String isBalance, String cardPro, String card, String mobile,ActionCallbackListener<Void> cb);

    void get_mem_repr(String areaCode, ActionCallbackListener<List<MemReprModel>> cb);

    void get_child_areas(String areaCode, ActionCallbackListener<List<ChildAreasModel>> cb);

    void get_mz_subject_index(String keyName, String keyStr, ActionCallbackListener<String> cb);

    /**
     * Bank name and account sit in different places than in bank_account_sign, even though both
     * take user id and name first.
     */
    void bank_account_check(String userId, String name, String bankName, String cardType, String isBalance, String account, ActionCallbackListener<Void> cb);

    void getRecommendSer(ActionCallbackListener<List<ServiceItemModel>> cb);

    void getServiceDetails(String id, ActionCallbackListener<List<ServiceItemDetailModel>> cb);

    /**
     * The arguments are order_by, offset, point, code and storeType, while topCategoryPage puts
     * code before offset and point, which is easy to mix up.
     */
    void getSecondCategoryPage(int order_by, int offset, int point, String code, String storeType, ActionCallbackListener<QbspInfo> cb);

    void getSerOrderDetail(String orderNo, String userTel, ActionCallbackListener<SerOrderDetailInfoModel> cb);

    /**
     * The code comes second here, ahead of the paging pair.
     */
    void topCategoryPage(int order_by, String code, int offset, int point, ActionCallbackListener<TopCateModel> cb);

    void bank_account_unbind(String userId, String name, String account, ActionCallbackListener<Void> cb);

    void changeTel(String userId, String mobilePhone, ActionCallbackListener<Boolean> cb);

    void getSignedUser(String customerName, ActionCallbackListener<Map<String, Object>> cb);

    void getMessageVeifyCode(String flag, String userId, ActionCallbackListener<String> cb);


    void hotGoods(ActionCallbackListener<List<GoodsInfo>> cb);

    /**
     * Eight Strings are passed by position, including old and new passwords and two separate phone
     * values, so a mix-up compiles without error.
     */
    void resetPayPwd(String userId, String userName, String userOldPwd, String userTel, String vCode, String mobilePhone, String userNewPwd, String vNumber, ActionCallbackListener<String> cb);

    void memberCenter(String alias,ActionCallbackListener<MemberModel> cb);


}
