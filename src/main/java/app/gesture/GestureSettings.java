package app.gesture;

public interface GestureSettings {

    /**
     * 清除手势密码
     */
    void clearGesturePassword();

    /**
     * 获取手势密码
     * @return 手势密码
     */
    String getGesturePassword();

    /**
     * 获取错误次数
     * @return 错误次数
     */
    int getErrorCount();

    /**
     * 设置错误次数
     * @param errorCount 错误次数
     */
    void setErrorCount(int errorCount);



}
