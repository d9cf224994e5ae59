package camera;

import com.vansuita.pickimage.bean.PickResult;
import task.IntentTask;

/**
 * Listener set on the task started after the camera result; keeps the fragment.
 */
public final class ResultHandler implements IntentTask.Listener {
    public final CameraBaseFragment fragment;
    
    public ResultHandler(CameraBaseFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Hands the pick to the dialog's result callback and closes the dialog.
     */
    @Override
    public final void onFinish(PickResult result) {
        fragment.closed = true;
        if (fragment.onPickResult != null) fragment.onPickResult.onFinish(result);
        fragment.dismissAllowingStateLoss();
    }
}
