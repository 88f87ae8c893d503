package com.dratevan.dev.persistence.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** A post's praise and collect toggles, and the diff items that tell a list what to rebind. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AiyaPostTest {

    @Test
    public void praiseToggleCountsAndReportsOnlyPraise() {
        AiyaPost post = new AiyaPost();
        AiyaPost praised = post.togglePraiseStatus();

        assertTrue(praised.getHad_praise());
        assertEquals(1, praised.getPraise_count());
        assertEquals(Collections.singletonList(AiyaPostDiffItem.Praise.INSTANCE), praised.diff(post));
        assertEquals(post, praised.togglePraiseStatus());
    }

    @Test
    public void collectToggleReportsCollectAndKeepsIdentity() {
        AiyaPost post = new AiyaPost();
        AiyaPost collected = post.toggleCollectStatus();

        assertEquals(1, collected.getCollection_count());
        assertEquals(Collections.singletonList(AiyaPostDiffItem.Collect.INSTANCE), collected.diff(post));
        assertEquals(post.getDiffIdentifier(), collected.getDiffIdentifier());
        assertTrue(post.diff(post).isEmpty());
    }
}
