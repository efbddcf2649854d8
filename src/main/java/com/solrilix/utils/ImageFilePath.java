package com.solrilix.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Turns a picked image's Uri into the path of its file.
 */
public class ImageFilePath {

	private static final String MEDIA_DOCUMENTS = "com.android.providers.media.documents";
	private static final String GOOGLE_PHOTOS = "com.google.android.apps.photos.content";

	/**
	 * A file Uri gives its path; a content Uri, the path that the media provider stores for it,
	 * a media document "image:ID" looked up by id. null when nothing gives a path.
	 */
	public static String getPath(Context context, Uri uri) {
		// A file Uri carries its own path. Schemes other than file and content give null.
		if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		if (!ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
			return null;
		}
		// Document Uris exist from KitKat on, and only the media documents provider is handled.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
				&& DocumentsContract.isDocumentUri(context, uri)) {
			if (!MEDIA_DOCUMENTS.equals(uri.getAuthority())) {
				return null;
			}
			// The document id has the form "image:ID". Any other type, or a missing ID, gives
			// null.
			String[] split = DocumentsContract.getDocumentId(uri).split(":");
			if (!"image".equals(split[0]) || split.length < 2) {
				return null;
			}
			return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					MediaStore.Images.Media._ID + "=?", new String[] { split[1] });
		}
		// Any other content Uri is asked for its own data column.
		return getDataColumn(context, uri, null, null);
	}

	private static String getDataColumn(Context context, Uri uri, String selection,
			String[] selectionArgs) {
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, selection, selectionArgs, null);
		// query may return null. The cursor is closed on every path, and an empty result gives
		// null.
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)) : null;
		} finally {
			cursor.close();
		}
	}

	public static boolean isGooglePhotosUri(Uri uri) {
		return GOOGLE_PHOTOS.equals(uri.getAuthority());
	}
}
