package com.jalrirex.api;

import static com.jalrirex.api.UserApiTest.await;
import static org.junit.Assert.assertEquals;

import com.jalrirex.model.BlockDetailList;
import com.jalrirex.model.template.SingleResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.StandIn;

/** The one-stop service's block (blockDetailPath) through SystemApi: its name and menus; an unknown block refused. */
@RunWith(RobolectricTestRunner.class)
public class OneServiceApiTest {

    @Before
    public void start() {
        StandIn.start();
    }

    @Test
    public void blockDetailGivesTheBlocksMenusAndRefusesAnUnknownOne() {
        SingleResult<BlockDetailList> block = await(cb -> SystemApi.getInstance().getBlockDetail("61", cb));
        assertEquals(0, block.getCode());
        assertEquals("Life", block.getData().getName());
        assertEquals("Car life", block.getData().getMenus().get(0).getName());
        SingleResult<BlockDetailList> none = await(cb -> SystemApi.getInstance().getBlockDetail("no-such", cb));
        assertEquals("栏目不存在", none.getMessage());
    }
}
