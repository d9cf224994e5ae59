package app.engine;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import load.CacheKey;
import util.Preconditions;

/**
 * Keeps weak references to active {@link EngineResource}s by key. Once one of them is collected,
 * its entry is removed and, if it was cacheable and its resource was retained, that resource is
 * handed to the listener in a new {@link EngineResource}.
 */
public final class ActiveResources {
  public final boolean isActiveResourceRetentionAllowed;
    public final Executor cleanupExecutor;
    public final HashMap<CacheKey, ResourceWeakReference>
      activeEntries = new HashMap<>();
    public final ReferenceQueue<EngineResource<?>> refQueue = new ReferenceQueue<>();

    public EngineResource.ResourceListener resourceListener;
    public volatile boolean shutdown;

    public ActiveResources() {
    ExecutorService service = Executors.newSingleThreadExecutor(new ActiveResourcesThreadFactory());
    // Retention is always off, so references built by activate hold no resource and cleanup only
    // removes the map entry.
    this.isActiveResourceRetentionAllowed = false;
    this.cleanupExecutor = service;
    // Starts the cleaner on the single executor thread as soon as this object is built.
    cleanupExecutor.execute(new ResourceCleaner(this));
  }

  public final synchronized void activate(CacheKey key, EngineResource<?> resource) {
    ResourceWeakReference toPut =
        new ResourceWeakReference(
            key, resource, refQueue, isActiveResourceRetentionAllowed);

    // A second activate with the same key replaces the entry. The old reference is cleared and its
    // resource dropped, so its cleanup returns early without notifying.
    ResourceWeakReference removed = activeEntries.put(key, toPut);
    if (removed != null) {
      removed.resource = null;
      removed.clear();
    }
  }

  /**
   * Called on the cleaner thread with a reference the GC has enqueued.
   */
  public final void cleanupActiveReference(ResourceWeakReference ref) {
    Resource<?> resource = null;
    // The map removal and resource read happen under the lock, while the listener is called
    // outside it.
    synchronized (this) {
      activeEntries.remove(ref.key);

      if (ref.isCacheable) {
        resource = ref.resource;
      }
      if (resource == null) {
        return;
      }
    }

    // resourceListener must be set before a retained resource is collected, or this throws
    // NullPointerException.
    EngineResource<?> newResource =
        new EngineResource<>(
            resource,
            /* isMemoryCacheable= */ true,
            /* isRecyclable= */ false,
            ref.key,
            resourceListener);
    resourceListener.onResourceReleased(ref.key, newResource);
  }

    /**
     * Keeps the key and, for a cacheable resource with retention allowed, a strong reference to
     * the inner Resource so it outlives the collected wrapper.
     */
    public static final class ResourceWeakReference extends WeakReference<EngineResource<?>> {
    public final CacheKey key;
    public final boolean isCacheable;

      public Resource<?> resource;

      public ResourceWeakReference(
        CacheKey key,
        EngineResource<?> r,
        ReferenceQueue<? super EngineResource<?>> queue,
        boolean isActiveResourceRetentionAllowed) {
      super(r, queue);
      Preconditions.checkNotNull(key);
      this.key = key;
      Resource<?> retained;
      // Retention requires a non-null inner resource; without it, resource stays null and cleanup
      // skips the listener.
      if (r.isMemoryCacheable && isActiveResourceRetentionAllowed) {
        retained = r.resource;
        Preconditions.checkNotNull(retained);
      } else {
        retained = null;
      }
      this.resource = retained;
      isCacheable = r.isMemoryCacheable;
    }
  }
}
