// Stand-in for the QuickBlox SDK's progress callback: only the members this app calls.
package com.quickblox.core;

public interface QBProgressCallback {
    void onProgressUpdate(int progress);
}
