package com.jalrirex.api;

import static com.jalrirex.api.UserApiTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalrirex.culture.api.CultureApi;
import com.jalrirex.culture.model.OraganizationBean;
import com.jalrirex.culture.model.OraganizationBeanLight;
import com.jalrirex.government.api.GovAffairApi;
import com.jalrirex.government.model.GovAffairCategoryBean;
import com.jalrirex.government.model.GovAffairContentListDataBean;
import com.jalrirex.government.model.GovAffairStatusBean;
import com.jalrirex.government.model.GovAreaBean;
import com.jalrirex.model.sport.BindBean;
import com.jalrirex.model.sport.MyLeaderboardBean;
import com.jalrirex.model.sport.ScoreRankingBean;
import com.jalrirex.model.sport.SportMsgEntity;
import com.jalrirex.model.template.ListResult;
import com.jalrirex.model.template.ObjResult;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.model.response.CandoCultureResponse;
import com.jalrirex.model.response.ConListData;
import com.jalrirex.msgCenter.commentdetail.model.async.CommentDetailController;
import com.jalrirex.msgCenter.commentdetail.model.bean.CommentReplyListData;
import com.jalrirex.msgCenter.commentdetail.model.bean.MsgCommentDetailBean;
import com.jalrirex.msgCenter.msgs.model.async.MsgsController;
import com.jalrirex.msgCenter.msgs.model.bean.MsgCountBean;
import com.jalrirex.msgCenter.msgs.model.bean.MsgListData;
import com.jalrirex.official.api.OfficialApi;
import com.jalrirex.official.model.OfficialDetailBean;
import com.jalrirex.official.model.OfficialStatusBean;
import com.jalrirex.util.user.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import testsupport.StandIn;

/** Part 5's jobs through the app's api classes against the stand-in: notices, official accounts, culture, government, sport. */
@RunWith(RobolectricTestRunner.class)
public class ServicesApiTest {

    @Before
    public void start() {
        StandIn.start();
        UserApiTest.login("13800000001", "pass1234");
    }

    @After
    public void logout() {
        UserSession.clearUser();
    }

    @Test
    public void noticeReadThenCountedAndDeletedNoticeLeavesTheList() {
        MsgsController c = MsgsController.getInstance();
        int before = await((com.jalrirex.util.JsonObjectCallback<SingleResult<MsgCountBean>> cb) -> c.loadMsgCount(cb)).getData().getNewnum();
        SingleResult<MsgListData> list = await(cb -> c.loadMsgs(1, cb));
        String first = "" + list.getData().getData().get(0).getId();
        assertEquals(0, list.getData().getData().get(0).getIfreaded());
        assertTrue(await((com.jalrirex.util.JsonObjectCallback<SingleResult<Boolean>> cb) -> c.readMsg(first, cb)).getData());
        assertEquals(before - 1, await((com.jalrirex.util.JsonObjectCallback<SingleResult<MsgCountBean>> cb) -> c.loadMsgCount(cb)).getData().getNewnum());
        assertEquals(1, await((com.jalrirex.util.JsonObjectCallback<SingleResult<MsgListData>> cb) -> c.loadMsgByID(first, cb)).getData().getData().get(0).getIfreaded());

        await((com.jalrirex.util.JsonObjectCallback<SingleResult<Boolean>> cb) -> c.deleteMsg(first, cb));
        SingleResult<MsgListData> after = await(cb -> c.loadMsgs(1, cb));
        assertEquals(list.getData().getData().size() - 1, after.getData().getData().size());
        assertEquals("请选择消息", await((com.jalrirex.util.JsonObjectCallback<SingleResult<Boolean>> cb) -> c.readMsg("", cb)).getMessage());

        UserSession.clearUser();
        SingleResult<MsgListData> pub = await(cb -> c.loadMsgs(1, cb));
        assertEquals("官方公告", pub.getData().getData().get(0).getFrom_username());
    }

