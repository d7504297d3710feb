package de.evrania.stundenrechner.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stream helper functions.
 */
public final class IOUtils {

  /**
   * Works like {@link InputStream#skip(long)}, but keeps skipping until the requested number of bytes
   * has been skipped or the end of the stream is reached.
   * 
   * @throws IOException
   *           If an I/O error occurs
   */
  public static void skip(InputStream in, long n) throws IOException {
    while (n > 0) {
      long amt = in.skip(n);
      // A zero skip may mean either a blocked read or the end of the stream, so reading one byte
      // tells them apart.
      if (amt <= 0) {
        if (amt != 0) {
          // A negative skip counts as no progress and is retried without a read.
          continue;
        } else {
          if (in.read() < 0) {
            break;
          }
          // The read consumed one byte, so it counts as one skipped.
          amt = 1;
        }
      }
      n -= amt;
    }
  }

  /**
   * Closes the given closeable source.
   * 
   * @param closeable
   *          The source which should be closed, maybe <code>null</code>
   */
  public static void close(Closeable closeable) {
    if (closeable != null) {
      try {
        // Any exception from close is swallowed, so callers never see a close failure.
        closeable.close();
      } catch (Exception ex) {}
    }
  }

}
