// Stand-in for the QuickBlox SDK's file fields: a FILE field names a file that ships in seed/ beside the store.
package com.quickblox.customobjects;

import android.os.Bundle;

import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.QBProgressCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.customobjects.model.QBCustomObject;

import java.io.InputStream;

public class QBCustomObjectsFiles {
    public static void downloadFile(QBCustomObject object, String field, QBEntityCallback callback,
                                    QBProgressCallback progressCallback) {
        InputStream in;
        try {
            String file = QBCustomObjects.find(object.className, object.customObjectId).getString(field);
            in = file == null ? null : QBCustomObjects.class.getResourceAsStream("seed/" + file);
            if (in == null) throw new QBResponseException("No file in field " + field);
        } catch (QBResponseException e) {
            callback.onError(e);
            return;
        }
        // Progress is reported once, at 100, rather than step by step as the library reports a
        // download.
        progressCallback.onProgressUpdate(100);
        callback.onSuccess(in, new Bundle());
    }
}
