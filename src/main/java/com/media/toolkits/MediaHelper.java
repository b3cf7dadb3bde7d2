/*
 * Bridges Cocos game code to Android media work: it builds a list of numbered JPEG paths, encodes
 * them into an MP4 through VideoEncoder, and copies finished files into the media store. Both
 * public entry points first ask for storage permission and then check whether it is held. They
 * bail out when it is not: encoding reports failure through the native saveVideoOver, and export
 * returns false. Encoding progress goes back to the C++ side as JSON through
 * AppActivity.CPPNotiFunGL.
 */
package com.media.toolkits;

import android.Manifest;
import android.content.Context;

import com.media.toolkits.encoder.EncodeCallback;
import com.media.toolkits.encoder.ImageSource;
import com.media.toolkits.encoder.VideoEncoder;
import com.media.toolkits.file.FileUtils;

import java.io.File;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class MediaHelper {
    /**
     * Reassigned from Cocos2dxActivity.getContext() on each permission request and export; when it
     * is null the permission checks are skipped.
     */
    public static Context s_appContext = null;
    public static String[] s_writePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    //给Cocos提供的接口
    //进行权限申请
    private static void requestStoragePermission()  {
        s_appContext = Cocos2dxActivity.getContext();
        if ( s_appContext != null) {
            //需要动态申请权限
            String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            if (!EasyPermissions.hasPermissions(s_appContext, perms))
            {
                // Runs only when a permission is missing, and the context must be a
                // Cocos2dxActivity for the cast to succeed.
                EasyPermissions.requestPermissions((Cocos2dxActivity) s_appContext, "Need permission to save .", perms);
            }
        }
    }
    //进行进度上报，数值为0~100的数字，表示编码的百分比进度
    public static void reportProgress(int i_percent){
        try {
            JSONObject result = new JSONObject();
            result.put("percent",i_percent);
            // For example, 40 is sent as {"percent":40} under the key "VMPercent"; a JSONException
            // is swallowed, so nothing is sent.
            AppActivity.CPPNotiFunGL("VMPercent",result.toString());
        } catch (JSONException e) {
        }
    }
    //参数说明：
    //图片文件： i_oriPath/i_pixFormatStr序号.jpg，序号从0开始，共i_frameCount张
    //图片按512*512传给编码器，视频保存在应用私有目录，文件名为当前时间戳.mp4
    //i_quality 传给编码回调
    public static void encodeImagesToVideo(final String i_oriPath, final String i_pixFormatStr, int i_frameCount, boolean i_quality) {

        // The request comes before the check, so a call made while permission is still missing
        // ends in saveVideoOver(false) with no encoding.
        requestStoragePermission();
        Context tmpContext = Cocos2dxActivity.getContext();

        if ( tmpContext != null) {
            //没有存储权限则通知失败
            if (!EasyPermissions.hasPermissions(tmpContext, s_writePermissions))
            {
                MediaHelper.saveVideoOver(false);
                return;
            }
        }

        // A millisecond timestamp names the file, and getFileStreamPath places it in the app's
        // private files directory.
        String saveFileName = System.currentTimeMillis() + ".mp4";
        String saveFilePath = tmpContext.getFileStreamPath(saveFileName).getPath();

        //生成帧组数据
        List<String> pixFormatList = Collections.synchronizedList(new LinkedList<>());
        // Frames are numbered from 0 to i_frameCount-1; for example "/x", "f", 3 gives /x/f0.jpg to
        // /x/f2.jpg. Zero or less gives an empty list.
        for(int i = 0; i< i_frameCount; i++){
            //拼接文件名
            pixFormatList.add(i_oriPath+"/"+i_pixFormatStr+i+".jpg");
        }

        EncodeCallback encodeCallback = new EncodeCallback(saveFilePath,saveFileName,i_quality) {
            @Override
            public final void onProgress(Object result) {
                super.onProgress(result);
                // The result's text must parse as an integer; "37" reports 37, and non-numeric
                // text throws NumberFormatException.
                Integer showPercent = Integer.parseInt(result.toString());
                if (showPercent != null ) {
                    String showPercentInfo = String.format("save percent:%d",showPercent.intValue());
                    MediaHelper.reportProgress(showPercent.intValue());
                }
            }
            @Override
            public final void onComplete(Object result) {
                super.onComplete(result);
                // Completion always reports 100 once the superclass has handled the result.
                MediaHelper.reportProgress(100);
            }
        };
        VideoEncoder.encode(new ImageSource(pixFormatList, new int[]{512,512}), encodeCallback, saveFilePath);

    }

    public static boolean exportFile(String i_fileFullPath, boolean i_removeFile) {
        boolean exportOK = false;
        requestStoragePermission();

        s_appContext = Cocos2dxActivity.getContext();
        if (null != s_appContext) {
            // Without permission it returns false before the file is touched.
            if (!EasyPermissions.hasPermissions(s_appContext, s_writePermissions)) {
                return exportOK;
            }
        }

        exportOK = FileUtils.addToMediaStore(i_fileFullPath);
        // The file is removed only once it is in the media store.
        if (i_removeFile && exportOK) {
            // The existence check keeps deleteFile from being called on a path that is already
            // gone.
            File f = new File(i_fileFullPath);
            if (f.exists()) {
                FileUtils.deleteFile(f);
            }
        }

        return exportOK;
    }
    //JNI 回调
    public native static void saveVideoOver(boolean i_bSuccess);
}
