package app.gesture;

public interface GestureSettings {

    /**
     * 重置剩余次数
     */
    void resetRetryCount();

    /**
     * 获取手势密码
     * @return 手势密码
     */
    String getGesturePassword();

    /**
     * 剩余次数减一
     * @return 剩余次数
     */
    int decrementRetryCount();

    /**
     * 冻结手势输入
     * @param seconds 冻结秒数
     */
    void startFreezeCountdown(int seconds);



}
