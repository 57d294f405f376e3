/*
 * Builds ApiService with Retrofit and no converter, against a local server that records each
 * request URI with its Referer header. The server answers every request with the same body, so
 * each call must return that body raw.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;

/** Each call sends its GET and hands back the raw body. */
public class ApiServiceTest {
    private static final String REFERER = "com.dallalio.kpopmusiklengkapterpopulermp3";

    private final List<String> requests = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private ApiService api;
    private String base;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI() + " " + exchange.getRequestHeaders().getFirst("Referer"));
            byte[] body = "{raw}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        api = new Retrofit.Builder().baseUrl(base).build().create(ApiService.class);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Checks the body, then the last recorded request, matching each call to the request it sent.
     */
    private void assertSends(Call<ResponseBody> call, String request) throws Exception {
        assertEquals("{raw}", call.execute().body().string());
        assertEquals(request, requests.get(requests.size() - 1));
    }

    @Test
    public void callsSendTheirGetAndReturnTheRawBody() throws Exception {
        HashMap<String, String> query = new HashMap<>();
        query.put("q", "kpop");
        // queryApi, searchApi and fetchRawUrl send the app's package name as Referer; getTracks
        // and fetchUrl send none, which is recorded as null.
        assertSends(api.queryApi(query), "/api.php?q=kpop " + REFERER);
        assertSends(api.searchApi(query), "/api_search.php?q=kpop " + REFERER);
        assertSends(api.getTracks(query), "/tracks?q=kpop null");
        // fetchUrl and fetchRawUrl take a full URL, and the server sees only its path and query.
        assertSends(api.fetchUrl(base + "file?id=1"), "/file?id=1 null");
        assertSends(api.fetchRawUrl(base + "raw"), "/raw " + REFERER);
    }
}
