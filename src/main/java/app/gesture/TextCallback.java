package app.gesture;

public interface TextCallback {

    /**
     * 返回文本的回调
     * @param text 文本
     */
    void onResult(String text);

}
