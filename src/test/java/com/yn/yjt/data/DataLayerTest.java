/*
 * Calls the app's AppAction, taken from MyApplication, against the server started before each
 * test, and checks the parsed models plus the values ApiCache keeps in ACache. Each call gets an
 * Answer whose get() gives the success value and whose failure() gives the failure message. The
 * login helper is the shared first step for tests that need an account: it logs in, checks that
 * the value handed back matches the cached misname, and returns the cached user. The other tests
 * use that user's misname or member number as input to the wallet and order calls.
 */
package com.yn.yjt.data;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.yn.yjt.TestSupport;
import com.yn.yjt.TestSupport.Answer;
import com.yn.yjt.api.ApiCache;
import com.yn.yjt.application.MyApplication;
import com.yn.yjt.core.AppAction;
import com.yn.yjt.model.CardReturn;
import com.yn.yjt.model.KeyValueModel;
import com.yn.yjt.model.SaveOrderModel;
import com.yn.yjt.model.SerOrderDetailInfoModel;
import com.yn.yjt.model.ServiceItemDetailModel;
import com.yn.yjt.model.UserBaseInfoModel;
import com.yn.yjt.util.ACache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 数据层：AppActionImpl → ApiImpl → 替身服务器，拿回解析好的模型 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    /**
     * The same AppAction the running app uses, so these calls take the app's real request and
     * parsing path.
     */
    private AppAction appAction;
    /**
     * Cache the login and wallet calls write into; ApiCache reads typed values back from it.
     */
    private ACache cache;

    /**
     * Runs before every test, so each test has the server running and fresh references to the
     * app's action and cache.
     */
    @Before
    public void setUp() {
        TestSupport.startServer();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        appAction = app.getAppAction();
        cache = ACache.get(app);
    }

    /**
     * The password is always "123456". The misname given to the callback must equal the cached
     * one, which shows the cache was written before the callback ran.
     */
    private UserBaseInfoModel login(String phone) {
        Answer<String> login = new Answer<>();
        appAction.login(phone, "123456", login);
        String misname = login.get();
        assertEquals(misname, ApiCache.getBaseUserInfo(cache).getMisname());
        return ApiCache.getBaseUserInfo(cache);
    }

    @Test
    public void userLogsInAndIsCached() {
        UserBaseInfoModel user = login("13800000001");
        assertEquals("1", user.getUser_id());
        assertEquals("1001", user.getMisname());
        assertEquals(0, user.getType());
        assertEquals("M0001", ApiCache.getMemberNo(cache));
        assertEquals("13800000001", ApiCache.getTel(cache));

        // A second login replaces the cached user: this number yields type 1 where the first gave
        // 0.
        UserBaseInfoModel company = login("13800000002");
        assertEquals(1, company.getType());
    }

    @Test
    public void failuresReachOnFailureWithTheMessage() {
        Answer<String> wrongPwd = new Answer<>();
        appAction.login("13800000001", "654321", wrongPwd);
        // Same phone as the successful login but a different password, so only the password causes
        // the failure.
        assertEquals("密码错误", wrongPwd.failure());

        Answer<String> noPhone = new Answer<>();
        // An empty phone number is refused with its own message; the first argument is 0.
        appAction.register(0, "", "123456", noPhone);
        assertEquals("手机号不能为空", noPhone.failure());

        Answer<List<ServiceItemDetailModel>> noService = new Answer<>();
        // Service id "999" has no details, so the call fails instead of returning an empty list.
        appAction.getServiceDetails("999", noService);
        assertEquals("服务不存在", noService.failure());
    }

    @Test
    public void walletCardsAndBalance() {
        String misname = login("13800000001").getMisname();
        Answer<CardReturn> cards = new Answer<>();
        appAction.bank_account_search(misname, cards);
        assertEquals("6222020200000000001", cards.get().getRow().get(0).getAccNo());

        Answer<String> balance = new Answer<>();
        appAction.getMyBalance(misname, balance);
        assertEquals("500.00", balance.get());
        // The limit is read from the cache after the balance call, not from the callback.
        assertEquals("1000", ApiCache.getBlnLimit(cache));
    }

    @Test
    public void serviceOrderSavedAndRead() {
        login("13800000001");
        Answer<List<ServiceItemDetailModel>> details = new Answer<>();
        appAction.getServiceDetails("1", details);
        assertEquals("手机号码", details.get().get(0).getAttrKey());

        SaveOrderModel order = new SaveOrderModel();
        order.setSproId("1");
        order.setMemberNo(ApiCache.getMemberNo(cache));
        order.setAgentMemberNo("");
        List<KeyValueModel> values = new ArrayList<>();
        // Every detail item gets a value: the "手机号码" key gets the phone number and every other key
        // gets "50".
        for (ServiceItemDetailModel item : details.get()) {
            KeyValueModel kv = new KeyValueModel();
            kv.setAttrName(item.getAttrKey());
            kv.setAttrValue("手机号码".equals(item.getAttrKey()) ? "13800000001" : "50");
            values.add(kv);
        }
        order.setDetails(values);
        Map<String, String> map = new HashMap<>();
        // The order goes to saveOrder as one JSON string, serialized by fastjson, under the key
        // "order".
        map.put("order", JSON.toJSONString(order));
        Answer<String> saved = new Answer<>();
        appAction.saveOrder(map, saved);
        String orderId = saved.get();

        Answer<SerOrderDetailInfoModel> read = new Answer<>();
        // The order id comes from the save answer; the second argument is an empty string.
        appAction.getSerOrderDetail(orderId, "", read);
        // A freshly saved order reads back with state 1.
        assertEquals(1, read.get().getState());
    }
}
