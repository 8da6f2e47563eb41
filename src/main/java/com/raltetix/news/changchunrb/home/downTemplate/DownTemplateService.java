/*
 * Runs on the IntentService worker thread to make sure a template archive is in place. It reads
 * the cached config JSON, takes the template file name from the last path segment of templateUrl,
 * and stops if ColumnRequest reports that template as already current. Otherwise it copies the
 * bundled template zip from assets to localTemplate.zip and calls FileHelper.unzipTemplate. It
 * then starts a download of templateUrl under the same file name. Only a successful download
 * writes the downloaded flag and the template name to the cache and unzips again.
 */
package com.raltetix.news.changchunrb.home.downTemplate;

import android.Manifest;
import android.app.IntentService;
import android.content.Intent;
import android.content.res.AssetManager;

import com.raltetix.news.changchunrb.ReaderApplication;
import com.raltetix.news.changchunrb.common.FileHelper;
import com.raltetix.news.changchunrb.core.network.upload.HttpClient;
import com.raltetix.news.changchunrb.digital.callback.RequestCallback;
import com.raltetix.news.changchunrb.util.LogUtil;
import com.raltetix.news.changchunrb.util.NameUtils;
import com.raltetix.news.changchunrb.welcome.request.ColumnRequest;
import com.raltetix.news.changchunrb.welcome.beans.ConfigResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DownTemplateService extends IntentService {
    public DownTemplateService() {
        super("DownTemplateService");
    }

    public DownTemplateService(String name) {
        super(name);
    }

    /**
     * 子线程中 执行
     *
     * @param intent
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        LogUtil.i("downTemplateService","onHandleIntent");

        // The config comes from ColumnRequest's cache under cache_config. With no cached config,
        // both templateUrl and templateName stay empty strings.
        final String configCache= ColumnRequest.getInstance().cache.get("cache_config");
        ConfigResponse  configResponse=null;
        if(configCache!=null&&configCache.length()>0) {
            configResponse= ConfigResponse.objectFromData(configCache);
        }
        String templateUrl="";
        if(configResponse!=null&&configResponse.templateUrl!=null) {
            templateUrl=configResponse.templateUrl;
        }
        String templateName="";
        // For example, a templateUrl ending in "/tpl/v3.zip" gives "v3.zip". A URL with no slash
        // is used whole, because lastIndexOf returns -1. A URL of length 0 or 1 leaves the name
        // empty.
        if(templateUrl!=null&&templateUrl.length()>1) {
            templateName = (String) templateUrl.subSequence(templateUrl.lastIndexOf("/") + 1, templateUrl.length());
        }
        // The name checked here is written under cache_Template_Name_ only inside the download
        // success callback below.
        if(ColumnRequest.getInstance().isSameTemplate(templateName)){
            LogUtil.i("downTemplateService","一致,不需要下载");
        }else {
            LogUtil.i("downTemplateService","准备下载模板");
            //先复制然后解压成功过后在网络下载，网络下载不成功，后面的不用执行了。
            AssetManager assetManager = ReaderApplication.getInstace().getAssets();
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                // The bundled asset is copied first, so a template is unpacked even if the network
                // download fails later. An IOException anywhere in this try skips the unzip but
                // not the download below.
                inputStream = assetManager.open("template/localClientTemplate.zip");
                File zipFile;
                // The location depends on holding WRITE_EXTERNAL_STORAGE at runtime; both branches
                // use the file name localTemplate.zip.
                boolean canWriteExternal= NameUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if(canWriteExternal){
                    zipFile= new File(FileHelper.EXTERNAL_DIR, "localTemplate.zip");
                }else{
                    zipFile= new File(FileHelper.getInternalDir(ReaderApplication.getInstace()), "localTemplate.zip");
                }

                LogUtil.d("downTemplateService","downTemplateService-zipFile-0-path:"+zipFile.getAbsoluteFile()+",exits:"+zipFile.exists());
                // Parent directories and the file are created before the stream opens, and
                // FileOutputStream truncates any existing content.
                if (!zipFile.getParentFile().exists()) {
                    zipFile.getParentFile().mkdirs();
                }
                if (!zipFile.exists()) {
                    zipFile.createNewFile();
                }
                LogUtil.d("downTemplateService","downTemplateService-zipFile-1-path:"+zipFile.getAbsoluteFile()+",exits:"+zipFile.exists());
                outputStream = new FileOutputStream(zipFile);
                byte[] buffer = new byte[1024];
                int length;
                // Copies in 1 KB chunks until read returns -1 at the end of the asset.
                while ((length = inputStream.read(buffer)) != -1) {// 循环读写
                    outputStream.write(buffer, 0, length);
                }
                outputStream.flush(); //刷新
                FileHelper.unzipTemplate(ReaderApplication.getInstace(), FileHelper.getTemplatePath(), 0,null);
                LogUtil.i("downTemplateService","本地解压成功，准备网络下载");
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Both streams are closed whether or not the copy succeeded. Each close has its
                // own try, so a failure closing one stream does not skip the other.
                if (outputStream != null) {
                    try {
                        outputStream.flush();
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            //下载模板
            if(templateUrl!=null&&templateUrl.length()>1) {
                final String templateNameFinal=templateName;
                // Failure is ignored, so the unzipped asset copy stays in place and neither cache
                // entry is written.
                HttpClient.getInstance().downloadFile(templateUrl,"localTemplate.zip",new RequestCallback(){

                    @Override
                    public void onFailure(Object result) {
                    }

                    @Override
                    public void onSuccess(Object result) {
                        // templateNameFinal is the name derived above; it is cached together with
                        // the downloaded flag before the second unzip.
                        ColumnRequest.getInstance().cache.put("newsTemplateDown", "true");
                        ColumnRequest.getInstance().cache.put("cache_Template_Name_",templateNameFinal);
                        AssetManager assetManager = ReaderApplication.getInstace().getAssets();
                        InputStream inputStream = null;
                        try {
                            inputStream = assetManager.open("fonts/FZLTXHK-GBK_YS.ttf");
                        } catch (IOException e) {

                            e.printStackTrace();
                        } finally {
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        FileHelper.unzipTemplate(ReaderApplication.getInstace(), FileHelper.getTemplatePath(), 0,inputStream);
                        LogUtil.i("downTemplateService","下载模板成功");
                    }

                    @Override
                    public void onStart() {
                    }
                });
            }
        }
    }

}
