package com.gu.baselibrary.httprequest;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;

public class StringTypeAdapterTest {
    static class Station { String name; String price; }


    @Test
    public void numbersAreReadAsText() {
        Gson gson = new GsonBuilder().registerTypeAdapter(String.class, new StringTypeAdapter()).create();
        Station s = gson.fromJson("{\"name\":\"A\",\"price\":6.5}", Station.class);
        assertEquals("6.5", s.price);
        assertEquals("A", s.name);
    }
}
