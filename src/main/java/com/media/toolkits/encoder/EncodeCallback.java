package com.media.toolkits.encoder;

import com.media.toolkits.MediaHelper;

import utils.AdLogger;

/**
 * Hears how an encoding goes: onProgress with the percent of frames encoded (an Integer), then
 * onComplete with the saved file's path, or onError. quality asks the encoder for the higher bit rate.
 * The end reaches the game through MediaHelper.saveVideoOver: on completion once the video is moved
 * from the private folder to the gallery, with the export's result; on error with false.
 */
public class EncodeCallback {
    public final String savePath;
    public final String saveName;
    public final boolean quality;

    public EncodeCallback(String savePath, String saveName, boolean quality) {
        this.savePath = savePath;
        this.saveName = saveName;
        this.quality = quality;
    }

    public void onProgress(Object result) {
        AdLogger.log("encode " + saveName + ": " + result + "%");
    }

    public void onComplete(Object result) {
        AdLogger.log("encoded " + result);
        MediaHelper.saveVideoOver(MediaHelper.exportFile(savePath, true));
    }

    public void onError(Exception e) {
        AdLogger.logError("encoding " + savePath + " failed: " + e);
        MediaHelper.saveVideoOver(false);
    }
}
