/*
 * Checks the UmengPush wrapper under Robolectric: init turns on the registration status, tags are
 * added and removed one at a time and reset clears them, and the channel alias is added and then
 * removed. Tags are read back from PushAgent's tag manager, and aliases from the umeng_push
 * preferences.
 */
package com.telveno.wineleven.upush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.umeng.message.PushAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UmengPushTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final UmengPush push = new UmengPush(app);

    private List<String> serviceTags() {
        List<String> tags = new ArrayList<>();
        // The list is returned right after getTags, so the check relies on the callback having run
        // by then.
        PushAgent.getInstance(app).getTagManager().getTags((isSuccess, result) -> tags.addAll(result));
        return tags;
    }

    @Test
    public void initRegisters() {
        // The status is false until init has run.
        assertFalse(push.getRegisterStatus());
        push.init();
        assertTrue(push.getRegisterStatus());
    }

    @Test
    public void tagsChangeOneAtATimeAndReset() {
        push.addTag("vip");
        push.addTag("league");
        push.removeTag("vip");
        // Adding vip and league and then removing vip must leave a list holding league alone.
        assertEquals(Collections.singletonList("league"), serviceTags());
        push.resetTag();
        assertTrue(serviceTags().isEmpty());
    }

    @Test
    public void channelAliasIsAddedAndRemoved() {
        push.addChannelAlias();
        assertTrue(aliases().contains("MI"));
        push.removeChannelAlias();
        assertFalse(aliases().contains("MI"));
    }

    /** The aliases of type WE_CHANNEL_TYPE that the push stand-in keeps on the device. */
    private java.util.Set<String> aliases() {
        // An empty set is the default when no alias was ever stored.
        return app.getSharedPreferences("umeng_push", Context.MODE_PRIVATE)
                .getStringSet("alias_WE_CHANNEL_TYPE", new HashSet<String>());
    }
}
