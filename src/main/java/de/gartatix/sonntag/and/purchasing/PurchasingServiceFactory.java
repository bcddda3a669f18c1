package de.gartatix.sonntag.and.purchasing;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Finds the store's in-app billing service on the device. Purchasing is possible only where it
 * is there.
 */
@Singleton
public class PurchasingServiceFactory {
    static final String BILLING_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    static final String STORE_PACKAGE = "com.android.vending";

    private final Context _context;

    @Inject
    PurchasingServiceFactory(Context context) {
        _context = context;
    }

    /**
     * The store's billing service that resolves the billing intent, or null where the device has
     * none (then nothing can be bought).
     */
    public ServiceInfo getPurchasingService() {
        Intent intent = new Intent(BILLING_ACTION).setPackage(STORE_PACKAGE);
        List<ResolveInfo> services = _context.getPackageManager().queryIntentServices(intent, 0);
        return services.isEmpty() ? null : services.get(0).serviceInfo;
    }
}
