package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalrirex.api.ReadilyShootApi;
import com.jalrirex.common.RequestHelper;
import com.jalrirex.model.CommentStruct;
import com.jalrirex.model.UserInfo;
import com.jalrirex.model.response.ArticleListData;
import com.jalrirex.model.template.ListResult;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.readilyshoot.ApiConfig;
import com.jalrirex.readilyshoot.model.ArticleConEntity;
import com.jalrirex.readilyshoot.model.ArticleEntity;
import com.jalrirex.readilyshoot.model.AticleBean;
import com.jalrirex.readilyshoot.model.FileItem;
import com.jalrirex.readilyshoot.model.UploadBackBean;
import com.jalrirex.readilyshoot.model.UploadTokenBean;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.user.UserSession;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import testsupport.StandIn;

/**
 * The readily-shoot screens' requests through ReadilyShootApi (and EditAct's slice upload, made the way
 * it makes it) against the stand-in: the lists, a like, a comment posted and listed, a token, an
 * upload and a post that then shows in mine, and an empty post refused with the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadilyShootApiTest {
    final ReadilyShootApi api = ReadilyShootApi.getInstance();

    @Before
    public void signIn() {
        StandIn.start();
        java.util.Map<String, Object> u = UserHandler.users.values().iterator().next();
        UserInfo me = new UserInfo();
        me.setUserid(String.valueOf(u.get("userid")));
        me.setAuth(UserHandler.newSession(u));
        UserSession.currentUser = me;
    }

    interface Sender<T> {
        void send(JsonObjectCallback<T> cb);
    }

    /** A callback that keeps the answer; a subclass naming T lets calls made without an api method parse it. */
    static class Box<T> extends JsonObjectCallback<T> {
        final AtomicReference<T> got = new AtomicReference<>();
        final AtomicReference<Exception> err = new AtomicReference<>();

        @Override
        public void onResponse(T response) {
            got.set(response);
        }

        @Override
        public void onError(Call call, Exception e) {
            err.set(e);
        }
    }

    static <T> T await(Sender<T> sender) {
        return await(new Box<T>(), sender);
    }

    static <T> T await(Box<T> box, Sender<T> sender) {
        sender.send(box);
        assertTrue("no answer", StandIn.waitFor(() -> box.got.get() != null || box.err.get() != null));
        if (box.err.get() != null) throw new AssertionError(box.err.get());
        return box.got.get();
    }

    @Test
    public void homeCategoryActivityListsPage() {
        ArticleEntity home = ReadilyShootApiTest.<SingleResult<ArticleEntity>>await(cb -> api.fetchMyArticles(1, cb)).getData();
        assertEquals("宽窄巷子的灯笼", home.getList().get(0).getArticle_title());
        assertEquals(3, home.getChannels().size());
        assertEquals(3, home.getNewArticles().size());

        // A category lists its activities' articles too; an activity only its own.
        ArticleConEntity street = ReadilyShootApiTest.<SingleResult<ArticleConEntity>>await(cb -> api.fetchChannelArticles("1", 1, cb)).getData();
        assertEquals(3, street.getList().size());
        assertEquals("街头巷尾", street.getChannel().getName());
        ArticleConEntity rain = ReadilyShootApiTest.<SingleResult<ArticleConEntity>>await(cb -> api.fetchChannelArticles("12", 1, cb)).getData();
        assertEquals(1, rain.getList().size());
        assertEquals(1, (int) rain.getList().get(0).getArticle_video_num());

        ArticleListData acts = ReadilyShootApiTest.<SingleResult<ArticleListData>>await(cb -> api.fetchArticleListData("1", 1, cb)).getData();
        assertEquals(2, acts.getLists().size());
        assertEquals("最美街景", acts.getLists().get(0).getName());
        assertEquals(0, ReadilyShootApiTest.<SingleResult<ArticleConEntity>>await(cb -> api.fetchChannelArticles("1", 2, cb)).getData().getList().size());
    }

    @Test
    public void aLikeCountsOnceAndACommentIsListedFirst() {
        int before = ReadilyShootApiTest.<SingleResult<AticleBean>>await(cb -> api.fetchArticleDetail("503", cb)).getData().getZan_num();
        SingleResult<String> like = await(cb -> api.submitArticleAction("503", UserSession.getAuthToken(), "dev", cb));
        assertEquals(0, like.getCode());
        AticleBean after = ReadilyShootApiTest.<SingleResult<AticleBean>>await(cb -> api.fetchArticleDetail("503", cb)).getData();
        assertEquals(before + 1, (int) after.getZan_num());
        assertTrue(after.isLike());
        assertEquals("您已经赞过了", ReadilyShootApiTest.<SingleResult<String>>await(cb -> api.submitArticleAction("503", UserSession.getAuthToken(), "dev", cb)).getMessage());
        assertEquals(0, ReadilyShootApiTest.<SingleResult<String>>await(cb -> api.revokeArticleAction("503", UserSession.getAuthToken(), "dev", cb)).getCode());

        await((JsonObjectCallback<JSONObject> cb) -> api.submitComment("503", "", UserSession.getAuthToken(), "在哪条街？", cb));
        List<CommentStruct> list = ReadilyShootApiTest.<ListResult<CommentStruct>>await(cb -> api.fetchComments("503", 1, 10, cb)).getData();
        assertEquals("在哪条街？", list.get(0).getContent());
        assertEquals(2, list.size());
    }

    @Test
    public void uploadedFilePostShowsInMineAndAnEmptyPostIsRefused() throws Exception {
        File photo = File.createTempFile("shot", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write("not really a jpeg".getBytes(StandardCharsets.UTF_8));
        }
        JSONObject params = new JSONObject();
        params.put("auth", UserSession.getAuthToken());
        params.put("md5", "x");
        params.put("name", photo.getName());
        params.put("size", photo.length() + "");
        final JSONObject signed = RequestHelper.addSignature(params);
        SingleResult<UploadTokenBean> token = await(new Box<SingleResult<UploadTokenBean>>() {}, cb -> OkHttpUtils.e()
                .a(RequestHelper.getHeaders()).a(signed.toString()).c(ApiConfig.getBaseUrl() + ApiConfig.sliceTokenPath).a().b(cb));
        assertEquals(0, token.getCode());
        String url = ApiConfig.getBaseUrl() + ApiConfig.sliceUploadPath + "?auth=" + UserSession.getAuthToken() + "&token=" + token.getData().getToken();
        SingleResult<UploadBackBean> up = await(new Box<SingleResult<UploadBackBean>>() {}, cb -> OkHttpUtils.f().a(url).a(photo).a().b(cb));
        assertEquals("1", up.getData().getUp_state());

        FileItem item = new FileItem();
        item.setFilepath(up.getData().getFilepath());
        item.setImgurl(photo.getPath());
        List<FileItem> files = new ArrayList<>();
        files.add(item);
        AticleBean post = new AticleBean();
        post.setArticle_content("楼下的银杏黄了");
        post.setFiles(files);
        SingleResult<String> done = await(cb -> api.uploadArticle(post, cb));
        assertEquals(1, done.getResult());

        List<AticleBean> mine = ReadilyShootApiTest.<ListResult<AticleBean>>await(cb -> api.fetchArticlesByStatus("", 15, 1, cb)).getData();
        assertEquals("楼下的银杏黄了", mine.get(0).getArticle_content());
        assertEquals(1, mine.get(0).getFiles().size());

        AticleBean empty = new AticleBean();
        empty.setArticle_content("");
        SingleResult<String> refused = await(cb -> api.uploadArticle(empty, cb));
        assertEquals(0, refused.getResult());
        assertEquals("请填写内容", refused.getMessage());
    }
}
