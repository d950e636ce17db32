/*
 * Parses sample envelopes into SingleResult, ListResult and ObjResult with fastjson's
 * TypeReference and Gson's TypeToken. The anonymous subclasses keep the generic data type, so data
 * is filled as the named model rather than as maps. It needs no Android runtime and runs as plain
 * JUnit.
 */
package com.jalrirex.model.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalrirex.model.TvFmStruct;
import com.jalrirex.model.UserAddress;

import org.junit.Test;

/** The envelope the callbacks (fastjson) and the cache reader (Gson) parse with the caller's type. */
public class ResultEnvelopeTest {

    @Test
    public void fastjsonFillsTypedDataCodeAndMessage() {
        SingleResult<TvFmStruct> single = JSON.parseObject(
                "{\"code\":0,\"message\":\"ok\",\"result\":1,\"timestamp\":1700000000,"
                        + "\"data\":{\"tv\":[{}],\"radio\":[]}}",
                new TypeReference<SingleResult<TvFmStruct>>() {}.getType());
        assertEquals(0, single.getCode());
        assertEquals(1, single.getResult());
        // timestamp is read through the field, and the JSON number is kept as a long.
        assertEquals(1700000000L, single.timestamp);
        assertEquals(1, single.getData().getTv().size());

        ListResult<UserAddress> list = JSON.parseObject(
                "{\"code\":0,\"message\":\"\",\"state\":true,\"data\":[{\"id\":\"7\",\"name\":\"A\"},{\"id\":\"8\"}]}",
                new TypeReference<ListResult<UserAddress>>() {}.getType());
        // state, which only ListResult's sample carries, is read into isState.
        assertTrue(list.isState());
        assertEquals(2, list.getData().size());
        assertEquals("7", list.getData().get(0).getId());
    }

    @Test
    public void errorAnswersReadAsObjResult() {
        // The credit amount follows the #CREDIT# marker in message; stripping the marker leaves 5.
        ObjResult credit = JSON.parseObject("{\"code\":0,\"message\":\"#CREDIT#5\",\"data\":{}}", ObjResult.class);
        assertEquals("5", credit.getMessage().replace("#CREDIT#", ""));
        // A SingleResult is handed to screens' showErrorInfo(ObjResult).
        ObjResult failed = JSON.parseObject("{\"code\":20207,\"message\":\"bad\",\"data\":\"x\"}",
                new TypeReference<SingleResult<String>>() {}.getType());
        assertEquals(20207, failed.getCode());
        assertEquals("bad", failed.getMessage());
    }

    @Test
    public void gsonReadsTheSameEnvelopeFromTheCache() {
        // The same envelope shape without result, timestamp or state; Gson fills only the fields
        // present.
        ListResult<UserAddress> list = new Gson().fromJson(
                "{\"code\":3,\"message\":\"m\",\"data\":[{\"id\":\"9\"}]}",
                new TypeToken<ListResult<UserAddress>>() {}.getType());
        assertEquals(3, list.getCode());
        assertEquals("m", list.getMessage());
        assertEquals("9", list.getData().get(0).getId());
    }
}
