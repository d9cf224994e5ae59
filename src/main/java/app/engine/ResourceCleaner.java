package app.engine;

/**
 * Hands every collected reference of {@link ActiveResources} back to it until it is shut down.
 */
public final class ResourceCleaner implements Runnable {
  public final ActiveResources activeResources;

  public ResourceCleaner(ActiveResources activeResources) {
    this.activeResources = activeResources;
  }

  @Override
  public final void run() {
    // Checked before each blocking wait; shutdown is volatile, so a write from another thread is
    // seen here.
    while (!activeResources.shutdown) {
      try {
        // Wait for a resource to be GC'd.
        ActiveResources.ResourceWeakReference ref =
            (ActiveResources.ResourceWeakReference) activeResources.refQueue.remove();
        activeResources.cleanupActiveReference(ref);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
    }
  }
}
