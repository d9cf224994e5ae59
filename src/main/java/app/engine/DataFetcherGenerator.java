package app.engine;

import com.bumptech.glide.load.data.DataFetcher;

import load.CacheKey;
import load.DataSource;

public interface DataFetcherGenerator {
    /**
     * Receives the outcome of a generator's fetch.
     */
    interface FetcherCallback {

        void onDataFetcherReady(CacheKey sourceKey, Object data, DataFetcher<?> fetcher, DataSource dataSource, CacheKey attemptedKey);

        void reschedule();

        void onDataFetcherFailed(CacheKey sourceKey, Exception e, DataFetcher<?> fetcher, DataSource dataSource);
    }

    /**
     * Returns true if a fetch was started, and false once no candidate remains.
     */
    boolean startNext();

    void cancel();
}
