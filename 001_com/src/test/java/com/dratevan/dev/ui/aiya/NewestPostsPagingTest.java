package com.dratevan.dev.ui.aiya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dratevan.dev.common.ApplicationJsonAdapterFactory;
import com.dratevan.dev.net.api.AiyaApiClient;
import com.dratevan.dev.net.callback.AiyaPostsCallBack;
import com.dratevan.dev.persistence.model.AiyaPost;
import com.dratevan.dev.persistence.type.BaseJsonType;
import com.dratevan.dev.ui.aiya.main.AiyaNewestViewModel;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory;

import io.reactivex.Observable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

/** The newest posts: a page asks from the count loaded and the oldest post's time; praise and collect swap one post. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewestPostsPagingTest {

    private final Deque<String> pages = new ArrayDeque<>();
    private final List<List<Object>> asked = new ArrayList<>();
    private AiyaNewestViewModel model;

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        JsonAdapter<BaseJsonType<AiyaPostsCallBack>> adapter = new Moshi.Builder()
                .add(ApplicationJsonAdapterFactory.Companion.getINSTANCE()).add(new KotlinJsonAdapterFactory()).build()
                .adapter(Types.newParameterizedType(BaseJsonType.class, AiyaPostsCallBack.class));
        // The service answers the newest-posts request with the next page queued here.
        AiyaApiClient.AiyaApiServiceV4 service = (AiyaApiClient.AiyaApiServiceV4) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{AiyaApiClient.AiyaApiServiceV4.class}, (proxy, method, args) -> {
                    asked.add(Arrays.asList(args));
                    return Observable.just(adapter.fromJson(pages.poll()));
                });
        model = new AiyaNewestViewModel(service);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private static String page(int... ids) {
        StringBuilder posts = new StringBuilder();
        for (int id : ids) {
            posts.append(posts.length() == 0 ? "" : ",").append("{\"id\":").append(id)
                    .append(",\"create_timestamp\":").append(1000 - id).append('}');
        }
        return "{\"ret\":0,\"data\":{\"posts\":[" + posts + "]}}";
    }

    @Test
    public void nextPageStartsAfterTheOldestLoadedPostAndAnEmptyAnswerAddsNothing() {
        pages.add(page(1, 2));
        pages.add(page(3));
        pages.add("{\"ret\":0}");
        model.loadData();
        model.loadMore();
        model.loadMore();

        assertEquals(Arrays.asList("-create_timestamp", 0, null, 1), asked.get(0));
        assertEquals(Arrays.asList("-create_timestamp", 2, 998L, 1), asked.get(1));
        assertEquals(Arrays.asList("-create_timestamp", 3, 997L, 1), asked.get(2));
        assertEquals(3, model.getModels().size());
        assertEquals(3, model.getModels().get(2).getId());
    }

    @Test
    public void praiseAndCollectReplaceOnlyThatPostAndIgnoreOthers() {
        pages.add(page(1, 2));
        model.loadData();
        AiyaPost second = model.getModels().get(1);

        model.toggleLikeStatus(second);
        model.toggleCollectStatus(model.getModels().get(1));
        assertTrue(model.getModels().get(1).getHad_praise());
        assertEquals(1, model.getModels().get(1).getCollection_count());
        assertEquals(0, model.getModels().get(0).getPraise_count());

        List<AiyaPost> before = model.getModels();
        model.toggleLikeStatus(new AiyaPost());
        assertTrue(before == model.getModels());
    }
}
