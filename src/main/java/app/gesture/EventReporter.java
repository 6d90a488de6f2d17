package app.gesture;

public interface EventReporter {

    /**
     * 上报 单击事件
     * @param category  - 类别
     * @param action    - 动作
     * @param label     - 标签
     * @param param     - 附加参数
     * @param value     - 标值
     */
    void reportClick(String category, String action, String label, String param, int value);

    /**
     * 上报 显示事件
     * @param category  - 类别
     * @param action    - 动作
     * @param label     - 标签
     * @param param     - 附加参数
     * @param value     - 标值
     */
    void reportShow(String category, String action, String label, String param, int value);

    /**
     * 上报 成功事件
     * @param category  - 类别
     * @param action    - 动作
     * @param label     - 标签
     * @param param     - 附加参数
     * @param value     - 标值
     */
    void reportSuccess(String category, String action, String label, String param, int value);

    /**
     * 上报 失败事件
     * @param category  - 类别
     * @param action    - 动作
     * @param label     - 标签
     * @param param     - 附加参数
     * @param value     - 标值
     */
    void reportFailure(String category, String action, String label, String param, int value);

}
