package com.pingan.education.core.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.pingan.education.AppTestCase;
import com.pingan.education.core.AppConfig;
import com.pingan.education.core.http.api.ApiExecutor;
import com.pingan.education.core.http.api.ApiSubscriber;
import com.pingan.education.core.http.api.BaseApi;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.core.http.core.annotation.ApiParam;
import com.pingan.education.core.http.core.exception.ApiException;
import com.pingan.education.core.http.core.exception.UnhandledApiException;
import com.pingan.education.stub.backend.Response;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Flowable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

/** The rules every request rests on: the envelope, the JSON body of @ApiParam fields, HTTP errors. */
public class ApiExecutorTest extends AppTestCase {

    /** Posts its @ApiParam fields as JSON to a path under AppConfig.HOST. */
    static class PostApi extends BaseApi<GenericResp<Map<String, Object>>> {
        @ApiParam
        private String name;
        @ApiParam
        private int page;
        @ApiParam
        private List<String> ids;
        private final String path;

        PostApi(String path, String name, int page, List<String> ids) {
            this.path = path;
            this.name = name;
            this.page = page;
            this.ids = ids;
        }

        @Override
        public Flowable<GenericResp<Map<String, Object>>> build() {
            return createApi(Api.class).of(getHeaderMap(), getToken(), getUrl(AppConfig.HOST, path), getJsonBody());
        }

        interface Api {
            @POST
            Flowable<GenericResp<Map<String, Object>>> of(@Header("headerMap") String headerMap, @Header("token") String token,
                                                 @Url String url, @Body RequestBody body);
        }
    }

    private final AtomicReference<Object> mResult = new AtomicReference<>();

    @Before
    public void routes() {
        // answers with what it received, or with a failed envelope when no page was sent
        backend().route("POST", "/test/core/echo", request -> request.json().has("page")
                ? Response.ok(request.json()) : Response.fail("100200", "no page"));
        backend().route("POST", "/test/core/locked", request -> {
            JsonObject envelope = new JsonObject();
            envelope.addProperty("code", "700000912");
            envelope.addProperty("message", "paper locked");
            return Response.json(500, envelope);
        });
        backend().route("POST", "/test/core/plain-error", request -> Response.text(503, "text/plain", "busy"));
    }

    private Object run(PostApi api) {
        mResult.set(null);
        ApiExecutor.execute(api.build(), new ApiSubscriber<GenericResp<Map<String, Object>>>() {
            @Override
            public void onNext(GenericResp<Map<String, Object>> resp) {
                mResult.set(resp);
            }

            @Override
            public void onError(Throwable t) {
                mResult.set(t);
            }
        });
        waitFor(() -> mResult.get() != null);
        return mResult.get();
    }

    @Test
    public void successAndFailedEnvelopesBothArriveInOnNext() {
        @SuppressWarnings("unchecked")
        GenericResp<Map<String, Object>> ok = (GenericResp<Map<String, Object>>) run(new PostApi("test/core/echo", null, 2, Arrays.asList("a", "b")));
        assertTrue(ok.isSuccess());
        assertEquals("0", ok.getCode());
        Map<String, Object> sent = ok.getBody();
        assertEquals("a number stays a number", 2.0, sent.get("page"));
        assertEquals(Arrays.asList("a", "b"), sent.get("ids"));
        assertFalse("a null field is not sent", sent.containsKey("name"));

        @SuppressWarnings("unchecked")
        GenericResp<Map<String, Object>> failed = (GenericResp<Map<String, Object>>) run(new PostApi("test/core/echo", "x", 0, null) {
            @Override
            public Flowable<GenericResp<Map<String, Object>>> build() {
                // the same endpoint without a page
                return createApi(Api.class).of(getHeaderMap(), getToken(), getUrl(AppConfig.HOST, "test/core/echo"),
                        RequestBody.create(okhttp3.MediaType.parse("application/json"), "{}"));
            }
        });
        assertFalse(failed.isSuccess());
        assertEquals("100200", failed.getCode());
        assertEquals("no page", failed.getMessage());
        assertNull(failed.getBody());
    }

    @Test
    public void httpErrorsBecomeApiExceptionsWithTheServerCode() {
        Object locked = run(new PostApi("test/core/locked", null, 1, null));
        assertTrue(locked instanceof UnhandledApiException);
        assertEquals("700000912", ((ApiException) locked).getCode());
        assertEquals("paper locked", ((ApiException) locked).getMessage());

        Object plain = run(new PostApi("test/core/plain-error", null, 1, null));
        assertTrue(plain instanceof ApiException);
        assertFalse(plain instanceof UnhandledApiException);
        assertEquals("503", ((ApiException) plain).getCode());
    }
}
