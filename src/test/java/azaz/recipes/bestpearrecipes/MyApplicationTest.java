/*
 * Checks the application's billing start-up, its notification dispatch and its Volley request
 * queue. Before each test a fresh HttpServer on a free loopback port answers every path with
 * status 200 and the body "pear", and it is stopped after the test. The expected prices are the
 * ones TestMyApplication gives its billing service.
 */
package azaz.recipes.bestpearrecipes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.volley.toolbox.StringRequest;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import azaz.recipes.bestpearrecipes.utils.NotificationCenter;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    private MyApplication app;
    private HttpServer server;
    private String url;
    /**
     * Holds response bodies in arrival order; a copy-on-write list lets the test read it while
     * Volley appends.
     */
    private final List<String> delivered = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws Exception {
        app = MyApplication.getInstance();
        // Port 0 lets the system pick any free port, and backlog 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A length of 0 sends the body chunked, so its size need not be known before writing.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write("pear".getBytes());
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void billingInitialisationReadsSubscriptionDetails() throws Exception {
        Await.until(() -> app.yearlySubsDetails != null);

        assertTrue(app.getIsSubsUpdateSupported());
        assertEquals(TestMyApplication.MONTHLY_PRICE, app.monthlySubsDetails.priceText);
        assertEquals(TestMyApplication.YEARLY_PRICE, app.yearlySubsDetails.priceText);
    }

    @Test
    public void purchaseNotifiesOnlyObserversOfPurchaseSuccess() {
        // Slot 0 counts purchase posts and slot 1 the other name; an array lets the lambdas change
        // counts they capture.
        int[] calls = {0, 0};
        NotificationCenter.defaultCenter().addObserver(MyConstants.PURCHASE_SUCCESS_NOTIFICATION, () -> calls[0]++);
        NotificationCenter.defaultCenter().addObserver(MyConstants.Notification_SuggestionEntriesUpdatedInPreferences, () -> calls[1]++);

        app.onProductPurchased(MyConstants.MONTHLY_SUB_ID, null);

        assertArrayEquals(new int[] {1, 0}, calls);
    }

    @Test
    public void queuedRequestIsDeliveredWithItsTag() throws Exception {
        StringRequest tagged = new StringRequest(url, delivered::add, null);
        StringRequest emptyTag = new StringRequest(url, delivered::add, null);
        StringRequest untagged = new StringRequest(url, delivered::add, null);

        app.addToRequestQueue(tagged, "recipes");
        app.addToRequestQueue(emptyTag, "");
        app.addToRequestQueue(untagged);
        Await.until(() -> delivered.size() == 3);

        assertEquals(List.of("pear", "pear", "pear"), delivered);
        assertEquals("recipes", tagged.getTag());
        // An empty tag falls back to MyApplication.TAG, just as an omitted one does.
        assertEquals(MyApplication.TAG, emptyTag.getTag());
        assertEquals(MyApplication.TAG, untagged.getTag());
    }

    @Test
    public void cancelledRequestIsNeverDelivered() throws Exception {
        AtomicBoolean finished = new AtomicBoolean();
        // Volley also calls finished listeners for cancelled requests, so this flag shows the
        // request left the queue either way.
        app.getRequestQueue().addRequestFinishedListener(request -> finished.set(true));

        app.addToRequestQueue(new StringRequest(url, delivered::add, null), "recipes");
        // The main looper has not run yet, and Volley checks cancellation again before delivering,
        // so even a response that was already fetched is dropped.
        app.cancelPendingRequests("recipes");
        Await.until(finished::get);

        assertTrue(finished.get());
        assertTrue(delivered.isEmpty());
    }
}
