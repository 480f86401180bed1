/*
 * Wraps a ContentResolver for one provider. Each public call appends its path segment to the base
 * Uri from ProviderUris, runs the resolver operation, and passes IllegalArgumentException and
 * SQLiteException to handleProviderException. A null or empty segment returns null or -1 without
 * touching the resolver. A swallowed error gives the caller the same null or -1, so the two cases
 * look alike.
 */
package com.cyroza.engine.config;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.cyroza.engine.util.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class ProviderAccessor {

	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Set once from the context; every path segment is appended to it.
	 */
	private final Uri baseUri;
	private final ContentResolver contentResolver;

	public ProviderAccessor(Context context) {
		this.contentResolver = context.getContentResolver();
		this.baseUri = ProviderUris.getBaseUri(context);
	}

	private Uri resolveUri(String pathSegment) {
		// Each method first offers its arguments to the Robust PatchProxy; a patch that reports
		// support replaces the method body, and its result is returned as is.
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{pathSegment}, this, changeQuickRedirect, false, 1719, new Class[]{String.class}, Uri.class);
		if (patchProxyResult.isSupported) {
			return (Uri) patchProxyResult.result;
		}
		return ProviderUris.appendPath(this.baseUri, pathSegment);
	}

	// Swallows SQLite errors and missing-provider errors; any other runtime exception is rethrown.
	private static void handleProviderException(RuntimeException exception) {
		String tag;
		if (!PatchProxy.proxy(new Object[]{exception}, (Object) null, changeQuickRedirect, true, 1718, new Class[]{RuntimeException.class},
				Void.TYPE).isSupported) {
			// SQLite failures are always logged and dropped.
			if (exception instanceof SQLiteException) {
				tag = "catch a SQLiteException";
			} else {
				String msg = exception.getMessage();
				// Other exceptions are swallowed only when their message starts with Unknown URI
				// or Unknown URL, which is what a resolver reports when no provider matches. A
				// null or empty message, or any other text, is rethrown to the caller.
				if (TextUtils.isEmpty(msg) || (!msg.startsWith("Unknown URI") && !msg.startsWith("Unknown URL"))) {
					throw exception;
				}
				tag = "AVLSDK catch " + exception.getClass().getSimpleName() + ": Failed to find provider\n";
			}
			Logger.warn(tag, exception);
		}
	}

	private Cursor doQuery(String pathSegment, String[] select, String sortBy, String[] where, String having) {
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{pathSegment, select, sortBy, where, having}, this, changeQuickRedirect, false, 1721,
				new Class[]{String.class, String[].class, String.class, String[].class, String.class}, Cursor.class);
		if (patchProxyResult.isSupported) {
			return (Cursor) patchProxyResult.result;
		} else if (TextUtils.isEmpty(pathSegment)) {
			return null;
		} else {
			Uri url = resolveUri(pathSegment);
			// Stays null if the resolver throws and the error is swallowed, so the caller sees
			// null.
			Cursor cursor = null;
			try {
				// The query overload that takes a CancellationSignal exists from API 16, and null
				// passes no signal. Arguments go in by position: sortBy fills the selection slot,
				// where fills the selection arguments, and having fills the sort order.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					cursor = this.contentResolver.query(url, select, sortBy, where, having, null);
				} else {
					cursor = this.contentResolver.query(url, select, sortBy, where, having);
				}
			} catch (IllegalArgumentException | SQLiteException e) {
				handleProviderException(e);
			}
			return cursor;
		}
	}

	public final int updateRecords(String pathSegment, ContentValues values, String whereClause, String[] whereClauseArg) {
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{pathSegment, values, whereClause, whereClauseArg}, this, changeQuickRedirect, false, 1723,
				new Class[]{String.class, ContentValues.class, String.class, String[].class}, Integer.TYPE);
		if (patchProxyResult.isSupported) {
			return ((Integer) patchProxyResult.result).intValue();
		} else if (TextUtils.isEmpty(pathSegment)) {
			return -1;
		} else {
			Uri uri = resolveUri(pathSegment);
			// -1 covers both an empty segment and a swallowed error; otherwise the resolver's
			// count of updated rows is returned.
			int ret = -1;
			try {
				ret = this.contentResolver.update(uri, values, whereClause, whereClauseArg);
			} catch (IllegalArgumentException | SQLiteException e) {
				handleProviderException(e);
			}
			return ret;
		}
	}

	public final int deleteRecords(String pathSegment, String whereClause, String[] whereClauseArg) {
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{pathSegment, whereClause, whereClauseArg}, this, changeQuickRedirect, false, 1722,
				new Class[]{String.class, String.class, String[].class}, Integer.TYPE);
		if (patchProxyResult.isSupported) {
			return ((Integer) patchProxyResult.result).intValue();
		} else if (TextUtils.isEmpty(pathSegment)) {
			return -1;
		} else {
			Uri uri = resolveUri(pathSegment);
			// Same -1 convention as updateRecords; on success it holds the resolver's count of
			// deleted rows.
			int ret = -1;
			try {
				ret = this.contentResolver.delete(uri, whereClause, whereClauseArg);
			} catch (IllegalArgumentException | SQLiteException e) {
				handleProviderException(e);
			}
			return ret;
		}
	}

	public final Cursor query(String pathSegment, String[] select, String sortBy, String[] where, String having) {
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{pathSegment, select, sortBy, where, having}, this, changeQuickRedirect, false, 1720,
				new Class[]{String.class, String[].class, String.class, String[].class, String.class}, Cursor.class);
		if (patchProxyResult.isSupported) {
			return (Cursor) patchProxyResult.result;
		}
		return doQuery(pathSegment, select, sortBy, where, having);
	}

	public final Uri insertRecord(String pathSegment, ContentValues values) {
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{pathSegment, values}, this, changeQuickRedirect, false, 1724, new Class[]{String.class, ContentValues.class},
				Uri.class);
		if (patchProxyResult.isSupported) {
			return (Uri) patchProxyResult.result;
		} else if (TextUtils.isEmpty(pathSegment)) {
			return null;
		} else {
			Uri uri = resolveUri(pathSegment);
			// Null when a swallowed error stops the insert, or when the resolver itself returns
			// null.
			Uri url = null;
			try {
				url = this.contentResolver.insert(uri, values);
			} catch (IllegalArgumentException | SQLiteException e) {
				handleProviderException(e);
			}
			return url;
		}
	}
}
