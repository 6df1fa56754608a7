/*
 * Exercises ApiService against a local WallpaperApiServer that is started once and whose address
 * is published through a system property before ApiService is first used. Each API call goes
 * through await, which hands it an ApiCallback that stores either the Response or the Throwable,
 * then runs the main looper until one of them arrives; body unwraps a Response and fails the test
 * on anything else. The expected counts and orders come from the server's data. The last two tests
 * build an OkHttpClient from ApiService's and add an interceptor that makes up answers, to check
 * how retries and concurrent failures are handled.
 */
package com.ixreza.api.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixreza.api.callback.ApiCallback;
import com.ixreza.api.model.ApiCategory;
import com.ixreza.api.model.ApiImage;
import com.ixreza.api.model.ApiImageVariationName;
import com.ixreza.api.model.ApiLang;
import com.ixreza.api.model.ApiResolution;
import com.ixreza.api.model.ApiSort;
import com.ixreza.api.model.ApiTag;
import com.ixreza.api.model.ApiTypePopularity;
import com.ixreza.api.request.ApiImagePopularityRequest;
import com.ixreza.api.response.ApiCategoriesResponse;
import com.ixreza.api.response.ApiImageCheckerResponse;
import com.ixreza.api.response.ApiImagesResponse;
import com.ixreza.api.response.ApiTagsResponse;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;
import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Response;
import stubs.server.WallpaperApiServer;

