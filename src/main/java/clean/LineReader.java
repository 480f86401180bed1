/*
 * Reads a text file one trimmed line per call, opening it lazily on the first readLine and
 * returning null at end of file. After close, readLine throws instead of reading.
 */
package clean;

import java.io.BufferedReader;
import java.io.FileReader;

public final class LineReader {
    private String path;
    private BufferedReader reader = null;
    private boolean closed = false;
    private boolean failed = false;

    public LineReader(String path) {
        this.path = path;
    }

    public final String readLine() throws IllegalAccessException {
        if (this.closed) {
            throw new IllegalAccessException("Read a closed file");
        }
        // Once opening has failed, every later call returns null without trying to open again.
        if (this.failed) {
            return null;
        }
        if (this.reader == null) {
            try {
                this.reader = new BufferedReader(new FileReader(this.path));
            } catch (Exception ignore) {
                failed = true;
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        // A read error returns null but leaves the reader open, so a later call reads again from
        // the same stream.
        if (this.reader != null) {
            try {
                String line = this.reader.readLine();
                if (line != null) {
                    return line.trim();
                }
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /**
     * Marks the reader closed even when the file was never opened, so any later readLine throws.
     */
    public final void close() {
        if (this.reader != null) {
            try {
                this.reader.close();
            } catch (Exception ignored) {
            }
        }
        this.closed = true;
    }
}
