// Stand-in for the QuickBlox SDK's result callback: only the members this app calls.
package com.quickblox.core;

import android.os.Bundle;

import com.quickblox.core.exception.QBResponseException;

public interface QBEntityCallback {
    void onSuccess(Object result, Bundle params);

    void onError(QBResponseException e);
}