/**
 * ApiService against the stand-in server (stubs/server), whose data is stubs/server/data.txt.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {
    /**
     * The resolution sent with most requests; isImagesExist is expected to report images for it.
     */
    private static final ApiResolution SCREEN = new ApiResolution(1080, 1920);
    private static final ApiLang EN = ApiLang.EN;
    /**
     * Static, so startServer can tell whether a server is already running and start only one.
     */
    private static WallpaperApiServer sServer;

    /**
     * Read when each test instance is built, which JUnit does only after the BeforeClass method
     * has set the address.
     */
    private final ApiService mApi = ApiService.getInstance();

    @BeforeClass
    public static void startServer() {
        // ApiService builds its Retrofit once, so the address is set before its first use.
        if (sServer == null) {
            sServer = WallpaperApiServer.start(0);
            System.setProperty("wallpaper.api.url", sServer.url());
        }
    }

    @Test
    public void categoriesWithCountNewAndTags() {
        // The date sent with the categories request; the expected countNew values below depend on
        // it.
        Date dayAgo = new Date(System.currentTimeMillis() - 24 * 3600 * 1000L);
        List<ApiCategory> categories = this.<ApiCategoriesResponse>body(
                callback -> mApi.getCategories(SCREEN, dayAgo, EN, 100, 0, callback)).getItems();
        // The list compares in the order the server returned the categories.
        assertEquals(Arrays.asList(11, 3, 1, 1), map(categories, ApiCategory::getCountNew));

        List<ApiTag> tags = this.<ApiTagsResponse>body(
                callback -> mApi.getTags(SCREEN, 2, EN, 100, 0, callback)).getItems();
        assertEquals(Arrays.asList("night", "bridges", "streets"), map(tags, ApiTag::getTitle));
    }

    @Test
    public void categoryImagesInEachSortWithSecondPage() {
        for (ApiSort sort : ApiSort.values()) {
            // Two pages of 60 at offsets 0 and 60; with 70 images in category 1 the second page
            // holds the remaining 10.
            ApiImagesResponse first = images(callback -> mApi.getImages(SCREEN, 1, sort, EN, 60, 0, callback));
            ApiImagesResponse second = images(callback -> mApi.getImages(SCREEN, 1, sort, EN, 60, 60, callback));
            assertEquals(70, first.getTotalCount());
            assertEquals(60, first.getItems().size());
            List<ApiImage> all = new ArrayList<>(first.getItems());
            all.addAll(second.getItems());
            // Keeping only category 1 and then counting distinct ids shows that the two pages do
            // not overlap and that none of the 70 images is missing.
            assertEquals(70, all.stream().filter(image -> image.getCategoryId() == 1)
                    .map(ApiImage::getId).distinct().count());
            // Picks the field this sort orders by, so that each pair can be checked as
            // non-increasing.
            Comparator<ApiImage> key = sort == ApiSort.DATE ? Comparator.comparing(ApiImage::getUploadedAt)
                    : sort == ApiSort.RATING ? Comparator.comparing(ApiImage::getRating)
                    : Comparator.comparing(ApiImage::getDownloads);
            for (int i = 1; i < all.size(); i++) {
                // The check runs across the page boundary as well, so the second page must
                // continue the order of the first.
                assertTrue(sort + " at " + i, key.compare(all.get(i - 1), all.get(i)) >= 0);
            }
        }
    }

    @Test
    public void searchImagesByIdsAndIsExist() {
        List<ApiImage> found = images(callback -> mApi.search("sunset", SCREEN, EN, 60, 0, callback)).getItems();
        // 14 of the 19 have the word only in their tag.
        assertEquals(19, found.size());
        for (int i = 1; i < found.size(); i++) {
            assertTrue(found.get(i - 1).getRating() >= found.get(i).getRating());
        }

        List<Integer> ids = Arrays.asList(57, 3, 88);
        // Only the first favorite is kept; it is used below to check the variations.
        ApiImage image = images(callback -> mApi.getFavorites(ids, SCREEN, EN, 60, 0, callback)).getItems().get(0);
        // History must return the given ids in the order they were given, not sorted.
        assertEquals(ids, map(images(callback -> mApi.getHistory(ids, SCREEN, EN, 60, 0, callback)).getItems(),
                ApiImage::getId));
        assertEquals(EnumSet.allOf(ApiImageVariationName.class), image.getVariations().keySet());
        assertTrue(image.getVariations().get(ApiImageVariationName.ADAPTED).getResolution().equals(1080, 1920));

        // Images exist for the screen resolution but not for 320 x 470.
        assertTrue(this.<ApiImageCheckerResponse>body(
                callback -> mApi.isImagesExist(SCREEN, callback)).isExist());
        assertFalse(this.<ApiImageCheckerResponse>body(
                callback -> mApi.isImagesExist(new ApiResolution(320, 470), callback)).isExist());
    }

    @Test
    public void popularityRaisesDownloadOrder() {
        // Picks the image that needs the fewest downloads to overtake the one before it. For
        // example, with downloads 50, 48 and 30 the leads are 2 and 18, so index stays 1.
        List<ApiImage> before = downloadOrder();
        // The image with the smallest lead of its neighbour before it.
        int index = 1;
        for (int i = 2; i < before.size(); i++) {
            if (lead(before, i) < lead(before, index)) {
                index = i;
            }
        }
        int imageId = before.get(index).getId();
        // Sends lead + 1 requests, one SET and then lead DOWNLOADs; with a lead of 2 that is one
        // SET and two DOWNLOADs.
        for (int i = 0; i <= lead(before, index); i++) {
            ApiImagePopularityRequest request = new ApiImagePopularityRequest(
                    i == 0 ? ApiTypePopularity.SET : ApiTypePopularity.DOWNLOAD);
            // A Response means onSuccess ran; a Throwable from onError would fail this check.
            assertTrue(this.<Void>await(callback -> mApi.addImagePopularity(imageId, request, callback))
                    instanceof Response);
        }
        // After the requests the image must sit higher in the download order than before.
        assertTrue(map(downloadOrder(), ApiImage::getId).indexOf(imageId) < index);
    }

    @Test
    public void httpErrorReachesOnError() {
        // The 0 x 0 resolution gets a 400 from the server, which reaches onError as an
        // HttpException.
        Object result = this.<ApiImagesResponse>await(callback -> mApi.getImages(new ApiResolution(0, 0),
                ApiService.CATEGORY_ID_ALL, ApiSort.DATE, EN, 60, 0, callback));
        // If the result is a Response or null, this cast throws and the test fails.
        assertEquals(400, ((HttpException) result).code());
        // The error body was read through the service the callback was given.
        assertTrue(ShadowLog.getLogsForTag(ApiService.TAG).stream()
                .anyMatch(log -> log.msg.contains("Type: invalid_parameter")));
    }

    @Test
    public void retryClosesEachServerErrorBeforeTheNextAttempt() throws Exception {
        // One entry per attempt, recording whether that attempt's body was closed.
        List<Boolean> closed = new ArrayList<>();
        OkHttpClient client = mApi.buildHttpClient().newBuilder().addInterceptor(chain -> {
            // The size before adding is this attempt's index: 0, 1, 2.
            int attempt = closed.size();
            closed.add(false);
            // The first two attempts get 500 and the third gets 200; each body is an empty buffer
            // that records its close.
            return answer(chain, attempt < 2 ? 500 : 200, new ForwardingSource(new Buffer()) {
                @Override
                public void close() throws IOException {
                    closed.set(attempt, true);
                    super.close();
                }
            });
        }).build();
        // Reaching 200 shows that the client retried the two 500 answers.
        assertEquals(200, client.newCall(new Request.Builder().url(sServer.url()).build()).execute().code());
        // Exactly three attempts took place: both 500 bodies were closed before the next try, and
        // the 200 body is still open because the test never reads it.
        assertEquals(Arrays.asList(true, true, false), closed);
    }

    @Test
    public void aCallKeepsItsAnswerWhenAnotherCallFailsMeanwhile() throws Exception {
        // A one-element array lets the interceptor's lambda refer to the client it is part of.
        OkHttpClient[] client = new OkHttpClient[1];
        client[0] = mApi.buildHttpClient().newBuilder().addInterceptor(chain -> {
            // Requests to this path fail inside the interceptor, so the other thread's call gets
            // an IOException.
            if (chain.request().url().encodedPath().equals("/failing")) {
                throw new IOException("failing");
            }
            // While this call waits for its answer, another call through the same client fails.
            Thread other = new Thread(() -> {
                try {
                    client[0].newCall(new Request.Builder().url(sServer.url() + "failing").build()).execute();
                } catch (IOException expected) {
                    // The other call's own error.
                }
            });
            other.start();
            try {
                // Joining makes the other call fail before this call returns its answer.
                other.join();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            return answer(chain, 200, new Buffer());
        }).build();
        // The call must still get its own 200 even though the other call failed in the meantime.
        assertEquals(200, client[0].newCall(new Request.Builder().url(sServer.url() + "answering").build())
                .execute().code());
    }

    /**
     * Builds a response without any network, with no media type and an unknown length (-1).
     */
    private static okhttp3.Response answer(Interceptor.Chain chain, int code, Source body) {
        return new okhttp3.Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                .code(code).message("").body(ResponseBody.create(null, -1, Okio.buffer(body))).build();
    }

    /**
     * Up to 100 images from all categories, sorted by downloads.
     */
    private List<ApiImage> downloadOrder() {
        return images(callback -> mApi.getImages(SCREEN, ApiService.CATEGORY_ID_ALL, ApiSort.DOWNLOAD, EN, 100, 0,
                callback)).getItems();
    }

    /**
     * How many more downloads the image before index has; zero or more while the list is sorted.
     */
    private static int lead(List<ApiImage> images, int index) {
        return images.get(index - 1).getDownloads() - images.get(index).getDownloads();
    }

    private static <T, R> List<R> map(List<T> items, Function<T, R> function) {
        return items.stream().map(function).collect(Collectors.toList());
    }

    private ApiImagesResponse images(Consumer<ApiCallback<ApiImagesResponse>> request) {
        return body(request);
    }

    @SuppressWarnings("unchecked")
    private <T> T body(Consumer<ApiCallback<T>> request) {
        Object result = await(request);
        // The message shows the unexpected result, such as an exception or null after a timeout.
        assertTrue(String.valueOf(result), result instanceof Response);
        return ((Response<T>) result).body();
    }

    /**
     * Runs the main looper, where Retrofit delivers callbacks, until the callback got the response
     * or the error.
     */
    private <T> Object await(Consumer<ApiCallback<T>> request) {
        // Stays null until one of the callbacks stores a result.
        AtomicReference<Object> result = new AtomicReference<>();
        request.accept(new ApiCallback<T>() {
            @Override
            public void onSuccess(Call<T> call, Response<T> response) {
                result.set(response);
            }

            @Override
            public void onError(Call<T> call, Throwable t) {
                result.set(t);
            }
        });
        // At most 1000 rounds of running the looper and then sleeping 5 ms, so giving up takes at
        // least 5 seconds; sleeping leaves time for the network call to finish.
        for (int i = 0; i < 1000 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Null if no callback ran within the rounds.
        return result.get();
    }
}
