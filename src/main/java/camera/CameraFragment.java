/*
 * Routes the results of request code 99 into the pick flow. A successful activity result runs an
 * IntentTask on the returned intent, and its ResultHandler delivers the pick; any other result
 * finishes the fragment. A fully granted permission reply opens the camera or the picker unless
 * the fragment is closed, while a denial finishes it. showPermissionDenied and openCamera reuse
 * the same launches.
 */
package camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;
import task.IntentTask;

public class CameraFragment extends CameraBaseFragment {
    
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intentData) {
        super.onActivityResult(requestCode, resultCode, intentData);
        
        Log.d("onActivityResult", "requestCode => " + requestCode + "; Result Code => " + resultCode);

        // Only request code 99 is handled; other codes get just the superclass call and the log
        // line.
        if (requestCode == 99) {
            if (resultCode == Activity.RESULT_OK) {
                // The loading and progress views stay visible and the controls stay hidden while
                // the task works on the returned intent.
                loadingView.setVisibility(View.VISIBLE);
                controlsView.setVisibility(View.GONE);
                progressView.setVisibility(View.VISIBLE);

                IntentTask task = new IntentTask(taskSource, taskTarget);
                // The listener is set before execute so that the finish callback reaches
                // ResultHandler, which marks this fragment closed, passes the pick on and
                // dismisses it.
                task.listener = new ResultHandler(this);
                task.execute(intentData);
            } else {
                // A cancelled result ends the fragment without starting any task.
                this.finish(true, false);
            }
        }
    }
    
    @Override
    public final void onRequestPermissionsResult(        
            int requestCode,
            String[] permissions,
            int[] grantResults
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 99) {
            boolean allGranted = true;

            // An empty grantResults leaves allGranted true, so it counts as granted.
            for (int grantResult : grantResults) {
                // With results {GRANTED, DENIED}, the second step makes allGranted false, and it
                // stays false.
                allGranted = allGranted && grantResult == PackageManager.PERMISSION_GRANTED;
            }
            
            if (allGranted) {
                // A closed fragment launches nothing, even when every permission was granted.
                if (!this.isClosed()) {
                    boolean found = false;

                    int index = 0;
                    String permission;

                    int count = permissions.length;

                    while (index < count) {
                        permission = permissions[index];
                        if (permission.equals(android.Manifest.permission.CAMERA)) {
                            found = true;
                            break;
                        }
                        ++index;
                    }

                    // Camera permission among the granted ones: use the camera, otherwise the picker
                    if (found) {
                        this.launchCamera();
                    } else {
                        this.launchPicker();
                    }
                }
            } else {
                this.finish(true, false);
                // The flag is stored only when the reply held more than one result.
                if (grantResults.length > 1) {
                    SharedPreferences sharedPreferences = this.getActivity().getSharedPreferences("testing", Context.MODE_PRIVATE);
                    sharedPreferences.edit().putBoolean("ASKED_FOR_PERMISSION", true).commit();
                }
            }
        }
    }
    
    @Override
    public final void showPermissionDenied() {
        this.launchPicker();
    }
    
    @Override
    public final void openCamera() {
        this.launchCamera();
    }
    
}
