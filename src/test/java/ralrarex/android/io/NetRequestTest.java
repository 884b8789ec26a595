/*
 * Runs a JDK HttpServer on a loopback port and checks NetRequest.request against its four paths: a
 * plain GET, a POST whose body the server captures, an error reply that sets NetRequest's static
 * code and message, and a reply without a length. A final test sends requests to a port with no
 * server and checks the fixed bodies returned for two script names.
 */
package ralrarex.android.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ralrarex.android.util.StreamUtil;

@RunWith(RobolectricTestRunner.class)
public class NetRequestTest {

    private HttpServer server;
    private String base;
    private byte[] received;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port; base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/hello", ex -> reply(ex, "hello world", true));
        server.createContext("/post", ex -> {
            // Stores the raw request body so the POST test can compare bytes.
            received = StreamUtil.readAll(ex.getRequestBody());
            reply(ex, "ok", true);
        });
        server.createContext("/ng", ex -> reply(ex, "NG\n42\nbad|input", true));
        server.createContext("/chunked", ex -> reply(ex, "no length", false));
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // responseCode is static, so it is reset before each test.
        NetRequest.responseCode = 0;
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static void reply(com.sun.net.httpserver.HttpExchange ex, String body, boolean withLength)
            throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // In the JDK server a length of 0 means chunked transfer with no Content-Length header.
        ex.sendResponseHeaders(200, withLength ? bytes.length : 0);
        try (OutputStream out = ex.getResponseBody()) {
            // written in small pieces, so the reader has to loop
            for (byte b : bytes) {
                out.write(b);
                out.flush();
            }
        }
    }

    @Test
    public void getReturnsTheWholeBody() throws IOException {
        assertEquals("hello world", new String(NetRequest.request(base + "/hello", null, false), "UTF-8"));
    }

    @Test
    public void postSendsTheFormDataAsItIs() throws IOException {
        NetRequest.request(base + "/post", "a=1&b=2".getBytes("UTF-8"), false);
        assertArrayEquals("a=1&b=2".getBytes("UTF-8"), received);
    }

    @Test
    public void errorRepliesSetCodeAndMessage() {
        // The reply's first line, NG, marks an error; the second becomes responseCode 42 and the
        // third becomes serverMessage, with '|' turned into a line break.
        assertThrows(IOException.class, () -> NetRequest.request(base + "/ng", null, true));
        assertEquals(42, NetRequest.responseCode);
        assertEquals("bad\ninput", NetRequest.serverMessage);

        // A body sent without a length fails, with responseCode -98.
        assertThrows(IOException.class, () -> NetRequest.request(base + "/chunked", null, false));
        assertEquals(-98, NetRequest.responseCode);
    }

    @Test
    public void registrationAndScoreAnswerWithoutConnection() throws IOException {
        // Nothing listens on port 1, yet requests to regist.php and get_score.php still return
        // fixed bodies.
        String unreachable = "http://127.0.0.1:1/";
        assertEquals("OK\n1\n100", new String(NetRequest.request(unreachable + "regist.php", null, true), "UTF-8"));
        assertEquals("OK\n0,0", new String(NetRequest.request(unreachable + "get_score.php", null, true), "UTF-8"));
    }
}
