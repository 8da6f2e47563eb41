/*
 * Records which articles the user has opened by storing article ids in the read-news content
 * provider, and tells list code whether marking read items is switched on. markNewsRead calls
 * isNewsRead first and inserts a row only when no row for that id is found.
 */
package com.raltetix.news.changchunrb.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.provider.NewsReadColumns;
import com.raltetix.news.changchunrb.provider.NewsReadProvider;
import com.raltetix.news.changchunrb.util.LogUtil;
import com.raltetix.news.changchunrb.util.StringUtils;

public class ReadStatusHelper
{
  public static boolean isMarkReadEnabled(Context context)
  {
    boolean enabled = false;
    if (context != null)
    {
      // The switch comes from a string resource; only the exact text "1" turns it on, so "true" or
      // "yes" leave it off.
      String value = context.getString(R.string.list_mark_read_status);
      if (!StringUtils.isEmpty(value) && "1".equals(value))
        enabled = true;
    }
    return enabled;
  }

  // Looks the article up in the read-news provider
  public static boolean isNewsRead(Context context, int articleId)
  {
    boolean read = false;
    Cursor cursor = null;
    if (context != null)
    {
      Uri uri = NewsReadProvider.CONTENT_URI;
      try 
      {
        // Any row matching the id counts as read; the columns in the projection are not inspected.
        cursor = context.getContentResolver().query(uri, NewsReadColumns.PROJECTION, "NEWS_READ_ID = " + articleId, null, null);
        if ((cursor != null) && (cursor.getCount() > 0))
            read = true;
      }
      catch (Exception e)
      {
        // A failed query is treated as unread, so markNewsRead would then go on to the insert.
        read = false;
      }
      finally
      {
        if (cursor != null)
            cursor.close();
      }
    }
    return read;
  }

  public static void markNewsRead(Context context, int articleId)
  {
    // Existing rows are not inserted again, so each article normally gets one row. The context
    // must be non-null.
    if (isNewsRead(context, articleId))
      return;

      Uri uri = NewsReadProvider.CONTENT_URI;
      ContentValues values = new ContentValues();
      values.put("NEWS_READ_ID", articleId);
      context.getContentResolver().insert(uri, values);
    LogUtil.d("newsRead", "-ReadStatusHelper-newsRead-");
  }
}
