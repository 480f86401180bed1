/*
 * Builds the on-disk path for a download and validates SQL-style where clauses against a set of
 * column names. resolveDownloadPath trims and strips the file name, reports the path to the
 * ProgressNotifier, then calls buildFilePath, which splits off or derives an extension from the
 * MIME type and asks makeUniqueFilePath for a name not yet on disk. checkWhereClause drives
 * WhereClauseParser, a tokenizer with one token of lookahead, through the recursive
 * parseExpression and parseComparison, and throws IllegalArgumentException on any token out of
 * place.
 */
package com.syrenor.downloadlibrary;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.webkit.MimeTypeMap;

import clean.UrlUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.util.Set;

/**
 * Contains miscellaneous utility functions and constants for use with the
 * download manager.
 */
public class DownloadUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Seeded from uptime; makeUniqueFilePath draws the step between tried suffix numbers from it.
     */
    public static java.util.Random random =
            new java.util.Random(SystemClock.uptimeMillis());

    /*
     * Generates a file path that does not exist yet. A reserved (recovery) name always
     * gets a numbered suffix.
     */
    private static String makeUniqueFilePath(int destination, String nameWithoutExtension,
            String extension, boolean isRecovery) throws DownloadException {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{destination, nameWithoutExtension, extension,
                new Byte(isRecovery ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 2955, new Class[]{int.class, String.class, String.class, boolean.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String name = nameWithoutExtension;
        String ext = extension;
        String fullName = name + ext;
        // A free name that is not the reserved one is returned unchanged, e.g. "/d/a" + ".apk"
        // gives "/d/a.apk"; destination does not change the result.
        if (!new File(fullName).exists() && !isRecovery) {
            return fullName;
        }

        // generate random names while the name already exists
        int count = 1;
        // Nine tries per round, with i taking the values 1, 10, 100 up to 100000000, so the gap
        // between tried numbers grows by up to i each round. The first round tries -1 to -9 one
        // apart (nextInt(1) is 0), and the second starts at -10 and adds 1 to 10 per try. After 81
        // taken names the loop ends.
        for (int i = 1; i < 1000000000; i *= 10) {
            for (int j = 0; j < 9; j++) {
                String newFullName = name + "-" + count + ext;
                if (!new File(newFullName).exists()) {
                    return newFullName;
                }
                count += DownloadUtils.random.nextInt(i) + 1;
            }
        }
        // Reached only when all 81 candidates already exist; the code is 492.
        throw new DownloadException(492,
                "failed to generate an unused filename on internal download storage");
    }

    /*
    * Resolve the file path of the download task.
    *
    * @param mimeType    mimeType of the file.
    * @param destination file destination.
    */
    static String resolveDownloadPath(Context context, String path, String url,
            String userAgent, String contentDisposition, String mimeType,
            int destination, long contentLength, ProgressNotifier notifier) throws DownloadException {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, path, url, userAgent, contentDisposition, mimeType, destination, new Long(contentLength), notifier}, null, changeQuickRedirect, true, 2951, new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class, int.class, long.class, ProgressNotifier.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // The file name is the last segment of path, and its directory is kept.
        String newPath = path;
        File parentFile = new File(newPath);
        String fileName = parentFile.getName();
        // Names over 70 chars keep their first 70 chars plus everything from the last dot when
        // that dot lies beyond them. A 100-char name ending in ".apk" becomes 74 chars.
        if (fileName.length() > 70) {
            int dotIndex = fileName.lastIndexOf('.');
            // A last dot inside the first 70 chars gives no extension, so an 80-char name whose
            // only dot is at index 10 is simply cut to 70 chars.
            String extension = dotIndex >= 70 ? fileName.substring(dotIndex) : "";
            fileName = fileName.substring(0, 70) + extension;
        }
        // Removes double quotes, colons, question marks, pipes and backslashes after truncation,
        // so the final name can be shorter than 70 chars.
        fileName = fileName.replaceAll("[\":?|]", "").replace("\\", "");
        newPath = parentFile.getParent() + "/" + fileName;
        // A file: prefix survives the rebuild, so Uri.getPath strips the scheme, e.g.
        // "file:/sdcard/a.apk" becomes "/sdcard/a.apk".
        if (newPath.startsWith("file:")) {
            newPath = Uri.parse(newPath).getPath();
        }
        // The notifier gets the cleaned path before any extension or -N suffix is added, so the
        // path returned below may differ from it.
        notifier.updateFilePath(destination, newPath, contentLength);

        // A null special directory leaves the path where it is; it only gains an extension and
        // possibly a numbered suffix.
        newPath = buildFilePath(newPath, mimeType, destination, null);
        // UrlUtils decides from the MIME type whether the unique path is converted once more.
        if (UrlUtils.shouldConvertPath(mimeType)) {
            newPath = UrlUtils.convertPath(newPath);
        }
        return newPath;
    }


    /**
     * Resolve the file extension of the to be created file.
     *
     * @param mimeType     mime type of the file.
     * @param destination  the destination where the file is saved.
     * @param fullFilename name of the file.
     * @param lastDotPos   position of "." in the filename.
     * @return extension of the file to be saved.
     */
    private static String resolveFileExtension(String mimeType, int destination, String fullFilename, int lastDotPos) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{mimeType, new Integer(destination), fullFilename, new Integer(lastDotPos)}, null, changeQuickRedirect, true, 2954, new Class[]{String.class, int.class, String.class, int.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String extensionName = null;
        // With a MIME type, the name's own extension is kept only if MimeTypeMap maps it back to
        // that same type, ignoring case. Otherwise the type's registered extension wins, e.g.
        // "a.txt" with application/pdf gets ".pdf".
        if (mimeType != null) {

            String startingExtension = fullFilename.substring(lastDotPos + 1);
            String correctExt = MimeTypeMap.getSingleton().getMimeTypeFromExtension(startingExtension);

            if (correctExt == null || !correctExt.equalsIgnoreCase(mimeType)) {
                extensionName = getExtensionForMimeType(mimeType, false);
            }
        }
        // With no MIME type, or one whose extension is unknown (no .txt or .bin fallback here),
        // the suffix from the last dot is kept, e.g. ".apk".
        if (extensionName == null) {
            extensionName = fullFilename.substring(lastDotPos);
        }
        return extensionName;
    }

    static String buildFilePath(String fullFilename, String mimeType, int destination,
                                File specialDownloadDirectory) throws DownloadException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{fullFilename, mimeType, new Integer(destination), specialDownloadDirectory}, null, changeQuickRedirect, true, 2952, new Class[]{String.class, String.class, int.class, File.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String extension = null;

        String baseName = fullFilename;
        int lastDotPos = fullFilename.lastIndexOf('.');
        // A dot before the last '/' belongs to a directory, so "/a.b/file" counts as having no
        // extension.
        boolean missingExtension = lastDotPos < 0 || lastDotPos < fullFilename.lastIndexOf('/');
        // Destination 4 keeps whatever extension the name has and never consults the MIME type;
        // any other destination derives or checks the extension from it.
        if (destination == 4) {
            if (missingExtension) {
                extension = "";
            } else {
                extension = fullFilename.substring(lastDotPos);
                baseName = fullFilename.substring(0, lastDotPos);
            }
        } else {
            if (missingExtension) {
                // Here defaults apply, so the result is never null, e.g. "/d/file" with image/png
                // gets ".png", and a null type gets ".bin".
                extension = getExtensionForMimeType(mimeType, true);
            } else {
                extension = resolveFileExtension(mimeType, destination, fullFilename, lastDotPos);
                baseName = fullFilename.substring(0, lastDotPos);
            }
        }

        // check if the filename is 'recovery'
        boolean recovery = "recovery".equalsIgnoreCase(new File(baseName).getName() + extension);
        String pathWithoutExt = baseName;
        // The special directory is prefixed to the base name as given; resolveDownloadPath passes
        // null and skips this.
        if (specialDownloadDirectory != null) {
            pathWithoutExt = specialDownloadDirectory.getPath() + File.separator + baseName;
        }
        String path = pathWithoutExt;
        return makeUniqueFilePath(destination, path, extension, recovery);
    }

    /**
     * Return the file extension that should be used for that MIME type.
     *
     * @param mimeType   mime type of the file.
     * @param useDefault true to use the default extension.
     * @return extension of the file to be saved.
     */
    private static String getExtensionForMimeType(String mimeType, boolean useDefault) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{mimeType, new Byte(useDefault ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 2953, new Class[]{String.class, boolean.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String extensionName = null;
        if (mimeType != null) {
            extensionName = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
            if (extensionName != null) {
                extensionName = "." + extensionName;
            }
        }
        if (extensionName == null) {
            if (mimeType != null && mimeType.toLowerCase().startsWith("text/")) {
                if (mimeType.equalsIgnoreCase("text/html")) {
                    extensionName = ".html";
                } else if (useDefault) {
                    extensionName = ".txt";
                }
            } else if (useDefault) {
                extensionName = ".bin";
            }
        }
        return extensionName;
    }

    /**
     * Holds one current token in tokenType: the constructor reads the first token, and each
     * nextToken call moves position past the next one, so callers check getTokenType before
     * consuming it. A word is accepted only as an uppercase keyword (IS, AND, OR, NULL) or as a
     * name in the given column set.
     */
    public static class WhereClauseParser {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final String clause;
        private final char[] chars;
        /**
         * Index of the next unread char; it never exceeds chars.length.
         */
        private int position = 0;
        private int tokenType = 0;
        private final Set<String> columnNames;

        private static boolean isIdentifierStart(char c) {
            return c == '_' || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z');
        }

        private static boolean isIdentifierPart(char c) {
            return c == '_' || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')
                    || (c >= '0' && c <= '9');
        }

        public int getTokenType() {
            return tokenType;
        }

        /**
         * Creates a tokenizer for the given string.
         */
        public WhereClauseParser(String clause, Set<String> availableColumns) {
            this.clause = clause;
            this.columnNames = availableColumns;
            chars = new char[clause.length()];
            // Loads the first token right away so getTokenType is valid after construction; an
            // empty clause gives end-of-query at once.
            clause.getChars(0, chars.length, chars, 0);
            nextToken();
        }

        /**
         * Advances to the next token, which will be available in tokenType.
         */
        public void nextToken() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3145, new Class[0], Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
            // Only plain spaces are skipped; a tab or newline reaches the last branch and throws
            // as an illegal character.
            while (position < chars.length && chars[position] == ' ') {
                position++;
            }
            if (position == chars.length) {
                tokenType = QUERY_END_OF_QUERY;
            } else if (chars[position] == '(') {
                tokenType = QUERY_OPEN_PAREN;
                position++;
            } else if (chars[position] == ')') {
                tokenType = QUERY_CLOSE_PAREN;
                position++;
            } else if (chars[position] == '?') {
                // '?' counts as a literal, so a bound parameter is allowed wherever a quoted
                // string is.
                tokenType = QUERY_LITERAL;
                position++;
            } else if (chars[position] == '=') {
                // "=", "==", ">", ">=", "<", "<=", "<>" and "!=" all become one operator token; a
                // lone "!" throws.
                tokenType = QUERY_OPERATOR;
                position++;
                if (position < chars.length && chars[position] == '=') {
                    position++;
                }
            } else if (chars[position] == '>') {
                tokenType = QUERY_OPERATOR;
                position++;
                if (position < chars.length && chars[position] == '=') {
                    position++;
                }
            } else if (chars[position] == '<') {
                tokenType = QUERY_OPERATOR;
                position++;
                if (position < chars.length && (chars[position] == '=' || chars[position] == '>')) {
                    position++;
                }

            } else if (chars[position] == '!') {
                tokenType = QUERY_OPERATOR;
                position++;
                if (position >= chars.length || chars[position] != '=') {
                    throw new IllegalArgumentException("Unexpected character after !");
                }
                position++;

            } else if (isIdentifierStart(chars[position])) {
                int startPos = position;
                position++;
                while (position < chars.length && isIdentifierPart(chars[position])) {
                    position++;
                }
                String word = clause.substring(startPos, position);
                // Keywords match case-sensitively and only for words of at most four chars, so
                // lowercase "and" must be a column or it throws.
                if (position - startPos <= 4) {
                    if (word.equals("IS")) {
                        tokenType = QUERY_IS;
                        return;
                    }
                    if (word.equals("OR") || word.equals("AND")) {
                        tokenType = QUERY_CONJUNCTION;
                        return;
                    }
                    if (word.equals("NULL")) {
                        tokenType = QUERY_NULL;
                        return;
                    }
                }
                // Any other word must be in the column set, e.g. "title" passes only if
                // columnNames contains it.
                if (this.columnNames.contains(word)) {
                    tokenType = QUERY_COLUMN;
                } else {
                    throw new IllegalArgumentException("unrecognized column or keyword");
                }

            } else {
                if (chars[position] == '\'') {
                    // A doubled quote is an escaped quote and scanning goes on, so 'it''s' is one
                    // literal; reaching the end without a closing quote throws.
                    position++;
                    while (position < chars.length) {
                        if (chars[position] == '\'') {
                            if (position + 1 < chars.length && chars[position + 1] == '\'') {
                                position++;
                            } else {
                                break;
                            }
                        }
                        position++;
                    }
                    if (position == chars.length) {
                        throw new IllegalArgumentException("unterminated string");
                    }
                    // Steps past the closing quote.
                    position++;
                    tokenType = QUERY_LITERAL;
                } else {
                    throw new IllegalArgumentException("illegal character: " + chars[position]);
                }
            }
        }

    }


    /**
     * Parses a term followed by any number of conjunction-and-term pairs, where a term is a
     * parenthesised expression or a comparison. AND and OR share one level, so only structure is
     * checked. It returns at the first token that is not a conjunction and leaves it for the
     * caller, e.g. the closing paren of an enclosing call.
     */
    private static void parseExpression(WhereClauseParser tokens) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tokens}, null, changeQuickRedirect, true, 2958, new Class[]{WhereClauseParser.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        for (; ; ) {
            if (tokens.getTokenType() == QUERY_OPEN_PAREN) {
                tokens.nextToken();
                parseExpression(tokens);
                if (tokens.getTokenType() != QUERY_CLOSE_PAREN) {
                    throw new IllegalArgumentException("syntax error, unmatched parenthese");
                } else {
                    tokens.nextToken();
                }
            } else {
                parseComparison(tokens);
            }
            if (tokens.getTokenType() != QUERY_CONJUNCTION) {
                return;
            }
            tokens.nextToken();
        }
    }

    /**
     * Accepts exactly a column, an operator and a literal, or a column followed by IS NULL. "a =
     * 'x'" and "a IS NULL" pass, while "a = b" and "a IS NOT NULL" are rejected either as unknown
     * words or as the wrong token kind.
     */
    private static void parseComparison(WhereClauseParser tokens) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tokens}, null, changeQuickRedirect, true, 2959, new Class[]{WhereClauseParser.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        if (tokens.getTokenType() != QUERY_COLUMN) {
            throw new IllegalArgumentException("syntax error, expected column name");
        } else {
            tokens.nextToken();
        }
        if (tokens.getTokenType() == QUERY_OPERATOR) {
            tokens.nextToken();
            if (tokens.getTokenType() != QUERY_LITERAL) {
                throw new IllegalArgumentException("syntax error, expected quoted string");
            } else {
                tokens.nextToken();
            }
        } else if (tokens.getTokenType() == QUERY_IS) {
            tokens.nextToken();
            if (tokens.getTokenType() != QUERY_NULL) {
                throw new IllegalArgumentException("syntax error, expected NULL");
            } else {
                tokens.nextToken();
            }
        } else {
            throw new IllegalArgumentException("syntax error after column name");
        }

    }

    /**
     * Check where clause.
     */
    public static void checkWhereClause(String where, Set<String> columnNames) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{where, columnNames}, null, changeQuickRedirect, true, 2957, new Class[]{String.class, Set.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        try {
            // Null or empty clauses pass without parsing.
            if(where == null || where.isEmpty()){
                return;
            }
            WhereClauseParser tokenizer = new WhereClauseParser(where, columnNames);
            parseExpression(tokenizer);
            // Leftover tokens after a complete expression fail here, e.g. "a = 'x' )".
            if (tokenizer.getTokenType() != QUERY_END_OF_QUERY) {
                throw new IllegalArgumentException("syntax error");
            }
        } catch (RuntimeException r) {
            throw r;
        }
    }

    /**
     * Token kinds stored in tokenType; the parser only compares them for equality.
     */
    private static final int QUERY_END_OF_QUERY = 9;
    private static final int QUERY_NULL = 8;
    private static final int QUERY_IS = 7;
    private static final int QUERY_LITERAL = 6;
    private static final int QUERY_OPERATOR = 5;
    private static final int QUERY_COLUMN = 4;
    private static final int QUERY_CONJUNCTION = 3;
    private static final int QUERY_CLOSE_PAREN = 2;
    private static final int QUERY_OPEN_PAREN = 1;

    /*
    * 判断文件是否在存储目录中
    */
    static boolean isInStorageDirectory(String fileName, File dataDir) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{fileName, dataDir}, null, changeQuickRedirect, true, 2956, new Class[]{String.class, File.class}, Boolean.TYPE);
    if (proxyResult.isSupported) {
      return (Boolean) proxyResult.result;
    }
        // Only the first run of slashes is collapsed, e.g. "//sdcard//a" becomes "/sdcard//a".
        String newfilename = fileName.replaceFirst("/+", "/");

        // A plain string prefix test against the download cache, dataDir and external storage
        // roots, not a check on whole path components.
        return newfilename.startsWith(Environment.getDownloadCacheDirectory().toString())
            || newfilename.startsWith(dataDir.toString())
            || newfilename.startsWith(Environment.getExternalStorageDirectory().toString());

    }
}
