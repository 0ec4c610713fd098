/*
 * Holds a single static helper that closes any Closeable, so a finally block needs no nested try
 * of its own.
 */
package com.library.numberpicker.util;

import java.io.Closeable;
import java.io.IOException;

public class StreamUtils {

    /**
     * Closes the stream if there is one; a failure to close is only printed.
     */
    public static void closeStream(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
