/*
 * Tracks whether a camera preview is running, setting the flag on open and clearing it on error or
 * close; overrides must call super to keep it accurate.
 */
package com.velvira.ivcamera.widget.TextureView;

public abstract class CameraListener {
    public boolean mIsPreview;
    public CameraListener() {
    }

    //相机预览成功
    public void onCameraOpened() {
        mIsPreview = true;
    }

    /**
     * 预览开启
     */
    public boolean isPreview() {
        return mIsPreview;
    }

    //事件错误
    public void onCameraError(int error) {
        mIsPreview = false;
    }

    //相机关闭事件
    public void onCameraClosed() {
        mIsPreview = false;
    }
}
