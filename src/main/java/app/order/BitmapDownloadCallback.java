/*
 * After QuickBlox finishes a file download, the stream is decoded into a Bitmap and stored through
 * ImageCache under the product task's message. The task's handler then gets a "DONE" message. If
 * any step throws, or QuickBlox reports an error, the handler gets "FAILS" instead. The task is
 * reached through owner.owner.productTask, the chain set up by UserFileDownloadCallback, which
 * creates this callback.
 */
package app.order;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.normelor.khainza.MainActivity;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;

import java.io.InputStream;

@SuppressWarnings("ALL")
public class BitmapDownloadCallback implements QBEntityCallback {
    /**
     * The download callback that started this request; its owner chain leads to the task whose
     * message, activity and handler are read here.
     */
    public final UserFileDownloadCallback owner;

    @Override
    public void onSuccess(Object o, Bundle params) {
        InputStream is = (InputStream) o;
        Bitmap bt;
        try {
            // BitmapFactory returns null for data it cannot decode, and that null is passed to the
            // cache unchanged.
            bt = BitmapFactory.decodeStream(is);
            ImageCache imageCache = new ImageCache();
            // The cache name is the same message that UserFileDownloadCallback used as the remote
            // object id.
            imageCache.saveImageToCache(bt, this.owner.owner.productTask.message,
                    this.owner.owner.productTask.activity.getApplicationContext());
            // Tell the task's handler that the image is cached
            Message msg = this.owner.owner.productTask.handler.obtainMessage();
            Bundle data = new Bundle();
            data.putString("message", "DONE");
            msg.setData(data);
            this.owner.owner.productTask.handler.sendMessage(msg);
        }
        catch(Exception e)
        {
            // Failures are logged, and the task's handler is told the image failed.
            Log.e("URI",e.getMessage());
            MainActivity.sendMessage(this.owner.owner.productTask.handler, "FAILS");
        }
    }

    @Override
    public void onError(QBResponseException e) { MainActivity.sendMessage(this.owner.owner.productTask.handler, "FAILS"); }

    // Constructor
    public BitmapDownloadCallback(UserFileDownloadCallback owner) {
        this.owner = owner;
    }
}
