/*
 * Answers the app's Play Store billing bind with a PlayStoreBillingService holding a monthly and a
 * yearly subscription, then starts as usual.
 */
package azaz.recipes.bestpearrecipes;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.android.vending.PlayStoreBillingService;

import org.json.JSONObject;

import java.util.Map;

/** The app as Robolectric starts it, the Play Store stand-in bound first. */
public class TestMyApplication extends MyApplication {

    /**
     * The tests compare these with the prices the app reads back.
     */
    public static final String MONTHLY_PRICE = "$1.99";
    public static final String YEARLY_PRICE = "$14.99";

    @Override
    public void onCreate() {
        // Registered before super.onCreate() so the billing connection made during start-up
        // reaches this service.
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", PlayStoreBillingService.class.getName()),
                new PlayStoreBillingService(
                        subscription(MyConstants.MONTHLY_SUB_ID, MONTHLY_PRICE),
                        subscription(MyConstants.YEARLY_SUB_ID, YEARLY_PRICE)));
        super.onCreate();
    }

    /**
     * Type "subs" is what getSkuDetails matches against the requested type, together with the
     * product id.
     */
    private static JSONObject subscription(String productId, String price) {
        return new JSONObject(Map.of("productId", productId, "type", "subs", "price", price));
    }
}
