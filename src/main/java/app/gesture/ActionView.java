/*
 * Extends the base view contract with one callback, onAction, that triggers an action.
 */
package app.gesture;

import com.velvira.ivcamera.base.IBaseView;

public interface ActionView extends IBaseView {

    /**
     * 触发操作
     */
    void onAction();

}
