// Stand-in for PickImage's AsyncImageResult (not served): resolves the intent returned by the gallery (its
// data uri) or the camera (the output uri it was given) to the picked image, checks on a background thread
// that it reads as an image, and hands the PickResult to the listener on the main thread.
package task;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import com.vansuita.pickimage.bean.PickResult;
import java.io.IOException;
import java.io.InputStream;

public class IntentTask {
    public interface Listener {
        void onFinish(PickResult result);
    }

    public Listener listener;
    private final ContentResolver resolver;
    private final Uri cameraUri;

    public IntentTask(ContentResolver resolver, Uri cameraUri) {
        this.resolver = resolver;
        this.cameraUri = cameraUri;
    }

    public void execute(Intent data) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Uri uri = data != null && data.getData() != null ? data.getData() : cameraUri;
            Exception error = null;
            try (InputStream stream = resolver.openInputStream(uri)) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(stream, null, options);
                if (options.outWidth <= 0) error = new IOException("Not an image: " + uri);
            } catch (Exception e) {
                error = e;
            }
            PickResult result = new PickResult(uri, error);
            main.post(() -> listener.onFinish(result));
        }).start();
    }
}
