package com.jalrirex.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalrirex.model.ContentStruct;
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
 * into the models the screens read: an article and a column page; a wrong id gives the server's
 * message.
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
}
