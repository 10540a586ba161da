/*
 * Once the preceding request succeeds, its result is ignored and the FILE field of the
 * IMAGES_KHAINZA object whose id is the runnable's imageName is downloaded. ArrayBitmapCallback
 * then decodes and caches the stream; progress goes to a no-op callback. If the preceding request
 * fails, the runnable's handler gets "FAILS".
 */
package app.order;

import android.os.Bundle;

import com.normelor.khainza.MainActivity;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.customobjects.QBCustomObjectsFiles;
import com.quickblox.customobjects.model.QBCustomObject;

// Downloads the FILE field of the image object named by the runnable's image name
@SuppressWarnings("ALL")
public class ImageFileDownloadCallback implements QBEntityCallback {
    public final MainActivity.ImageDownloadRunnable.ImageFetchTask owner;
    @Override
    public void onSuccess(Object o, Bundle params) {
        QBCustomObject fileUrl= new QBCustomObject("IMAGES_KHAINZA", this.owner.runnable.imageName);
        QBCustomObjectsFiles.downloadFile(fileUrl, "FILE", new ArrayBitmapCallback(this),
                new NoOpDownloadProgressCallback(this));
    }

    @Override
    public void onError(QBResponseException e) { MainActivity.sendMessage(this.owner.runnable.handler, "FAILS"); }

    public ImageFileDownloadCallback(MainActivity.ImageDownloadRunnable.ImageFetchTask imageFetchTask) {
        this.owner=imageFetchTask;
    }

}
