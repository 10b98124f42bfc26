/*
 * Callback that is called once per card photo upload and reports whether it succeeded.
 */
package cn.meldetro.uploadSdk;

/**
 * Told of each card photo upload, set with MkxServer.setUploadListener.
 */
public interface MkxBackUpload
{
    void onUploadBack(String cardUuid, boolean success);
}
