package camera;

import task.IntentTask;

/**
 * Listener set on the task started after the camera result; keeps the fragment.
 */
public final class ResultHandler implements IntentTask.Listener {
    public final CameraBaseFragment fragment;
    
    public ResultHandler(CameraBaseFragment fragment) {
        this.fragment = fragment;
    }
}
