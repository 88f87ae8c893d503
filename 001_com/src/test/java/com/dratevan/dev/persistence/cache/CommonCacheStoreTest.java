package com.dratevan.dev.persistence.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.dratevan.dev.persistence.DatabaseManager;
import com.dratevan.dev.persistence.bean.CommonCache;
import com.dratevan.dev.persistence.bean.common.CacheType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

/** The JSON cache kept per cache type in the app's database. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonCacheStoreTest {
    @Before
    public void setUp() {
        DatabaseManager.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void savingATypeReplacesItsCacheAndLeavesOtherTypes() {
        assertNull(CommonCacheStore.getCache(CacheType.BannerCacheType));

        CommonCacheStore.saveCache(Arrays.asList("a", "b"), CacheType.BannerCacheType);
        CommonCacheStore.saveCache(Collections.singletonList("find"), CacheType.FindCacheType);
        CommonCacheStore.saveCache(Collections.singletonList("c"), CacheType.BannerCacheType);

        CommonCache banner = CommonCacheStore.getCache(CacheType.BannerCacheType);
        assertEquals("[\"c\"]", banner.getGson());
        assertEquals(CacheType.BannerCacheType.getType(), banner.getType());
        assertEquals("[\"find\"]", CommonCacheStore.getCache(CacheType.FindCacheType).getGson());
    }
}
