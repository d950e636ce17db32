package com.jalrirex.api;

import static com.jalrirex.api.UserApiTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.jalrirex.model.Cdtv5AwardStruct;
import com.jalrirex.model.Cdtv5MyAwardStruct;
import com.jalrirex.model.Cdtv5ShakeCheckrights;
import com.jalrirex.model.template.ObjResult;
import com.jalrirex.model.template.SingleResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.StandIn;

/** The shake for prizes of a TV channel through ShakeApi: rights, shakes until a win, the claim by mail. */
@RunWith(RobolectricTestRunner.class)
public class ShakeApiTest {

    @Before
    public void start() {
        StandIn.start();
    }

    @Test
    public void shakeWinsAPrizeThatIsClaimedByMailOnce() {
        UserApiTest.login("13800000008", "pass8");
        ShakeApi api = ShakeApi.getInstance();
        SingleResult<Cdtv5ShakeCheckrights> rights = await(cb -> api.getShakeRights("5", cb));
        assertEquals(1, rights.getData().getRight());

        Cdtv5ShakeCheckrights won = null;
        for (int i = 0; i < 5 && won == null; i++) {
            SingleResult<Cdtv5ShakeCheckrights> r = await(cb -> api.getShakeStatus("5", cb));
            if (r.getData().getRight() == 1) won = r.getData();
        }
        assertNotNull("no win in the day's shakes", won);
        String itemId = String.valueOf(won.getItem_info().getFa_id());

        SingleResult<Cdtv5MyAwardStruct> award = await(cb -> api.claimAward(itemId, cb));
        assertEquals(won.getItem_info().getFa_title_short(), award.getData().getTitle());
        String record = award.getData().getRecord_id();

        SingleResult<ObjResult> bad = await(cb -> api.submitAwardAddress(itemId, record, "张三", "12345", "人民路1号", cb));
        assertEquals("手机号码格式不正确", bad.getMessage());
        SingleResult<ObjResult> ok = await(cb -> api.submitAwardAddress(itemId, record, "张三", "13800000008", "人民路1号", cb));
        assertEquals(0, ok.getCode());
        SingleResult<ObjResult> again = await(cb -> api.submitAwardAddress(itemId, record, "张三", "13800000008", "人民路1号", cb));
        assertEquals("该奖品已领取", again.getMessage());

        SingleResult<Cdtv5AwardStruct> mine = await(cb -> api.getAwardList("5", 1, cb));
        assertEquals("1", mine.getData().getLists().get(0).getStatus());
    }
}
