package com.dratevan.dev.ui.aiya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dratevan.dev.App;
import com.dratevan.dev.common.ApplicationJsonAdapterFactory;
import com.dratevan.dev.net.api.AiyaApiClient;
import com.dratevan.dev.net.callback.AiyaCommentsCallBack;
import com.dratevan.dev.persistence.model.AiyaPost;
import com.dratevan.dev.persistence.type.BaseJsonType;
import com.dratevan.dev.ui.activity.SignedInScreens;
import com.dratevan.dev.ui.aiya.post.AiyaPostArguments;
import com.dratevan.dev.ui.aiya.post.AiyaPostCommentsFilter;
import com.dratevan.dev.ui.aiya.post.AiyaPostViewModel;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory;

import io.reactivex.Observable;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

/**
 * A post's comments page by the count held and the last comment's time: the next page lies after it in time order
 * (create_timestamp_gt) and before it newest first (create_timestamp_lt); an empty page ends loading more.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentPagingTest extends SignedInScreens {

    private final Moshi moshi = new Moshi.Builder().add(ApplicationJsonAdapterFactory.Companion.getINSTANCE())
            .add(new KotlinJsonAdapterFactory()).build();
    private final Deque<String> pages = new ArrayDeque<>();
    private final List<List<Object>> asked = new ArrayList<>();
    private AiyaPostViewModel.ViewModel model;

    @SuppressWarnings("unchecked")
    private <T> T service(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getName().equals("getPost")) {
                return Observable.just(moshi.adapter(Types.newParameterizedType(BaseJsonType.class, AiyaPost.class))
                        .fromJson("{\"ret\":0,\"data\":{\"id\":12}}"));
            }
            asked.add(Arrays.asList(args));
            return Observable.just(moshi.adapter(Types.newParameterizedType(BaseJsonType.class,
                    AiyaCommentsCallBack.class)).fromJson(pages.poll()));
        });
    }

    private static String page(int... times) {
        StringBuilder comments = new StringBuilder();
        for (int time : times) {
            comments.append(comments.length() == 0 ? "" : ",").append("{\"id\":").append(time)
                    .append(",\"level\":1,\"user\":{\"id\":3},\"create_timestamp\":").append(time).append('}');
        }
        return "{\"ret\":0,\"data\":{\"comments\":[" + comments + "]}}";
    }

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        model = new AiyaPostViewModel.ViewModel(service(AiyaApiClient.AiyaApiServiceV4.class),
                service(AiyaApiClient.AiyaApiServiceV3.class), service(AiyaApiClient.AiyaApiServiceV2.class),
                App.getInstance().getUserComponent().userPreferences(), new AiyaPostArguments(12, -1, "link"));
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void inTimeOrderTheNextPageLiesAfterTheLastCommentAndAnEmptyPageStops() {
        pages.add(page(100, 200));
        pages.add(page());
        model.loadMoreData();
        model.loadMoreData();

        // to_post_id, count, order_by, owner, id_gt, id_lt, create_timestamp_gt, create_timestamp_lt, with_top, with_recommend
        assertEquals(Arrays.asList(12, 0, "create_timestamp", null, null, null, null, null, 0, 0), asked.get(0));
        assertEquals(Arrays.asList(12, 2, "create_timestamp", null, null, null, 200L, null, 0, 0), asked.get(1));
        assertFalse(model.isLoadingMore().getValue());
    }

    @Test
    public void newestFirstReloadsWithTopCommentsAndTheNextPageLiesBeforeTheLast() {
        pages.add(page(300, 250));
        pages.add(page(240));
        model.setFilter(new AiyaPostCommentsFilter(false, true));
        model.loadMoreData();

        assertEquals(Arrays.asList(12, 0, "-create_timestamp", null, null, null, null, null, 1, 1), asked.get(0));
        assertEquals(Arrays.asList(12, 2, "-create_timestamp", null, null, null, null, 250L, 0, 0), asked.get(1));
        assertTrue(model.isLoadingMore().getValue());
    }
}
