// Stand-in for the payment app the pay screen hands an order to (outside billing, which can't be
// had here). It takes no money: each payment is answered unpaid, later, on the main thread, as by
// a user who leaves the payment app without paying. Whether an order is paid is the server's to
// say (the server stand-in's markPaid).
package billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class PayApp {

    public interface Callback {
        void onResult(boolean paid, String msg);
    }

    public static void pay(Activity activity, String orderId, final Callback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(false, "支付未完成");
            }
        });
    }
}
