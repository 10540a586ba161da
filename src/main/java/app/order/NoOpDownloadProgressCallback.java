/*
 * Progress callback for downloads started by ImageFileDownloadCallback: every update is ignored
 * and the owner is not kept.
 */
package app.order;

import com.quickblox.core.QBProgressCallback;

// No-operation download progress callback
@SuppressWarnings("ALL")
public class NoOpDownloadProgressCallback implements QBProgressCallback {

    @Override
    public void onProgressUpdate(int progress) { }
    // Constructor
    public NoOpDownloadProgressCallback(ImageFileDownloadCallback owner) {
    }
}
