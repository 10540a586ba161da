package app.order;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

// Downloaded images are kept as cacheDir/images/<name>.png
public class ImageCache {
    public File imageFile(String imageName, Context context) {
        return new File(new File(context.getCacheDir(), "images"), imageName + ".png");
    }

    public void saveImageToCache(Bitmap bitmap, String imageName, Context context) throws IOException {
        File file = imageFile(imageName, context);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    // A plain path Uri, which ImageView.setImageURI decodes from the file; none for an image not cached yet
    public Uri getImageUri(String imageName, Context context) {
        File file = imageFile(imageName, context);
        return file.exists() ? Uri.parse(file.getAbsolutePath()) : null;
    }
}
