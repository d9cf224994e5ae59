/*
 * Runnable that, when run, finishes the given fragment with both finish flags false.
 */
package camera;

public final class DeferredCall implements Runnable {
    
    public final CameraBaseFragment fragment;
    
    public DeferredCall(CameraBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        this.fragment.finish(false, false);
    }
}
