package com.jalrirex.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalrirex.model.ContentListResult;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.NewPlayUrl;
import com.jalrirex.model.GraphicVideoLive;
import com.jalrirex.model.LiveHPUrl;
import com.jalrirex.model.LiveListStruct;
import com.jalrirex.model.MoreLive;
import com.jalrirex.model.PlayBillListStruct;
import com.jalrirex.model.ThumbsUp;
import com.jalrirex.model.ThumbsUpData;
import com.jalrirex.model.response.ConListData;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.JsonObjectCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import okhttp3.Call;
import testsupport.StandIn;

/**
 * The content screens' requests, made through the app's own API classes against the stand-in, parse
 * into the models the screens read (article, column page, live channels, schedule, play address,
 * likes, text-and-video live); a wrong id gives the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentAnswersTest {

    @Before
    public void start() {
        StandIn.start();
    }

    static class Answer<T> extends JsonObjectCallback<T> {
        T value;
        Exception error;

        @Override
        public void onResponse(T response) {
            value = response;
        }

        @Override
        public void onError(Call call, Exception e) {
            error = e;
        }

        boolean arrived() {
            return StandIn.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return value != null || error != null;
                }
            });
        }
    }

    @Test
    public void articleAndColumnParseAndAWrongIdGivesTheMessage() {
        Answer<SingleResult<ContentStruct>> article = new Answer<SingleResult<ContentStruct>>() {};
        ContentApi2.getInstance().getContentDetail("", "10", "101", article);
        assertTrue(article.arrived());
        assertEquals(0, article.value.getCode());
        assertEquals("New metro line opens", article.value.getData().getTitle());
        assertTrue(article.value.getData().getContent().contains("Line 9"));

        Answer<SingleResult<ConListData>> column = new Answer<SingleResult<ConListData>>() {};
        ContentApi.getInstance().loadCategoryPage("10", 1, column);
        assertTrue(column.arrived());
        assertEquals(3, column.value.getData().getLists().size());
        assertEquals(1, column.value.getData().getPagebar().getPages());

        Answer<SingleResult<ContentStruct>> wrong = new Answer<SingleResult<ContentStruct>>() {};
        ContentApi2.getInstance().getContentDetail("", "10", "999", wrong);
        assertTrue(wrong.arrived());
        assertEquals(404, wrong.value.getCode());
        assertEquals("content not found", wrong.value.getMessage());
    }

    @Test
    public void liveChannelScheduleAddressAndLikesParse() {
        Answer<SingleResult<LiveListStruct>> channels = new Answer<SingleResult<LiveListStruct>>() {};
        ContentApi2.getInstance().getLiveList(channels, "20");
        assertTrue(channels.arrived());
        assertEquals("City TV 1", channels.value.getData().getLists().get(0).getData().get(0).getTitle());

        Answer<SingleResult<PlayBillListStruct>> bill = new Answer<SingleResult<PlayBillListStruct>>() {};
        ContentApi2.getInstance().getPlaybillList("7001", bill);
        assertTrue(bill.arrived());
        assertEquals("Evening news", bill.value.getData().getLists().get(0).getBillcontent().get(1).getTitle());

        Answer<SingleResult<LiveHPUrl>> address = new Answer<SingleResult<LiveHPUrl>>() {};
        ContentApi2.getInstance().getLivePlayUrl(address, "http://127.0.0.1:18080/mobApi/live/tv1.m3u8");
        assertTrue(address.arrived());
        assertTrue(address.value.getData().getUrl().startsWith("http://127.0.0.1:18080/mobApi/live/tv1.m3u8?wsTime="));

        String device = "device-" + System.nanoTime();
        Answer<SingleResult<ThumbsUpData>> before = new Answer<SingleResult<ThumbsUpData>>() {};
        CommentApi2.getInstance().loadThumbsUpData(before, "20", "602", "", device);
        assertTrue(before.arrived());
        Answer<SingleResult<ThumbsUp>> like = new Answer<SingleResult<ThumbsUp>>() {};
        CommentApi2.getInstance().submitThumbsUp(like, "", "20", "602", device, "1", 1);
        assertTrue(like.arrived());
        assertEquals((before.value.getData().getLike_count() + 1) + "", like.value.getData().getLike_countString());
        Answer<SingleResult<ThumbsUpData>> status = new Answer<SingleResult<ThumbsUpData>>() {};
        CommentApi2.getInstance().loadThumbsUpData(status, "20", "602", "", device);
        assertTrue(status.arrived());
        assertTrue(status.value.getData().isLiked());
    }

    @Test
    public void textAndVideoLiveDetailAndNewsParse() {
        Answer<SingleResult<GraphicVideoLive>> detail = new Answer<SingleResult<GraphicVideoLive>>() {};
        LiveApi.getInstance().getGraphicVideoLive("", "device-1", "801", detail);
        assertTrue(detail.arrived());
        assertEquals("Marathon live", detail.value.getData().getTitle());

        Answer<SingleResult<MoreLive>> news = new Answer<SingleResult<MoreLive>>() {};
        LiveApi.getInstance().getMoreLive("801", 1, 2, news);
        assertTrue(news.arrived());
        assertEquals(2, news.value.getData().getLists().size());
        assertEquals("Leaders pass the 10 km mark.", news.value.getData().getLists().get(0).getContent());
    }

    @Test
    public void videoSeriesEpisodeAddressAndRelatedParse() {
        Answer<SingleResult<ContentStruct>> video = new Answer<SingleResult<ContentStruct>>() {};
        ContentApi2.getInstance().getContentDetail("", "12", "301", video);
        assertTrue(video.arrived());
        assertEquals(3, video.value.getData().getSeries_list().size());
        String episode = video.value.getData().getSeries_list().get(1).url;

        Answer<SingleResult<NewPlayUrl>> address = new Answer<SingleResult<NewPlayUrl>>() {};
        ContentApi2.getInstance().getVideoPlayUrl(address, episode);
        assertTrue(address.arrived());
        assertTrue(address.value.getData().getUrl().startsWith(episode));

        Answer<SingleResult<ContentListResult>> related = new Answer<SingleResult<ContentListResult>>() {};
        ContentApi.getInstance().loadContentList("12", "301", "id,title", related);
        assertTrue(related.arrived());
        assertEquals(2, related.value.getData().getLists().size());
    }
}
