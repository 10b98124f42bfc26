package cn.meldetro.uploadSdk;

import android.graphics.Bitmap;

/**
 * Result of MkxServer.getCardImage.
 */
public interface MkxBackPicture
{
    /**
     * @param picture the card photo; null when it could not be fetched
     */
    void onPictureBack(String cardUuid, Bitmap picture);
}
