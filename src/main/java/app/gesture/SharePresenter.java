package app.gesture;

public interface SharePresenter {

    /**
     * 分享到 微信好友
     * @param title     - 标题
     * @param desc      - 描述
     * @param link      - 链接
     * @param imgUrl    - 图片
     * @param type      - 类型：1 链接，0 图片
     */
    void shareToWeChat(String title, String desc, String link, String imgUrl, int type);

    /**
     * 分享到 微信朋友圈
     * @param title     - 标题
     * @param desc      - 描述
     * @param link      - 链接
     * @param imgUrl    - 图片
     * @param type      - 类型：1 链接，0 图片
     */
    void shareToWeChatTimeline(String title, String desc, String link, String imgUrl, int type);

    /**
     * 分享到 QQ
     * @param title     - 标题
     * @param desc      - 描述
     * @param link      - 链接
     * @param imgUrl    - 图片
     * @param type      - 类型：0 本地图片，其他 链接
     */
    void shareToQQ(String title, String desc, String link, String imgUrl, int type);

    /**
     * 分享到 QQ空间
     * @param title     - 标题
     * @param desc      - 描述
     * @param link      - 链接
     * @param imgUrl    - 图片
     * @param type      - 类型：0 本地图片，其他 链接
     */
    void shareToQZone(String title, String desc, String link, String imgUrl, int type);

}
