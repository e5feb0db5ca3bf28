/*
 * Starts a JDK HttpServer on a free local port that logs each request as "method path Content-Type
 * appid token body" and answers {"ok":true}, with status 500 on /fail. Calls through HttpUtils and
 * KUtils go out via Volley, whose answers reach the listener on Robolectric's main looper, so each
 * test idles through await until the expected count arrives. The tests compare both what the
 * listener heard and the exact requests the server logged, including the appid header that the
 * WithAppid calls take from NetUtils.init.
 */
package com.velvabex.netutils;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;
import com.velvabex.kutils.KConfig;
import com.velvabex.kutils.KUtils;
import com.velvabex.kutils.model.EventModel;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * JSON GET and POST, and KUtils' analytics events, against a JDK HttpServer on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {
    /**
     * Written on the server's thread and read on the test thread, hence the copy-on-write list.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * Touched only by listener callbacks, which run when await idles the main looper on the test
     * thread.
     */
    private final List<String> heard = new ArrayList<>();
    private final HttpUtils.HttpListener listener = new HttpUtils.HttpListener() {
        @Override
        public void onSuccess(JSONObject response) {
            heard.add("success " + response);
        }

        @Override
        public void onFail(JSONObject response) {
            heard.add("fail " + response);
        }
    };
    private Application application;
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; base is then built from the one it chose.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Records method, path, Content-Type, appid, token and body; /fail answers 500.
        server.createContext("/", exchange -> {
            Headers headers = exchange.getRequestHeaders();
            String path = exchange.getRequestURI().getPath();
            requests.add(exchange.getRequestMethod() + " " + path + " " + headers.getFirst("Content-Type") + " "
                    + headers.getFirst("appid") + " " + headers.getFirst("token") + " "
                    + new String(exchange.getRequestBody().readAllBytes(), UTF_8));
            byte[] answer = "{\"ok\":true}".getBytes(UTF_8);
            // A /fail request gets status 500 with the same body, so onFail can be checked against
            // a real error answer.
            exchange.sendResponseHeaders(path.equals("/fail") ? 500 : 200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        application = RuntimeEnvironment.getApplication();
        // The app id given here is what the WithAppid calls send in the appid header.
        NetUtils.init(application, "net-app-id");
    }

    @After
    public void tearDown() {
        // Stops at once, with no delay, so the port is freed before the next test.
        server.stop(0);
    }

    /** Volley answers on the main looper: idle it until the condition holds, 10 s at most. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // The loop gives up after 10 s even if the condition never holds, so the assertions that
        // follow fail instead of the test hanging.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            // The short sleep gives Volley's network thread time to deliver before the next idle.
            Thread.sleep(10);
        }
    }

    @Test
    public void getAnswersReachTheListenerWithTheCallersHeadersAndTheAppid() throws Exception {
        // The caller's headers are sent as given; there is no appid, so the server logs null for
        // it.
        HttpUtils.httpGet(base + "/get", Collections.singletonMap("token", "t1"), listener);
        await(() -> heard.size() == 1);
        // A 500 reaches onFail with an empty JSON object, not the server's body.
        HttpUtils.httpGetWithAppid(base + "/fail", listener);
        await(() -> heard.size() == 2);
        assertEquals(Arrays.asList("success {\"ok\":true}", "fail {}"), heard);
        // Both GETs carry application/json and an empty body.
        assertEquals(Arrays.asList("GET /get application/json null t1 ",
                "GET /fail application/json net-app-id null "), requests);
    }

    @Test
    public void postSendsBodyAndHeadersAndIsDroppedBeforeInit() throws Exception {
        // The JSON body is sent as it is, alongside the caller's token header.
        HttpUtils.httpPost(base + "/post", new JSONObject().put("a", 1), Collections.singletonMap("token", "t2"), listener);
        await(() -> heard.size() == 1);
        HttpUtils.httpPostWithAppid(base + "/post", new JSONObject().put("b", 2), listener);
        await(() -> heard.size() == 2);
        assertEquals(Arrays.asList("success {\"ok\":true}", "success {\"ok\":true}"), heard);
        assertEquals(Arrays.asList("POST /post application/json null t2 {\"a\":1}",
                "POST /post application/json net-app-id null {\"b\":2}"), requests);

        // With no request queue the post is dropped: nothing reaches the listener, and heard stays
        // at 2.
        NetUtils.requestQueue = null;
        HttpUtils.httpPost(base + "/post", new JSONObject(), listener);
        assertEquals(2, heard.size());
    }

    @Test
    public void eventsArePostedWithTheAppidAndKConfigValues() throws Exception {
        // The event body's appid, uuid and channel come from KConfig's GameAppId, OpenId and
        // Channel.
        KConfig.init(application);
        KConfig.getMMKV().edit().putString("GameAppId", "game-1").putString("OpenId", "open-1").putString("Channel", "oppo").apply();
        // The collector's fixed address is routed to this machine's server.
        NetUtils.requestQueue = Volley.newRequestQueue(application,
                new HurlStack(url -> url.replace("https://log.events-collector.example", base)));

        // A single event is posted as a list holding one item.
        KUtils.sentEvent("level_up", 3, "lv3");
        await(() -> requests.size() == 1);
        EventModel first = new EventModel();
        first.eventId = "start";
        EventModel second = new EventModel();
        second.eventId = "ad_show";
        second.extraNum = 2;
        second.detail = "reward";
        // first keeps extraNum 0 and a null detail, so its JSON shows extraNum 0 and leaves detail
        // out.
        KUtils.sentEvents(new ArrayList<>(Arrays.asList(first, second)));
        await(() -> requests.size() == 2);

        // Events go to /collect/pushEvents with the NetUtils app id as the header, while the
        // body's appid is the game id from KConfig.
        String prefix = "POST /collect/pushEvents application/json net-app-id null "
                + "{\"appid\":\"game-1\",\"uuid\":\"open-1\",\"channel\":\"oppo\",\"list\":";
        assertEquals(Arrays.asList(
                prefix + "[{\"eventId\":\"level_up\",\"extraNum\":3,\"detail\":\"lv3\"}]}",
                prefix + "[{\"eventId\":\"start\",\"extraNum\":0},{\"eventId\":\"ad_show\",\"extraNum\":2,\"detail\":\"reward\"}]}"),
                requests);
    }
}
