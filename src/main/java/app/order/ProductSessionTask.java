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
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

// Downloads one missing product image into the cache, then redraws the slider
@SuppressWarnings("ALL")
public class ProductSessionTask implements Runnable {
    public final ProductActivity activity;
    // The image name, which is also its object id in IMAGES_KHAINZA
    public final String message;
    public final Handler handler;

    public ProductSessionTask(ProductActivity activity, String imageName) {
        this.activity = activity;
        this.message = imageName;
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if ("DONE".equals(msg.getData().getString("message"))) {
                    // A screen in the background redraws on its next resume
                    if (ProductSessionTask.this.activity.isActive) {
                        ProductSessionTask.this.activity.imageSlider.dataSetChanged();
                    } else {
                        ProductActivity.pendingAction = "newy";
                    }
                }
            }
        };
    }

    // Session callback: signs in, then the download goes on in UserFileDownloadCallback
    public class ImageSaveCallback implements QBEntityCallback {
        public final ProductSessionTask productTask = ProductSessionTask.this;

        @Override
        public void onSuccess(Object o, Bundle params) {
            QBUsers.signIn(new QBUser(activity.serverUser, activity.serverPassword), new UserFileDownloadCallback(this));
        }

        @Override
        public void onError(QBResponseException e) { MainActivity.sendMessage(handler, "FAILS"); }
    }

    @Override
    public void run() {
        Looper.prepare();
        QBAuth.createSession(new ImageSaveCallback());
        Looper.loop();
    }
}
