/*
 * Once the preceding request succeeds, its result is ignored and the FILE field of the
 * IMAGES_KHAINZA object whose id is the product task's message is downloaded.
 * BitmapDownloadCallback decodes and caches the stream; progress goes to a no-op callback. If the
 * preceding request fails, the task's handler gets "FAILS".
 */
package app.order;

import android.os.Bundle;

import com.normelor.khainza.MainActivity;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.customobjects.QBCustomObjectsFiles;
import com.quickblox.customobjects.model.QBCustomObject;

// Downloads the FILE field of the image object whose id is the task's message
@SuppressWarnings("ALL")
public class UserFileDownloadCallback implements QBEntityCallback {
    public final ProductSessionTask.ImageSaveCallback owner;

    @Override
    public void onSuccess(Object o, Bundle params) {
        QBCustomObject fileUrl= new QBCustomObject("IMAGES_KHAINZA", this.owner.productTask.message);
        QBCustomObjectsFiles.downloadFile(fileUrl, "FILE", new BitmapDownloadCallback(this),
                new NoOpProgressCallback(this));
    }

    @Override
    public void onError(QBResponseException e) { MainActivity.sendMessage(this.owner.productTask.handler, "FAILS"); }
    public UserFileDownloadCallback(ProductSessionTask.ImageSaveCallback imageSaveCallback) { this.owner=imageSaveCallback; }
}
