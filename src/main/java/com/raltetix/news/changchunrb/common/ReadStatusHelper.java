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
  /**
   * True only when the list_mark_read_status resource is exactly "1". A null context or any other
   * value gives false.
   */
  public static boolean isMarkReadEnabled(Context paramContext)
  {
    boolean bool = false;
    if (paramContext != null)
    {
      String str = paramContext.getString(R.string.list_mark_read_status);
      if (!StringUtils.isEmpty(str) && "1".equals(str))
        bool = true;
    }
    return bool;
  }

  // Looks the article up in the read-news provider
  public static boolean isNewsRead(Context paramContext, int articleId)
  {
    boolean bool = false;
    Cursor localCursor = null;
    if (paramContext != null)
    {
      Uri localUri = NewsReadProvider.CONTENT_URI;
      try 
      {
        localCursor = paramContext.getContentResolver().query(localUri, NewsReadColumns.PROJECTION, "NEWS_READ_ID = " + articleId, null, null);
        if ((localCursor != null) && (localCursor.getCount() > 0))
            bool = true;
      }
      catch (Exception localException1)
      {
        bool = false;
      }
      finally
      {
        if (localCursor != null)
            localCursor.close();
      }
    }
    return bool;
  }

  public static void markNewsRead(Context paramContext, int articleId)
  {
    // Existing rows are not inserted again, so each article normally gets one row. The context
    // must be non-null.
    if (isNewsRead(paramContext, articleId))
      return;

      Uri localUri = NewsReadProvider.CONTENT_URI;
      ContentValues localContentValues = new ContentValues();
      localContentValues.put("NEWS_READ_ID", articleId);
      paramContext.getContentResolver().insert(localUri, localContentValues);
    LogUtil.d("newsRead", "-ReadStatusHelper-newsRead-");
  }
}
