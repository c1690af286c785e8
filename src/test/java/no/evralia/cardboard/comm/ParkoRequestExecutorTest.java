/*
 * Tests the request executor against a real HTTP server on a local port, so every reply passes
 * through the executor's own HTTP handling and JSON parsing. Each test sets the status, body and
 * optional upgrade header fields, then calls get. The server's handler reads those fields on every
 * exchange, so one test can change them between calls. setUp must store the server's base URL
 * before it builds the executor, because that stored URL is how requests reach this server.
 */
package no.evralia.cardboard.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;
import com.tortevio.aquarius_http.exception.OutdatedProtocolVersionException;
import com.tortevio.aquarius_http.exception.UnauthorizedException;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import no.evralia.columbia.transport.TBaseResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ParkoRequestExecutorTest {

    private HttpServer server;
    private ParkoRequestExecutor executor;
    private int status;
    private String body;
    private String upgradeHeader;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress when the
        // base URL is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            if (upgradeHeader != null) {
                exchange.getResponseHeaders().add("X-Client-Upgrade", "force");
                exchange.getResponseHeaders().add("X-Upgrade-URL", upgradeHeader);
            }
            // The body is read on every exchange, even for a 204, so each test must set it before
            // calling get.
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // For HttpServer a length of -1 means no response body, which a 204 requires. Every
            // other status sends exactly the UTF-8 byte count.
            exchange.sendResponseHeaders(status, status == 204 ? -1 : bytes.length);
            if (status != 204) {
                exchange.getResponseBody().write(bytes);
            }
            exchange.close();
        });
        server.start();
        Context context = RuntimeEnvironment.getApplication();
        new ConnectionPersistor(context).updateBaseUrl("http://127.0.0.1:" + server.getAddress().getPort());
        executor = new ParkoRequestExecutor(context, new ParkoStreamConverter());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private Object get() {
        // Every test hits the same path; only the server's reply differs.
        return executor.execute(RequestFactory.createGetRequest("client/account"), TBaseResponse.class);
    }

    @Test
    public void readsSuccessBodyAndEmpty204() {
        status = 200;
        body = "{\"resultCode\":\"SUCCESS\",\"errorMessage\":\"fine\"}";
        assertEquals("fine", ((TBaseResponse) get()).errorMessage);

        status = 204;
        body = "";
        // A 204 gives null rather than an exception or an empty object.
        assertNull(get());
    }

    @Test
    public void mapsHttpFailuresToTypedExceptions() {
        status = 401;
        body = "no token";
        // A 401 becomes UnauthorizedException, and the raw response body is its message.
        assertEquals("no token", assertThrows(UnauthorizedException.class, this::get).getMessage());

        status = 400;
        // The upgrade headers turn this 400 into the protocol exception, and the URL it carries is
        // the X-Upgrade-URL value.
        upgradeHeader = "https://upgrade.example";
        OutdatedProtocolVersionException upgrade = assertThrows(OutdatedProtocolVersionException.class, this::get);
        assertEquals("https://upgrade.example", upgrade.getUpgradeURL());
    }

    @Test
    public void turnsServiceErrorCodesIntoExceptions() {
        status = 200;
        body = "{\"resultCode\":\"PERMANENT_ERROR\",\"errorMessage\":\"Zone closed\",\"errorCode\":\"ZONE_CLOSED\"}";
        // A 200 reply whose resultCode names an error still throws, and the code and message are
        // taken from the JSON fields.
        PermanentParkoServiceException error = assertThrows(PermanentParkoServiceException.class, this::get);
        assertEquals("ZONE_CLOSED", error.getErrorCode());
        assertEquals("Zone closed", error.getMessage());

        body = "{\"resultCode\":\"TEMPORARY_ERROR\",\"errorMessage\":\"Try again later\"}";
        // When the body has no errorCode, the exception's code is the empty string, not null.
        assertEquals("", assertThrows(TemporaryParkoServiceException.class, this::get).getErrorCode());
    }
}
