/*
 * Marker interface that adds nothing to the base view contract.
 */
package app.gesture;

import com.velvira.ivcamera.base.IBaseView;

public interface AppView extends IBaseView {


}