    /** A comment through CommentApi2 (its callback parameter is a wildcard, so the callback names its type). */
    static Map<String, Object> post(String key, String text, String replyTo, String auth) {
        AtomicReference<SingleResult<Map<String, Object>>> got = new AtomicReference<>();
        CommentApi2.getInstance().submitComment(new com.jalrirex.util.JsonObjectCallback<SingleResult<Map<String, Object>>>() {
            @Override
            public void onResponse(SingleResult<Map<String, Object>> r) {
                got.set(r);
            }
        }, key, text, 0, replyTo, auth);
        assertTrue(StandIn.waitFor(() -> got.get() != null));
        return got.get().getData();
    }

    @Test
    public void commentDetailShowsTheContentAndItsReplies() {
        String key = "content_10-101", auth = UserSession.getAuthToken();
        String id = String.valueOf(post(key, "first!", "", auth).get("id"));
        post(key, "agreed", id, auth);

        CommentDetailController ctl = CommentDetailController.getInstance();
        MsgCommentDetailBean d = await((com.jalrirex.util.JsonObjectCallback<SingleResult<MsgCommentDetailBean>> cb) -> ctl.loadCommentContent("k", "content", id, cb)).getData();
        assertEquals("first!", d.getComment().getContent());
        assertEquals("New metro line opens", d.getContent().getTitle());
        SingleResult<CommentReplyListData> replies = await(cb -> ctl.loadCommentReply("k", "content", id, 1, 10, cb));
        assertEquals("agreed", replies.getData().getLists().get(0).getContent());
        assertEquals("评论不存在", await((com.jalrirex.util.JsonObjectCallback<SingleResult<MsgCommentDetailBean>> cb) -> ctl.loadCommentContent("k", "content", "nope", cb)).getMessage());
    }

    @Test
    public void followThenUnfollowAnOfficialAccount() {
        OfficialApi api = OfficialApi.getInstance();
        SingleResult<OfficialDetailBean> detail = await(cb -> api.getOfficialDetail("302", cb));
        assertEquals("成都文旅", detail.getData().getName());
        SingleResult<ConListData> contents = await(cb -> api.getConList(detail.getData().getPosition_id(), "1", cb));
        assertEquals("12", contents.getData().getLists().get(0).getCatid());
        int follows = await((com.jalrirex.util.JsonObjectCallback<SingleResult<OfficialStatusBean>> cb) -> api.getOfficialStatus("302", cb)).getData().getFollows();

        assertEquals(0, await((com.jalrirex.util.JsonObjectCallback<ObjResult> cb) -> api.followOfficial("302", cb)).getCode());
        OfficialStatusBean st = await((com.jalrirex.util.JsonObjectCallback<SingleResult<OfficialStatusBean>> cb) -> api.getOfficialStatus("302", cb)).getData();
        assertTrue(st.isFollow());
        assertEquals(follows + 1, st.getFollows());
        ListResult<OfficialDetailBean> mine = await(cb -> api.getMyFollows(1, cb));
        assertEquals("302", mine.getData().get(0).getOfficial_id());
        assertEquals(0, await((com.jalrirex.util.JsonObjectCallback<ObjResult> cb) -> api.getOfficialStatistics("302", cb)).getCode());

        await((com.jalrirex.util.JsonObjectCallback<ObjResult> cb) -> api.unfollowOfficial("302", cb));
        st = await((com.jalrirex.util.JsonObjectCallback<SingleResult<OfficialStatusBean>> cb) -> api.getOfficialStatus("302", cb)).getData();
        assertFalse(st.isFollow());
        assertEquals(follows, st.getFollows());
    }

