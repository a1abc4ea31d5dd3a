// Stand-in for the Stripe Android SDK's Google Pay launcher, for this repository's build only: no
// Google Pay sheet and no payment. The device is ready unless a test says not, and every
// present() answers Failed (unpaid) on the main looper unless a test sets another result.
package com.stripe.android.googlepaylauncher;

import android.os.Handler;
import android.os.Looper;

import androidx.activity.ComponentActivity;

import com.stripe.android.model.PaymentMethod;

public class GooglePayPaymentMethodLauncher {

    /* What the launcher reports to its ReadyCallback; set by tests only. */
    public static boolean deviceReady = true;

    /* What present() answers; set by tests only. */
    public static Result nextResult = null;

    private final ResultCallback resultCallback;

    public GooglePayPaymentMethodLauncher(ComponentActivity activity, Config config,
                                          ReadyCallback readyCallback, ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
        // Readiness is reported synchronously inside the constructor here, while the SDK reports
        // it later.
        readyCallback.onReady(deviceReady);
    }

    public void present(String currencyCode, int amount) {
        // The currency and amount are ignored, and no Google Pay sheet is shown.
        final Result result = nextResult != null ? nextResult : new Result.Failed();
        new Handler(Looper.getMainLooper()).post(() -> resultCallback.onResult(result));
    }

    public static class Config {
        public Config(GooglePayEnvironment environment, String merchantCountryCode, String merchantName) {
        }
    }

    public interface ReadyCallback {
        void onReady(boolean isReady);
    }

    public interface ResultCallback {
        void onResult(Result result);
    }

    public abstract static class Result {

        public static class Completed extends Result {
            private final PaymentMethod paymentMethod;

            public Completed(PaymentMethod paymentMethod) {
                this.paymentMethod = paymentMethod;
            }

            public PaymentMethod getPaymentMethod() {
                return paymentMethod;
            }
        }

        public static class Canceled extends Result {
        }

        public static class Failed extends Result {
        }
    }
}
