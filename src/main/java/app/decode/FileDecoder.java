/*
 * Contract for writing a model into a target file under given Options.
 */
package app.decode;

import java.io.File;

public interface FileDecoder {
    boolean decode(Object model, File target, Options options);
}
