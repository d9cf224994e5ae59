// Stand-in for PickImage's base picker dialog (PickImageBaseDialog, not served), the part that
// camera/CameraFragment extends: a DialogFragment (views in code) with the setup's title, a camera and a
// gallery choice and a progress line; it starts the camera or the gallery for result (request code 99) and
// passes the pick on to setOnPickResult, or reports setOnPickCancel when closed without one.
package camera;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import com.vansuita.pickimage.bundle.PickSetup;
import java.io.File;
import task.IntentTask;

public abstract class CameraBaseFragment extends DialogFragment {
    protected View loadingView, controlsView, progressView;
    // what IntentTask reads the pick through, and the file uri the camera writes to (null for the gallery)
    protected ContentResolver taskSource;
    protected Uri taskTarget;
    IntentTask.Listener onPickResult;
    private Runnable onPickCancel;
    private PickSetup setup;
    boolean closed;

    public abstract void showPermissionDenied();

    public abstract void openCamera();

    public void setOnPickResult(IntentTask.Listener listener) {
        onPickResult = listener;
    }

    public void setOnPickCancel(Runnable listener) {
        onPickCancel = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setup = (PickSetup) requireArguments().getSerializable("SETUP_TAG");
        taskSource = requireContext().getContentResolver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = requireContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(48, 48, 48, 48);
        TextView title = new TextView(context);
        title.setText(setup.title);
        root.addView(title);
        LinearLayout controls = new LinearLayout(context);
        Button camera = new Button(context);
        camera.setText("Camera");
        camera.setOnClickListener(v -> openCamera());
        controls.addView(camera);
        Button gallery = new Button(context);
        gallery.setText("Gallery");
        gallery.setOnClickListener(v -> showPermissionDenied());
        controls.addView(gallery);
        controlsView = controls;
        root.addView(controls);
        LinearLayout loading = new LinearLayout(context);
        progressView = new ProgressBar(context);
        loading.addView(progressView);
        TextView progressText = new TextView(context);
        progressText.setText(setup.progressText);
        loading.addView(progressText);
        loading.setVisibility(View.GONE);
        loadingView = loading;
        root.addView(loading);
        return root;
    }

    // Asks for the camera permission first (the answer comes to onRequestPermissionsResult with code 99).
    public void launchCamera() {
        Context context = requireContext();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 99);
            return;
        }
        File dir = setup.cameraToPictures ? context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) : context.getCacheDir();
        taskTarget = FileProvider.getUriForFile(context, context.getPackageName() + ".com.vansuita.pickimage.provider", new File(dir, "camera.jpg"));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, taskTarget)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, 99);
    }

    public void launchPicker() {
        taskTarget = null;
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 99);
    }

    public boolean isClosed() {
        return closed;
    }

    // Closes without a pick: reports the cancel and dismisses, unless the dialog is already going away.
    public void finish(boolean allowStateLoss, boolean fromOnDismiss) {
        if (!closed && onPickCancel != null) onPickCancel.run();
        closed = true;
        if (fromOnDismiss) return;
        if (allowStateLoss) dismissAllowingStateLoss();
        else dismiss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        finish(true, true);
    }
}
