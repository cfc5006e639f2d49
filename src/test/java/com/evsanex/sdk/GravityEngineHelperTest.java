/*
 * Checks GravityEngineHelper's queue of events sent before the engine starts, reading what was
 * sent from the GravityEngine log tag.
 */
package com.evsanex.sdk;

import static com.evsanex.sdk.GravityEngineHelper.*;
import static org.junit.Assert.*;

import java.util.*;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class GravityEngineHelperTest extends SdkTestBase {
    @Before
    public void reset() {
        engineSdk = null;
        gravityInitSuccess = false;
        pendingEvents.clear();
        ShadowLog.clear();
    }

    /**
     * An empty prefix returns every message logged under the tag.
     */
    static List<String> sent(String prefix) {
        return ShadowLog.getLogsForTag("GravityEngine").stream().map(l -> l.msg)
                .filter(m -> m.startsWith(prefix)).collect(Collectors.toList());
    }

    @Test
    public void eventsBeforeInitAreQueuedThenReplayedEmpty() throws Exception {
        gravityCustomEvent("a", new JSONObject().put("k", 1));
        gravityCustomEvent("b", new JSONObject());
        assertEquals(Arrays.asList("a", "b"), pendingEvents);
        assertTrue(sent("").isEmpty());
        initGravityEngineSDK("t", activity, false);
        assertTrue(pendingEvents.isEmpty());
        assertEquals(1, sent("trackRegisterEvent").size());
        gravityCustomEvent("c", new JSONObject().put("k", 1));
        // Queued events come back with empty properties: a was queued with k=1 but is replayed as
        // {}, while c, sent after init, keeps its properties.
        assertEquals(Arrays.asList("track a {}", "track b {}", "track c {\"k\":1}"), sent("track "));
    }

    @Test
    public void emptyTokenStartsNothingAndAutoTrackBeforeInitIsOnlyPrinted() {
        enableAutoTrack();
        // An empty token leaves engineSdk null, so later events, even with null properties, stay
        // queued and nothing is logged.
        initGravityEngineSDK("", activity, true);
        assertNull(engineSdk);
        gravityCustomEvent("a", null);
        assertEquals(Arrays.asList("a"), pendingEvents);
        assertTrue(sent("").isEmpty());
    }
}
