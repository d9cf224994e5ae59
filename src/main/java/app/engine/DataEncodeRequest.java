package app.engine;

import load.Encoder;
import load.Options;

/**
 * A holder class for an {@link Encoder}, the data it can encode and the options to use.
 *
 * @param <DataType> The type of data that the encoder can encode.
 */
public final class DataEncodeRequest<DataType> {

    public final Options options;
    public final Encoder<DataType> encoder;
    public final DataType data;

    /**
     * Stores the three values as given, without null checks or copies.
     */
    public DataEncodeRequest(Encoder<DataType> encoder, DataType data, Options options) {
    this.encoder = encoder;
    this.data = data;
    this.options = options;
  }
}
