package app.gesture;

import com.velvira.ivcamera.base.IBaseView;

public interface GesturePsdView extends IBaseView {

    /**
     * 设置正常状态下的提示
     * @param gesturePsdHint 正常状态提示
     */
    void setNormalGesturePsdHint(String gesturePsdHint);

    /**
     * 设置错误状态下的提示
     * @param gesturePsdHint 错误状态提示
     */
    void setErrGesturePsdHint(String gesturePsdHint);

    /**
     * 设置手势是否可用
     * @param enable true 可用 false 不可用
     */
    void setGesturePsdEnable(boolean enable);

}
