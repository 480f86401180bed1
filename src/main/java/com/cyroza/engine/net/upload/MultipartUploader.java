/*
 * Writes multipart/form-data request bodies, reads text response bodies and tears down an
 * HttpURLConnection. writeMultipartData writes one part per name/value entry, separated by the
 * fixed boundary ******. Files, byte arrays, streams and FileBundle entries go through
 * writeFilePart and copyStream, and any other value becomes a text field. readResponseBody takes
 * the charset from Content-Type and decodes the success stream through readStream.
 */
package com.cyroza.engine.net.upload;

import com.cyroza.engine.settings.FileBundle;
import com.cyroza.engine.model.NameValue;
import com.cyroza.engine.net.response.Connection;
import com.cyroza.engine.net.response.Response;
import com.cyroza.engine.util.Logger;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.util.List;

public final class MultipartUploader {
    // Returns null when the server answered with an error stream.
    public static String readResponseBody(Response request) throws IOException {
        String charset = "UTF-8";
        Connection connection = request.getConnection();
        String value = connection.getContentType().getValue();
        if (value != null) {
            // Example: "text/html; charset=ISO-8859-1" splits into "text/html" and
            // "charset=ISO-8859-1", giving pair ["charset", "ISO-8859-1"], so charset becomes
            // ISO-8859-1. A bare "charset" without "=" keeps UTF-8, and the break stops at the
            // first charset entry.
            for (String split : value.split(";")) {
                String trim = split.trim();
                if (trim.startsWith("charset")) {
                    String[] pair = trim.split("=", 2);
                    if (pair.length == 2 && pair[1] != null) {
                        charset = pair[1].trim();
                    }
                    break;
                }
            }
        }
        // HttpURLConnection's error stream is non-null only for error replies, so such replies are
        // closed unread and reported as null.
        InputStream errorStream = connection.getErrorStream();
        if (errorStream != null) {
            errorStream.close();
            return null;
        }
        InputStream inputStream = null;
        try {
            inputStream = connection.getInputStream();
            return readStream(inputStream, charset);
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
    }

    /**
     * Decodes the whole stream with the given charset in 256-char chunks; an unknown charset name
     * fails when the reader is built. Closing the reader also closes the stream.
     */
    private static String readStream(InputStream inputStream, String charset) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, charset));
        StringWriter stringWriter = new StringWriter();
        char[] cArr = new char[256];
        try {
            while (true) {
                int read = bufferedReader.read(cArr);
                if (read <= 0) {
                    break;
                }
                stringWriter.write(cArr, 0, read);
            }
            stringWriter.flush();
            return stringWriter.toString();
        } finally {
            stringWriter.close();
            bufferedReader.close();
        }
    }

    private static void writeFileParts(DataOutputStream dataOutputStream, FileBundle bundle) throws IOException {
        // Part names follow the bundle index, so a null stream at index 1 leaves parts file0 and
        // file2 with no file1.
        for (int i = 0; i < bundle.size(); i++) {
            InputStream openStream = bundle.openStream(i);
            if (openStream != null) {
                writeFilePart(dataOutputStream, "file" + i, bundle.fileName(i), openStream);
            }
        }
    }

    private static void writeFilePart(DataOutputStream dataOutputStream, String name, String fileName, InputStream inputStream) throws IOException {
        dataOutputStream.writeBytes("--******\r\n");
        // Only the last path segment is sent, e.g. "logs/app.txt" becomes "app.txt".
        String str = fileName.lastIndexOf('/') != -1 ? fileName.substring(fileName.lastIndexOf('/') + 1) : fileName;
        // Written as UTF-8 bytes because writeBytes keeps only the low byte of each char, which
        // would garble non-ASCII file names.
        dataOutputStream.write(("Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + str + "\"\r\n").getBytes("UTF-8"));
        dataOutputStream.writeBytes("Content-Type: multipart/form-data;boundary=******");
        dataOutputStream.writeBytes("\r\n");
        // The empty line ends the part headers; the raw content follows.
        dataOutputStream.writeBytes("\r\n");
        copyStream(dataOutputStream, inputStream);
        dataOutputStream.writeBytes("\r\n");
    }

    /**
     * Copies in 4 KB blocks until read returns -1, and always closes the input stream, including
     * one the caller supplied.
     */
    private static void copyStream(OutputStream out, InputStream in) throws IOException {
        byte[] buffer = new byte[4096];
        try {
            while (true) {
                int bytesRead = in.read(buffer);
                if (bytesRead == -1) {
                    return;
                }
                out.write(buffer, 0, bytesRead);
            }
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    public static void writeMultipartData(OutputStream out, List<NameValue> fileList) throws IOException {
        // A null stream writes nothing, not even the closing boundary.
        if (out == null) {
            Logger.d("uploadData, but output stream is null");
            return;
        }
        DataOutputStream dataOutputStream = null;
        try {
            dataOutputStream = new DataOutputStream(out);
            for (NameValue nameValue : fileList) {
                String key = nameValue.getKey();
                Object value = nameValue.getValue();
                // Entries with null values are skipped entirely.
                if (value != null) {
                    if (value instanceof File) {
                        File file = (File) value;
                        FileInputStream fileInputStream = new FileInputStream(file);
                        try {
                            writeFilePart(dataOutputStream, key, file.getName(), fileInputStream);
                        } finally {
                            fileInputStream.close();
                        }
                    } else if (value instanceof byte[]) {
                        // Raw bytes and streams carry no name, so they are sent under the fixed
                        // file name log.conf.
                        writeFilePart(dataOutputStream, key, "log.conf", new ByteArrayInputStream((byte[]) value));
                    } else if (value instanceof InputStream) {
                        writeFilePart(dataOutputStream, key, "log.conf", (InputStream) value);
                    } else if (value instanceof FileBundle) {
                        // A bundle expands into several parts named file0, file1 and so on,
                        // ignoring this entry's key.
                        writeFileParts(dataOutputStream, (FileBundle) value);
                    } else {
                        // Any other value becomes a text field from toString; its content is
                        // encoded as UTF-8, while the key goes through writeBytes.
                        String obj = value.toString();
                        dataOutputStream.writeBytes("--******\r\n");
                        dataOutputStream.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"");
                        dataOutputStream.writeBytes("\r\n");
                        dataOutputStream.writeBytes("\r\n");
                        dataOutputStream.write(obj.getBytes("UTF-8"));
                        dataOutputStream.writeBytes("\r\n");
                    }
                }
            }
            dataOutputStream.writeBytes("--******--\r\n");
        } catch (Throwable th) {
            if (dataOutputStream != null) {
                dataOutputStream.flush();
                dataOutputStream.close();
            }
            throw th;
        }
        dataOutputStream.flush();
        dataOutputStream.close();
    }

    public static void closeConnection(HttpURLConnection connection) {
        if (connection != null) {
            try {
                // Closing the input stream before disconnect releases the response body. An
                // IOException here, which getInputStream throws for error statuses, is ignored,
                // and other runtime failures are only logged, so disconnect still runs.
                connection.getInputStream().close();
            } catch (IOException e) {
            } catch (RuntimeException e) {
                Logger.error("disconnect catch a RuntimeException", e);
            }
            connection.disconnect();
        }
    }
}
