/*
 * Shares content from the attached view to QQ, QZone and WeChat through the QQ and WeChat SDKs,
 * with both clients created once in the constructor. The QQ and QZone methods build a Bundle and
 * report the outcome as toasts. The two WeChat methods differ only in the scene they pass to
 * sendWeChatMessage, which either sends a webpage card or loads an image first. After a share is
 * handed off, the view's onAction is called.
 */
package app.presenter;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.velvira.ivcamera.base.BasePresenter;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import app.gesture.ActionView;
import app.gesture.SharePresenter;
import app.ui.BitmapUtils;
import app.ui.ImageLoader;

public class SharePresenterImpl extends BasePresenter<ActionView> implements SharePresenter {
    public Tencent qqApi;
    public IWXAPI wxApi;

    public SharePresenterImpl(ActionView view) {
        attachView(view);
        // The QQ client is created with the application context. The WeChat client gets the view
        // context and is registered under the same app id it was created with.
        qqApi = Tencent.createInstance("YOUR_QQ_APP_ID", view.getContext().getApplicationContext());
        wxApi = WXAPIFactory.createWXAPI(view.getContext(), "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    public void shareToWeChat(String title, String desc, String link, String imgUrl, int shareTo) {
        // The session scene sends to a single chat. shareTo picks the message kind in
        // sendWeChatMessage: 1 for a webpage card, 0 for an image.
        sendWeChatMessage(title, desc, link, imgUrl, SendMessageToWX.Req.WXSceneSession, shareTo);
    }

    @Override
    public void shareToWeChatTimeline(String title, String desc, String link, String imgUrl, int shareTo) {
        // Same as shareToWeChat, but posts to the WeChat Timeline scene.
        sendWeChatMessage(title, desc, link, imgUrl, SendMessageToWX.Req.WXSceneTimeline, shareTo);
    }

    @Override
    public void shareToQQ(String title, String desc, String link, String imgUrl, int type) {
        Bundle bundle = new Bundle();
        // Type 0 shares a local image only, so just the image path is set. Any other type shares a
        // link card with title, summary, target URL and image URL.
        if (type == 0) {
            bundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
            bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, imgUrl);
        } else {
            bundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
            bundle.putString(QQShare.SHARE_TO_QQ_TITLE, title);
            bundle.putString(QQShare.SHARE_TO_QQ_SUMMARY, desc);
            bundle.putString(QQShare.SHARE_TO_QQ_TARGET_URL, link);
            bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imgUrl);
        }
        // The listener only reports cancel, success or the SDK's error message as a toast.
        qqApi.shareToQQ(getView().getContext(), bundle, new IUiListener() {
            @Override
            public void onCancel() {
                getView().showToast("已取消QQ分享");
            }

            @Override
            public void onComplete(Object o) {
                getView().showToast("QQ分享成功");
            }

            @Override
            public void onError(UiError uiError) {
                getView().showToast("QQ分享失败：" + uiError.errorMessage);
            }
        });
        // Called right after the share is launched, without waiting for the listener's result.
        getView().onAction();
    }

    @Override
    public void shareToQZone(String title, String desc, String link, String imgUrl, int type) {
        Bundle bundle = new Bundle();
        if (type == 0) {
            bundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
            bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, imgUrl);
        } else {
            bundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
            bundle.putString(QQShare.SHARE_TO_QQ_TITLE, title);
            bundle.putString(QQShare.SHARE_TO_QQ_SUMMARY, desc);
            bundle.putString(QQShare.SHARE_TO_QQ_TARGET_URL, link);
            bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imgUrl);
        }
        // Apart from the extra int flag 1, this bundle matches shareToQQ's; the toasts name
        // QZone.
        bundle.putInt(QQShare.SHARE_TO_QQ_EXT_INT, 1);
        // Same listener pattern as shareToQQ, with toasts naming QZone.
        qqApi.shareToQQ(getView().getContext(), bundle, new IUiListener() {
            @Override
            public void onCancel() {
                getView().showToast("已取消QQZone分享");
            }

            @Override
            public void onComplete(Object o) {
                getView().showToast("QQZone分享成功");
            }

            @Override
            public void onError(UiError uiError) {
                getView().showToast("QQZone分享失败：" + uiError.errorMessage);
            }
        });
        getView().onAction();
    }


    public final void sendWeChatMessage(final String title, final String content, final String link, final String imageUrl, final int scene, int type) {
        // Nothing is sent without the WeChat app installed; the user sees a toast and the method
        // returns.
        if (!wxApi.isWXAppInstalled()) {
            getView().showToast("您还未安装微信客户端");
            return;
        }
        // type 1 sends a webpage card, and type 0 with a non-empty imageUrl sends the image
        // itself. Any other combination sends nothing.
        if (type == 1) {
            WXWebpageObject webpageObject = new WXWebpageObject();
            webpageObject.webpageUrl = link;
            final WXMediaMessage msg = new WXMediaMessage(webpageObject);
            msg.title = title;
            msg.description = content;
            // Without an image URL, the card goes out at once with no thumbnail.
            if (TextUtils.isEmpty(imageUrl)) {
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The current time in milliseconds, as a string, serves as the request's
                // transaction id.
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                req.scene = scene;
                wxApi.sendReq(req);
                getView().onAction();
            } else {
                // With an image URL, the card waits for the bitmap. If loading fails, the dialog
                // is hidden and no request is sent.
                ImageLoader.loadBitmap(getView().getContext(), imageUrl, new ImageLoader.BitmapCallback() {
                    @Override
                    public void onLoadFailed(Exception e) {
                        getView().hideLoadingDialog();
                    }

                    @Override
                    public void onBitmapLoaded(Bitmap bitmap) {
                        getView().hideLoadingDialog();
                        // The loaded bitmap becomes the card's thumbnail, compressed with 25000 as
                        // the size argument to compressToByteArray.
                        msg.thumbData = BitmapUtils.compressToByteArray(bitmap, 25000);
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = String.valueOf(System.currentTimeMillis());
                        req.message = msg;
                        req.scene = scene;
                        wxApi.sendReq(req);
                        getView().onAction();
                    }
                });
            }
        } else if (type == 0 && !TextUtils.isEmpty(imageUrl)) {
            // The loading dialog stays up until the bitmap load succeeds or fails.
            getView().showLoadingDialog(null);
            ImageLoader.loadBitmap(getView().getContext(), imageUrl, new ImageLoader.BitmapCallback() {
                @Override
                public void onLoadFailed(Exception e) {
                    getView().hideLoadingDialog();
                }

                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    getView().hideLoadingDialog();
                    // The full bitmap is the shared image, and a copy compressed with the same
                    // 25000 argument serves as its thumbnail.
                    WXImageObject object = new WXImageObject(bitmap);
                    WXMediaMessage wxMediaMessage = new WXMediaMessage();
                    wxMediaMessage.mediaObject = object;
                    wxMediaMessage.thumbData = BitmapUtils.compressToByteArray(bitmap, 25000);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = wxMediaMessage;
                    req.scene = scene;
                    // scene is captured from the caller, so the same path serves both chat and
                    // Timeline shares.
                    wxApi.sendReq(req);
                    getView().onAction();
                }
            });
        }
    }
}
