/*
 * Runs on its own thread with a prepared looper: computes the new rating total and vote count from
 * the cached catalogue arrays, then, once a QuickBlox session opens, writes both into the
 * product's PRODUCTS_KHAINZA object. A stored update reports "DONE"; a failed session or a failed
 * update both report "SUBFAIL". The main-thread handler keeps that word in
 * ProductActivity.pendingAction and calls onResume at once only while the screen is active, so an
 * inactive screen deals with it on its next resume.
 */
package app.order;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.normelor.khainza.MainActivity;
import com.normelor.khainza.ProductActivity;
import com.quickblox.auth.QBAuth;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.customobjects.QBCustomObjects;
import com.quickblox.customobjects.model.QBCustomObject;

// Adds the selected rating to the product's RATES total and one vote to VOTES on the server
@SuppressWarnings("ALL")
public class RatingTask implements Runnable {
    public final ProductActivity activity;
    public final Handler handler;

    public RatingTask(ProductActivity activity) {
        this.activity = activity;
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // "DONE" or "SUBFAIL", handled by ProductActivity.onResume
                ProductActivity.pendingAction = msg.getData().getString("message");
                if (RatingTask.this.activity.isActive) {
                    RatingTask.this.activity.onResume();
                }
            }
        };
    }

    // Update callback: reports the stored rating
    public class RatingUpdateCallback implements QBEntityCallback {
        @Override
        public void onSuccess(Object o, Bundle params) {
            MainActivity.sendMessage(handler, "DONE");
        }

        @Override
        public void onError(QBResponseException e) {
            MainActivity.sendMessage(handler, "SUBFAIL");
        }
    }

    @Override
    public void run() {
        Looper.prepare();
        // The product index is read once, so the values below all belong to the product that was
        // open when the task started.
        int index = MainActivity.activePageIndex;
        // RATES is a running sum of ratings, not an average: a saved "17.0" plus a selection of 4
        // gives "21.0", in Float's text form.
        activity.newRating = String.valueOf(Float.valueOf(MainActivity.productRates[index]) + activity.selectedRating);
        // VOTES goes up by exactly one per run, e.g. "5" becomes "6"; both new values are also
        // kept on the activity.
        activity.newVotes = String.valueOf(Integer.parseInt(MainActivity.productVotes[index]) + 1);
        final QBCustomObject product = new QBCustomObject("PRODUCTS_KHAINZA", activity.productId);
        product.putString("RATES", activity.newRating);
        product.putString("VOTES", activity.newVotes);
        final RatingUpdateCallback updateCallback = new RatingUpdateCallback();
        QBAuth.createSession(new QBEntityCallback() {
            @Override
            public void onSuccess(Object o, Bundle params) {
                QBCustomObjects.updateObject(product, updateCallback);
            }

            @Override
            public void onError(QBResponseException e) {
                // A session failure is routed through the update callback so that both failures
                // send the same "SUBFAIL" word.
                updateCallback.onError(e);
            }
        });
        Looper.loop();
    }
}
