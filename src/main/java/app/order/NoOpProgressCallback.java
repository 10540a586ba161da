/*
 * Progress callback for downloads started by UserFileDownloadCallback; updates are ignored and the
 * owner is not kept.
 */
package app.order;

import com.quickblox.core.QBProgressCallback;

// No-operation download progress callback
@SuppressWarnings("ALL")
public class NoOpProgressCallback implements QBProgressCallback {

    @Override
    public void onProgressUpdate(int progress) { }
    // Constructor
    public NoOpProgressCallback(UserFileDownloadCallback owner) {
    }
}