    @Test
    public void cultureSignedRequestAcceptedBadlySignedRefused() throws Exception {
        ListResult<OraganizationBeanLight> d = await(cb -> CultureApi.getInstance().fetchDistricts("11", cb));
        assertEquals(0, d.getCode());
        assertEquals(2, d.getData().get(0).getOrganizationCount());
        SingleResult<OraganizationBean> org = await(cb -> CultureApi.getInstance().fetchInfrastructure("1101", cb));
        assertEquals("文化馆", org.getData().getType().getDescription());
        assertEquals("成都市", org.getData().getDistrict().getParent().getName());

        CandoCultureResponse month = await((com.jalrirex.util.JsonObjectCallback<SingleResult<CandoCultureResponse>> cb) -> com.jalrirex.api.CultureApi.getInstance().requestCultureByMonth("202612", "801", "510107", cb)).getData();
        assertEquals(java.util.Arrays.asList(19, 26), month.getDays());
        SingleResult<ConListData> day = await(cb -> com.jalrirex.api.CultureApi.getInstance().requestCultureByDate("20261219", "801", "0", cb));
        assertEquals(2, day.getData().getLists().size());

        Map<String, String> h = CultureApi.buildHeaders();
        h.put("X-Signature", h.get("X-Signature") + "1");
        Request.Builder b = new Request.Builder().url(com.jalrirex.common.ApiConfig.cdwhfwOpenHost + "/district");
        for (Map.Entry<String, String> e : h.entrySet()) if (e.getValue() != null) b.header(e.getKey(), e.getValue());
        String body = new OkHttpClient().newCall(b.build()).execute().body().string();
        assertTrue(body, body.contains("\"code\":401"));
    }

    @Test
    public void governmentQueryCategoriesPagesAndArea() {
        GovAffairApi api = GovAffairApi.getInstance();
        SingleResult<GovAffairStatusBean> found = await(cb -> api.queryAffairStatus("WH20261210002", cb));
        assertEquals("审核中", found.getData().getStatusName());
        assertEquals("未查询到该办件信息，请核对流水号",
                await((com.jalrirex.util.JsonObjectCallback<SingleResult<GovAffairStatusBean>> cb) -> api.queryAffairStatus("WH0", cb)).getMessage());

        ListResult<GovAffairCategoryBean> cats = await(cb -> api.getCategories("10", cb));
        assertEquals("户籍办理", cats.getData().get(0).getCatname());
        SingleResult<GovAffairContentListDataBean> p1 = await(cb -> api.getContentList("101", "1", cb));
        assertTrue(p1.getData().getPagebar().isHasNextPage());
        SingleResult<GovAffairContentListDataBean> p2 = await(cb -> api.getContentList("101", "2", cb));
        assertEquals("居住证办理指南", p2.getData().getLists().get(0).getTitle());
        assertFalse(p2.getData().getPagebar().isHasNextPage());
        assertEquals("510107", await((com.jalrirex.util.JsonObjectCallback<SingleResult<GovAreaBean>> cb) -> api.getGeoArea("104.04", "30.64", cb)).getData().getCode());
    }

    @Test
    public void sportBindThenRanksAndMessagesThenUnbind() {
        WeijianApi api = WeijianApi.getInstance();
        String me = UserSession.getUserId();
        assertEquals("二维码无效", await((com.jalrirex.util.JsonObjectCallback<SingleResult<BindBean>> cb) -> api.bindUser(me, "小城", "dev", "", cb)).getMessage());
        assertTrue(await((com.jalrirex.util.JsonObjectCallback<SingleResult<BindBean>> cb) -> api.bindUser(me, "小城", "dev", "qr-123", cb)).getData().isResult());
        assertTrue(await((com.jalrirex.util.JsonObjectCallback<SingleResult<BindBean>> cb) -> api.checkBind(me, cb)).getData().isResult());

        MyLeaderboardBean mine = await((com.jalrirex.util.JsonObjectCallback<SingleResult<MyLeaderboardBean>> cb) -> api.getMyRank(me, 1, 15, cb)).getData();
        assertEquals(2, mine.getList().get(0).getRank());
        ScoreRankingBean rank = await((com.jalrirex.util.JsonObjectCallback<SingleResult<ScoreRankingBean>> cb) -> api.getRank(me, "g1", "1", "15", cb)).getData();
        assertEquals("跑者甲", rank.getList().get(0).getUsername());
        assertEquals(2, rank.getMy_rank().getRank());
        ListResult<SportMsgEntity> msgs = await(cb -> api.getUserMessages(me, 1, 15, cb));
        assertEquals("一小时跑成绩已上传", msgs.getData().get(0).getMessage());

        await((com.jalrirex.util.JsonObjectCallback<SingleResult<BindBean>> cb) -> api.unbindUser(me, cb));
        assertFalse(await((com.jalrirex.util.JsonObjectCallback<SingleResult<BindBean>> cb) -> api.checkBind(me, cb)).getData().isResult());
    }
}
