/*
 * Loads a reader app's news columns and article lists from cached files and JSON responses.
 * requestColumns downloads a site's column list into a cache file named by buildCacheKey, and
 * getColumnsByAttId later reads that same file, builds Column objects and records the column
 * version through saveColumns. getChosenColumns and getUnChosenColumns read the user's custom
 * column choices per site. getColumnArticleList flattens article, subscription and ad JSON into
 * string maps and interleaves time-limited ads into the article order, leaving the size of the
 * leading section in the shared static articleCount.
 */
package com.raltetix.news.changchunrb.common;

import android.content.Context;

import com.raltetix.news.changchunrb.bean.Column;
import com.raltetix.news.changchunrb.bean.ColumnVersion;
import com.raltetix.news.changchunrb.provider.ColumnDatabase;
import com.raltetix.news.changchunrb.util.ColumnParser;
import com.raltetix.news.changchunrb.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReaderHelper {
	public static boolean loaded = false;
	/**
	 * One shared downloader instance serves every requestColumns call.
	 */
	private static DownloadHelper downloader = new DownloadHelper();
	/**
	 * getColumnArticleList resets this to 0 on each call and sets it to the size of the top
	 * section (top articles plus top ads) only when at least one ad survives filtering, so a
	 * reader sees the result of the most recent call.
	 */
	public static int articleCount;
	/**
	 * Joins the parts with fixed labels, e.g. ("getColumns", 3, 15) gives
	 * getColumns_siteId_3_parentColumnId_15; requestColumns and getColumnsByAttId must build the
	 * same key so the reader finds the file the downloader wrote.
	 */
	public static String buildCacheKey(String method, int siteId, int columnId){
        StringBuffer cacheKey = new StringBuffer();
        cacheKey.append(method).append("_siteId_").append(siteId).append("_parentColumnId_").append(columnId);
        return cacheKey.toString();
    }
	/**
	 * Reads siteId/CustomColumn/chosenColumn under FileHelper.directory; a missing file or null
	 * content yields an empty list, otherwise the list comes straight from
	 * ColumnParser.parseColumns.
	 */
	public static ArrayList<Column> getChosenColumns(Context context, int siteId){
		ArrayList<Column> chosenColumnList = new ArrayList<Column>();
		File chosenFile = FileHelper.getFile(context, siteId + File.separator
				+ "CustomColumn", "chosenColumn",
				FileHelper.directory);
		LogUtil.log("ReaderHelper","自定义栏目文件是否存在=="+chosenFile.exists());
		if (chosenFile.exists()) {
			String fileContent = FileHelper.readFile(chosenFile);
			LogUtil.log("ReaderHelper", "读取自定义栏目文件中的数据=="+fileContent);
			if (fileContent != null) {
				chosenColumnList = ColumnParser.parseColumns(fileContent);
				// Logging loop only; the parsed list is returned unchanged.
				if(null!=chosenColumnList&&chosenColumnList.size()>0){
					for(int i=0;i<chosenColumnList.size();i++){
						LogUtil.log("ReaderHelper", "读取自定义栏目文件,"+i+"=="+chosenColumnList.get(i).toString());
					}
				}
			}
		}
		return chosenColumnList;
	}
	/**
	 * Same as getChosenColumns but for the unChosenColumn file in the same folder, so the chosen
	 * and unchosen lists are stored and read independently.
	 */
	public static ArrayList<Column> getUnChosenColumns(Context context, int siteId){
		ArrayList<Column> unChosenColumnList = new ArrayList<Column>();
		File unChosenFile = FileHelper.getFile(context, siteId + File.separator
				+ "CustomColumn", "unChosenColumn",
				FileHelper.directory);
		LogUtil.log("ReaderHelper", "自定义栏目文件是否存在=="+unChosenFile.exists());
		if (unChosenFile.exists()) {
			String fileContent = FileHelper.readFile(unChosenFile);
			LogUtil.log("ReaderHelper", "读取自定义栏目中没有选择的数据=="+fileContent);
			if (fileContent != null) {
				unChosenColumnList = ColumnParser.parseColumns(fileContent);
				if(null!=unChosenColumnList&&unChosenColumnList.size()>0){
					for(int i=0;i<unChosenColumnList.size();i++){
						LogUtil.log("ReaderHelper", "读取自定义栏目中没有选择的数据,"+i+"=="+unChosenColumnList.get(i).toString());
					}
				}
			}
		}
		return unChosenColumnList;
	}
	/**
	 * Reads the file that requestColumns downloads for this site and parent id (folder
	 * FounderReader/attId, same cache key), so it returns an empty list until a download has
	 * written that file; the content must be an object with a numeric version and a columns array.
	 */
	public static ArrayList<Column> getColumnsByAttId(Context context, int siteId, int attId){
		ArrayList<Column> columnList = new ArrayList<Column>();
		JSONArray columnArray = new JSONArray();
		long version = 0;
		InputStream inputStream = null;
		String cacheKey = buildCacheKey("getColumns", siteId, attId);
		File file = FileHelper.getFile(context, "FounderReader" + File.separator
		        + attId, cacheKey,
		        FileHelper.getDirectory());
		try {
			if (file.exists()) {
			    inputStream = new FileInputStream(file);
			    String strColumns = FileHelper.readStream(inputStream);
				System.out.println("getColumnsByAttId：strColumns==="+strColumns);
				LogUtil.log("ReaderHelper", "getColumnsByAttId：strColumns==="+strColumns);
			    // A null read leaves columnArray as the empty array created above, so the length
			    // check below skips parsing and no version is saved.
			    if (strColumns != null) {
			        JSONObject columnJson = new JSONObject(strColumns);
			        // getLong and get throw when version or columns is missing, and the catch then
			        // returns the still empty list.
			        version = columnJson.getLong("version");
			        columnArray = (JSONArray) columnJson.get("columns");
			        LogUtil.log("ReaderHelper", "getColumnsByAttId===columnArray==="+columnArray);
			    }
			    int arrayLength = 0;
				if (columnArray != null) {
					arrayLength = columnArray.length();
				}
				if (arrayLength != 0) {
				    columnList = new ArrayList<Column>();
				    Column column;
				    JSONObject json;
				    for (int i = 0; i < arrayLength; i++) {
				        json = (JSONObject) columnArray.get(i);
				        column = new Column();
			            // columnId, columnName and topCount are required; if one is missing the
			            // exception jumps to the catch, which returns the columns already added
			            // and skips saving the version, while the other fields fall back to their
			            // opt defaults.
			            column.setColumnId(json.getInt("columnId"));
			            column.setColumnName(json.getString("columnName"));
			            column.setColumnImgUrl(json.optString("phoneIcon", ""));
			            column.setHighColumnImgUrl(json.optString("padIcon", ""));
			            column.setLinkUrl(json.optString("linkUrl", ""));
			            column.setColumnTopNum(json.getInt("topCount"));
			            column.setColumnType(json.optString("columnType", "0"));
			            column.setColumnStyle(json.optString("columnStyle", "0"));
			            column.setColumnValue(json.optString("columnvalue", ""));
			            column.setShowcolumn(json.optBoolean("noShowcolumn", false));
						column.setForbidden(json.optBoolean("isForbidden", false));
                        column.setDescription(json.optString("description", ""));
						column.setFullNodeName(json.optString("fullNodeName", ""));
						columnList.add(column);
					}
					// 保存栏目版本信息
					ColumnVersion colVersion = new ColumnVersion();
					// The version is recorded only after every entry has parsed, and only when the
					// array was non-empty.
					colVersion.setParentColumnId(attId);
					colVersion.setVersion(version);
					colVersion.setSiteId(siteId);
					saveColumns(context, colVersion, version);
				}
			}
		} catch (Exception e) {
		    e.printStackTrace();
			e.getMessage();
		    // Returning here still runs the finally block, so the stream is closed on both the
		    // normal and the failing path.
		    return columnList;
		} finally {
		    if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
		}
		return columnList;
	}

	/**
	 * Articles come first in server order, then one merged subscription entry; if no ad survives
	 * filtering this list is returned as is, otherwise ads are merged in by adOrder. Any exception
	 * is logged and the list built so far is returned, so a bad response gives a partial or empty
	 * result instead of an error.
	 */
	public static ArrayList<HashMap<String, String>> getColumnArticleList(
			HashMap responseMap, int firstArticleCount) {

		ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String, String>>();
		ArrayList<HashMap<String, String>> resultList = new ArrayList<HashMap<String, String>>();
		ArrayList<HashMap<String, String>> tempArray = new ArrayList<HashMap<String, String>>();
		ArrayList<HashMap<String, String>> adList = new ArrayList<HashMap<String, String>>();
		int rowNum = 0;
		articleCount = 0;
		try {
			if (responseMap != null && responseMap.containsKey("articles")) {
			    // articles, sub and adv must hold JSON array text; a value of another type fails
			    // the String cast and ends in the catch.
			    JSONArray articles = new JSONArray((String) responseMap.get("articles"));
				if (articles != null && articles.length() > 0) {
					int listSize = articles.length();
					LogUtil.info("==articles===listSize=" + listSize, "");
					
					for (int i = 0; i < listSize; i++) {
						JSONObject articleJson = new JSONObject(articles.get(i)
								.toString());
						// optInt gives 0 for a missing isHide, so articles without the key are
						// kept; every value is stored as its toString.
						if (articleJson.optInt("isHide") == 0) {
							Iterator<String> iterator = articleJson.keys();
							HashMap<String, String> hm = new HashMap<String, String>();
							while (iterator.hasNext()) {

								String key = iterator.next().toString();
								hm.put(key, articleJson.get(key).toString());
							}
							if (hm.size() > 0) {
								arrayList.add(hm);
							}
						}
					}
					
				}
			}
			if (responseMap != null && responseMap.containsKey("rownum")) {
				// A non-zero rownum later sends every article to the tail section, so only a
				// response with rownum 0 (or none) gets a top section.
				rowNum = Integer.parseInt(responseMap.get("rownum").toString());
				LogUtil.info("========rowNum===", "" + rowNum);
			}
			if (responseMap != null && responseMap.containsKey("sub")) {
			    JSONArray subArticles = new JSONArray((String) responseMap.get("sub"));
				// One map is shared by all sub entries, so a key present in several sub articles
				// keeps the last value; subname, suburl and cid are then added and the merged map
				// becomes a single item after the articles.
				HashMap<String, String> hm = new HashMap<String, String>();
				if (subArticles != null && subArticles.length() > 0) {
					int listSize = subArticles.length();
					
					for (int j = 0; j < listSize; j++) {
					    JSONObject json = new JSONObject(subArticles.get(j)
								.toString());
						Iterator<String> iterator = json.keys();
						while (iterator.hasNext()) {
							String key = iterator.next().toString();
							hm.put(key, json.get(key).toString());
						}
					}
				}
				if (responseMap != null && responseMap.containsKey("subname")) {
					hm.put("subname", (String) responseMap.get("subname"));
				}
				if (responseMap != null && responseMap.containsKey("suburl")) {
					hm.put("suburl", (String) responseMap.get("suburl"));
				}
				if (responseMap != null && responseMap.containsKey("cid")) {
					hm.put("cid", (String) responseMap.get("cid"));
				}
				if (hm.size() > 0) {
					arrayList.add(hm);
				}
			}
			if (responseMap != null && responseMap.containsKey("adv")) {
				JSONArray adArray = null;
				// Unparseable adv text is swallowed here, leaving adArray null so ads are skipped
				// without failing the whole list.
				try {
					adArray = new JSONArray(
							(String) responseMap.get("adv"));
				} catch (Exception e) {
				}
				if (adArray != null && adArray.length() > 0) {
					int listSize = adArray.length();
					int templateType = 8;
					int index = 8;
					for (int i = 0; i < listSize; i++) {
						JSONObject adJson = new JSONObject(adArray.get(i)
								.toString());
						HashMap<String, String> hm = new HashMap<String, String>();
						Iterator<String> iterator = adJson.keys();
						while (iterator.hasNext()) {
							String key = iterator.next().toString();
							hm.put(key, adJson.get(key).toString());
						}
						// An ad without adOrder or type cannot be placed and is left out.
						if (hm.size() > 0 && adJson.has("adOrder") && adJson.has("type")) {
							// Every kept ad is tagged articleType 8 before it is merged with the
							// articles.
							hm.put("articleType", "8");
							// An ad is dropped when it repeats both adOrder and type of the ad
							// just before it; index and templateType are updated even for a
							// dropped ad, so the comparison is always against the immediately
							// preceding ad.
							if(index!=adJson.getInt("adOrder")){
								adList.add(hm);
							}else if(index==adJson.getInt("adOrder")&&templateType!=adJson.getInt("type")){
								adList.add(hm);
							}
							index = adJson.getInt("adOrder");
							templateType = adJson.getInt("type");
						}
					}
				}
			}
			// With no ads the else branch returns the articles unchanged and articleCount stays 0.
			if (adList != null && adList.size() > 0) {
				// Sorts by adOrder ascending. A non-numeric adOrder has already thrown at getInt
				// above and been caught below, so the whole result comes back empty.
				Collections.sort(adList, new Comparator<Object>() {

					@SuppressWarnings("unchecked")
					@Override
					public int compare(Object o1, Object o2) {
						Map<String, String> map1 = (Map<String, String>) o1;
						Map<String, String> map2 = (Map<String, String>) o2;
						return sort(map1, map2);
					}

					public int sort(Map<String, String> map1,
							Map<String, String> map2) {
						
						int order1 = Integer.parseInt(map1.get("adOrder"));
						int order2 = Integer.parseInt(map2.get("adOrder"));
						return order1 - order2;
					}
				});
				ArrayList<HashMap<String, String>> topAdList = new ArrayList<HashMap<String, String>>();
				ArrayList<HashMap<String, String>> topArticles = new ArrayList<HashMap<String, String>>();
				ArrayList<HashMap<String, String>> tailAdList = new ArrayList<HashMap<String, String>>();
				ArrayList<HashMap<String, String>> tailArticles = new ArrayList<HashMap<String, String>>();
				ArrayList<HashMap<String, String>> topArticlesList = new ArrayList<HashMap<String, String>>();
				ArrayList<HashMap<String, String>> tailArticlesList = new ArrayList<HashMap<String, String>>();
				
				
				for (int i = 0; i < arrayList.size(); i++) {
					HashMap<String, String> map = arrayList.get(i);
					// Example: firstArticleCount 3 with 5 articles and rownum 0 puts 3 on top and
					// 2 in the tail; any non-zero rownum puts all 5 in the tail.
					if (i < firstArticleCount && rowNum == 0) {
						topArticles.add(map);
					} else {
						tailArticles.add(map);
					}
				}
				if (adList != null && adList.size()>0) {
					for (int i = 0; i < adList.size(); i++) {
						HashMap<String, String> map = adList.get(i);
						// type 1 ads go to the top section and all others to the tail; either way
						// an ad whose endTime is missing, unparseable or not in the future is
						// dropped.
						if (map.containsKey("type")&&"1".equalsIgnoreCase(map.get("type"))) {
							if(isBeforeEndTime(map.get("endTime"))){
								topAdList.add(map);
							}
						}else{
							if(isBeforeEndTime(map.get("endTime"))){
								tailAdList.add(map);
							}
						}
					}
				}

				int[] topAdOrder = null;
				if(topAdList.size()>0){
					topAdOrder = new int[topAdList.size()];
					for(int i=0;i<topAdList.size();i++){
						topAdOrder[i] = Integer.parseInt(topAdList.get(i).get("adOrder"));
					}
				}
				int[] tailAdOrder = null;
				if(tailAdList.size()>0){
					tailAdOrder = new int[tailAdList.size()];
					for(int i=0;i<tailAdList.size();i++){
						tailAdOrder[i] = Integer.parseInt(tailAdList.get(i).get("adOrder"));
					}
				}
				
				int topArticlesSize = 0;
				if (topArticles != null && topArticles.size()>0) {
					topArticlesSize = topArticles.size();
				}
				
				int topAdListSize = 0;
				if(topAdList != null && topAdList.size()>0){
					// After the ascending sort the last ad has the largest adOrder, so the loop
					// below runs long enough to reach that position even if articles run out
					// first.
					topAdListSize = Integer.parseInt(topAdList.get(topAdList.size()-1).get("adOrder"));
				}
				int adCount1 = 0;
				int k = 0;
				// adCount1 counts positions filled so far and an ad with adOrder n is placed when
				// position n is next, making adOrder a 1-based slot in the top section; k counts
				// iterations spent on ads, so j - k is the next article index. Trace: articles A,
				// B, C and one ad with adOrder 2 give A, ad, B, C, and the final iteration adds
				// nothing.
				for (int j = 0; j < topArticlesSize + topAdListSize; j++) {
					boolean flag = false;
					if (topAdList != null && topAdList.size()>0) {
						for (int i = 0; i < topAdList.size(); i++) {
							// The scan continues after a match with the increased adCount1, so ads
							// with consecutive orders such as 2 and 3 are both placed in the same
							// iteration.
							if (Integer.parseInt(topAdList.get(i).get("adOrder")) == adCount1 + 1) {
								topArticlesList.add(topAdList.get(i));
								adCount1++;
								if (!flag) {
									k++;
								}
								flag = true;
							}
						}
					}
					if (!flag) {
						if (topArticles != null && topArticles.size()>0&&topArticles.size() > j - k) {
							topArticlesList.add(topArticles.get(j - k));
							adCount1++;
						}
					}
					// True only when nothing was added in this iteration, which keeps adCount1
					// ahead of j.
					if (adCount1 == j) {
						adCount1++;
					}
				}
				
				tempArray.addAll(topArticlesList);
				// articleCount includes the top ads as well as the top articles.
				articleCount = tempArray.size();
				resultList.addAll(tempArray);
				tempArray.clear();
				
				int tailArticlesSize = 0;
				if (tailArticles != null && tailArticles.size()>0) {
					tailArticlesSize = tailArticles.size();
				}
				int tailAdListSize = 0;
				if(tailAdList != null && tailAdList.size()>0){
					tailAdListSize = Integer.parseInt(tailAdList.get(tailAdList.size()-1).get("adOrder"));
				}
				int adCount2 = 0;
				int k1 = 0;
				// Same merge as the top section, but adOrder is matched modulo 20 and adCount2
				// never resets, so each ad lands within the first 20 tail positions: adOrder 25
				// goes to slot 5, and adOrder 20 or 40 to slot 20.
				for (int j = 0; j < tailArticlesSize + tailAdListSize; j++) {
					boolean flag = false;
					if (tailAdList != null && tailAdList.size()>0) {
						for (int i = 0; i < tailAdList.size(); i++) {
							if (Integer.parseInt(tailAdList.get(i).get("adOrder")) % 20 == 0) {
								if (20 == adCount2 + 1) {
									tailArticlesList.add(tailAdList.get(i));
									adCount2++;
									if (!flag) {
										k1++;
									}
									flag = true;
								}
							} else {
								if (Integer.parseInt(tailAdList.get(i).get("adOrder")) % 20 == adCount2 + 1) {
									tailArticlesList.add(tailAdList.get(i));
									if (!flag) {
										k1++;
									}
									flag = true;
									adCount2++;
								}
							}
						}
					}
					if (!flag) {
						if (tailArticles != null && tailArticles.size()>0&&tailArticles.size() > j - k1) {
							tailArticlesList.add(tailArticles.get(j
									- k1));
							adCount2++;
						}
					}
					if (adCount2 == j) {
						adCount2++;
					}
				}
				tempArray.addAll(tailArticlesList);
				resultList.addAll(tempArray);
				
			} else {
				resultList.addAll(arrayList);
			}
		} catch (Exception e) {
			e.getStackTrace();
			e.getMessage();
			LogUtil.info("====ReaderHelper.getColumnArticalsList.e.getMessage====",e.getMessage());
		}
		return resultList;
	}
	
    /**
     * 方法：判断当前时间在截止日期前面
     */
	public static boolean isBeforeEndTime(String endTime){
		// The current time is formatted and parsed back with the same pattern so both dates
		// compare at whole-second precision; the result is true only when now is strictly earlier
		// than endTime, while equality to the second, null or text not matching the pattern give
		// false.
		boolean flag = false;
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = df.format(new Date());
		Date nowdate;
		Date enddate;
		try {
			nowdate = df.parse(time);
			enddate = df.parse(endTime);
			if(nowdate.getTime() <= enddate.getTime()){
				if(nowdate.getTime() < enddate.getTime()){
					flag = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
	
	public static int requestColumns(Context ctx, String destUrl, int siteId,
	        int parentColumnId, long version) {
	    // destUrl is used verbatim, so it must already end with the path separator before
	    // getColumns is appended.
	    String columnUrl = destUrl + "getColumns";
	    StringBuffer url = new StringBuffer();
	    url.append(columnUrl).append("?siteId=").append(siteId)
	            .append("&parentColumnId=").append(parentColumnId)
	            .append("&version=").append(version).append("&columnType=-1");
	    String cacheKey = buildCacheKey("getColumns", siteId,
	            parentColumnId);
	    String outputPathBaseName = "FounderReader" + File.separator
	            + parentColumnId;
	    // The download lands in FounderReader/parentColumnId under the buildCacheKey name, exactly
	    // where getColumnsByAttId reads it, and the downloader's result code is returned
	    // unchanged.
	    int response = downloader.download(ctx, url.toString(),
	            outputPathBaseName, cacheKey, FileHelper.getDirectory(),
	            null, null,true);// 下载栏目信息，存进阅读器对应文件夹
	    LogUtil.log("lcy", "AAA----url-1-result= "+response);
	    return response;
	}
	/**
	 * 保存栏目文件版本信息
	 */
	public static void saveColumns(Context ctx, ColumnVersion columnVersion,
	        long newVersion) {
	    // A fresh ColumnDatabase is opened for each save and closed afterwards; getColumnsByAttId
	    // passes the same version both inside columnVersion and as newVersion.
	    ColumnDatabase columnDB = new ColumnDatabase(ctx);
	    columnDB.open();
	    columnDB.save(columnVersion, newVersion);
	    columnDB.close();
	}
}
