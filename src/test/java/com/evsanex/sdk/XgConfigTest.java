/*
 * Checks XgConfig.Builder: sub_channel "NULL" becomes an empty string while null stays null,
 * gameAppId is the package name with dots replaced by underscores (com.example.game gives
 * com_example_game), and unionMode comes out as 3 when not set.
 */
package com.evsanex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class XgConfigTest {
    @Test
    public void builderNormalisesSubChannelAndDerivesGameAppId() {
        XgConfig.Builder builder = new XgConfig.Builder().packageName("com.example.game").sub_channel("NULL");
        XgConfig config = builder.build();
        assertEquals("", config.getSub_channel());
        assertEquals("com_example_game", config.getGameAppId());
        assertEquals(3, config.getUnionMode());
        assertNull(builder.sub_channel(null).build().getSub_channel());
    }
}
