package app.order;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.normelor.khainza.MainActivity;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;

import java.io.InputStream;

// Decodes the downloaded image into the shared bitmap holder and saves it to the cache
@SuppressWarnings("ALL")
public class ArrayBitmapCallback implements QBEntityCallback {
    public final ImageFileDownloadCallback owner;

    @Override
    public void onSuccess(Object o, Bundle params) {
        InputStream is = (InputStream) o;
        try {
            // The decoded bitmap is kept in slot 0 of the runnable's holder so the runnable can
            // read it once it is notified.
            this.owner.owner.runnable.bitmapHolder[0] = BitmapFactory.decodeStream(is);
            ImageCache imageCache = new ImageCache();
            // The cache key is the runnable's imageName, the same name used to request the file.
            imageCache.saveImageToCache(this.owner.owner.runnable.bitmapHolder[0], this.owner.owner.runnable.imageName,
                    this.owner.owner.runnable.activity.getApplicationContext());
            // Tell the runnable's handler that the image is cached
            Message msg = this.owner.owner.runnable.handler.obtainMessage();
            Bundle data = new Bundle();
            data.putString("message", "DONE");
            msg.setData(data);
            this.owner.owner.runnable.handler.sendMessage(msg);
        }
        catch(Exception e)
        {
            // Errors go to the log, and the handler is told the image failed.
            Log.e("URI",e.getMessage());
            MainActivity.sendMessage(this.owner.owner.runnable.handler, "FAILS");
        }
    }

    @Override
    public void onError(QBResponseException e) { MainActivity.sendMessage(this.owner.owner.runnable.handler, "FAILS"); }

    // Constructor
    public ArrayBitmapCallback(ImageFileDownloadCallback owner) {
        this.owner = owner;
    }
}
