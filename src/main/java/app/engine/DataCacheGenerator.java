package app.engine;

import com.bumptech.glide.load.data.DataFetcher;

import java.io.File;
import java.util.List;

import load.CacheKey;
import load.DataSource;
import model.ModelLoader;

/**
 * Tries each cache key in turn: it looks up the key's data in the disk cache, then tries model
 * loaders on the file found until one fetcher starts.
 */
public final class DataCacheGenerator implements DataFetcherGenerator,
    DataFetcher.DataCallback<Object> {

    public final List<CacheKey> cacheKeys;
    public final RequestContext<?> helper;
    public final DataFetcherGenerator.FetcherCallback callback;

      /**
       * Starts at -1 so that the first increment selects key 0.
       */
      public int sourceIdIndex = -1;
    public CacheKey sourceKey;
    public List<ModelLoader<File, ?>> modelLoaders;

      public int modelLoaderIndex;
    public volatile ModelLoader.LoadData<?> loadData;
    public File cacheFile;

    public DataCacheGenerator(List<CacheKey> cacheKeys, RequestContext<?> helper, DataFetcherGenerator.FetcherCallback cb) {

        this.cacheKeys = cacheKeys;
        this.helper = helper;
        this.callback = cb;
    }

    @Override
    public final boolean startNext() {
        // A key with no cached file leaves modelLoaders as it was, so the loop goes on to the next
        // key.
        while (modelLoaders == null || modelLoaderIndex >= modelLoaders.size()) {
            sourceIdIndex++;
            if (sourceIdIndex >= cacheKeys.size()) {
                // All keys are used; every later call also returns false.
                return false;
            }

            CacheKey sourceId = cacheKeys.get(sourceIdIndex);
            DataCacheKey originalKey = new DataCacheKey(sourceId, helper.signature);
            cacheFile = ((Engine.DiskCacheProvider) helper.diskCacheProvider).getDiskCache().get(originalKey);
            if (cacheFile != null) {
                this.sourceKey = sourceId;
                modelLoaders = helper.context.registry.getModelLoaders(this.cacheFile);
                modelLoaderIndex = 0;
            }
        }

        // modelLoaderIndex is not reset, so a later startNext resumes after the last loader tried.
        loadData = null;
        boolean started = false;
        while (!started && (modelLoaderIndex < modelLoaders.size())) {
            ModelLoader modelLoader = modelLoaders.get(modelLoaderIndex++);
            loadData =
                modelLoader.buildLoadData(cacheFile, helper.width, helper.height, helper.options);
            // Starts only when a loader accepts the file and a load path exists for the fetcher's
            // data class.
            if (loadData != null && helper.getLoadPath(loadData.fetcher.getDataClass()) != null) {
                started = true;
                loadData.fetcher.loadData(helper.priority, this);
            }
        }

        return started;
    }

    @Override
    public final void cancel() {
        final ModelLoader.LoadData<?> local = loadData;
        if (local != null) {
            local.fetcher.cancel();
        }
    }

    @Override
    public final void onDataReady(Object data) {
        // sourceKey is passed as both the source key and the attempted key.
        callback.onDataFetcherReady(sourceKey, data, loadData.fetcher, DataSource.DATA_DISK_CACHE, sourceKey);
    }

    @Override
    public final void onLoadFailed(Exception e) {
        callback.onDataFetcherFailed(sourceKey, e, loadData.fetcher, DataSource.DATA_DISK_CACHE);
    }
}
