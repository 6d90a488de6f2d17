/*
 * Bottom popup that lets the user pick one of four launcher icons and, on confirm, switches which
 * of four app entry components is enabled, so the chosen entry is the one the launcher shows.
 * Tapping an icon tile moves a highlight and records its index in selectedIndex, which
 * setSelectedIndex can also preset before showing. Confirm reports that index to the optional
 * IconListener and then flips component states through PackageManager; cancel only notifies the
 * listener. selectedView and selectedIndex are shared by the tile handler and setSelectedIndex and
 * must keep pointing at the same tile.
 */
package app.dialog;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvira.ivcamera.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 更换图标弹窗
 */
public class ChangeIconPopup extends PopupWindow {

    public FrameLayout iconButton1, iconButton2, iconButton3, iconButton4;
    /**
     * Tiles in index order 0 to 3, so iconButtons.get(i) is the tile for selectedIndex i;
     * setSelectedIndex relies on this order.
     */
    public List<FrameLayout> iconButtons = new ArrayList<>();
    public TextView cancelButton, confirmButton;
    /**
     * Tile currently drawn with the highlight background; it starts as the first tile to match the
     * initial selectedIndex of 0.
     */
    public View selectedView;
    public int selectedIndex = 0;
    public IconListener listener;
    public PackageManager packageManager;
    /**
     * Each names an entry component of this package; after a confirm with an index from 0 to 3,
     * exactly one of the four is left enabled.
     */
    public ComponentName defaultComponent, calculatorComponent, browserComponent, compassComponent;

    public ChangeIconPopup(Context context) {
        super(context);
        packageManager = context.getPackageManager();
        defaultComponent = new ComponentName(context, "com.velvira.ivcamera.DefaultEntry");
        calculatorComponent = new ComponentName(context, "com.velvira.ivcamera.ReplaceCalculator");
        browserComponent = new ComponentName(context, "com.velvira.ivcamera.ReplaceBrowser");
        compassComponent = new ComponentName(context, "com.velvira.ivcamera.ReplaceCompass");

        View popupView = LayoutInflater.from(context).inflate(R.layout.change_icon_dialog, null);
        iconButton1 = popupView.findViewById(R.id.icon_btn_1);
        iconButton2 = popupView.findViewById(R.id.icon_btn_2);
        iconButton3 = popupView.findViewById(R.id.icon_btn_3);
        iconButton4 = popupView.findViewById(R.id.icon_btn_4);
        TextView titleView = popupView.findViewById(R.id.title);

        cancelButton = popupView.findViewById(R.id.cancel_btn);
        confirmButton = popupView.findViewById(R.id.confirm_btn);
        cancelButton.setOnClickListener(v -> {
            if (listener != null) listener.onCancel();
            dismiss();
        });
        confirmButton.setOnClickListener(v -> {
            // The listener hears the choice before the component switch runs; an index outside 0
            // to 3 changes no component but still dismisses.
            if (listener != null) listener.onSelected(selectedIndex);
            // Each branch turns the other three off before turning the chosen one on; for example,
            // index 2 disables calculator, default and compass, then enables browser.
            if (selectedIndex == 0) {
                //默认-指南针-浏览器-计算器
                disableComponent(calculatorComponent);
                disableComponent(browserComponent);
                disableComponent(compassComponent);
                enableComponent(defaultComponent);
            } else if (selectedIndex == 1) {
                disableComponent(calculatorComponent);
                disableComponent(browserComponent);
                disableComponent(defaultComponent);
                enableComponent(compassComponent);
            } else if (selectedIndex == 2) {
                disableComponent(calculatorComponent);
                disableComponent(defaultComponent);
                disableComponent(compassComponent);
                enableComponent(browserComponent);
            } else if (selectedIndex == 3) {
                disableComponent(defaultComponent);
                disableComponent(browserComponent);
                disableComponent(compassComponent);
                enableComponent(calculatorComponent);
            }
            dismiss();
        });

        selectedView = iconButton1;
        View.OnClickListener onClickListener = v -> {
            // Tapping the tile that is already highlighted does nothing, so the lines below never
            // clear the background of the new tile.
            if (selectedView == v) {
                return;
            }
            // The tile's tag must be a numeric string; a tag of "2" makes selectedIndex 2, while a
            // missing or non-numeric tag throws here.
            String posIndex = (String) v.getTag();
            selectedIndex = Integer.parseInt(posIndex);
            // The new tile is highlighted before the old one is cleared; the early return above
            // guarantees they are different views.
            v.setBackgroundResource(R.drawable.bg_app_icon);
            selectedView.setBackground(null);
            selectedView = v;
        };
        iconButton1.setOnClickListener(onClickListener);
        iconButton2.setOnClickListener(onClickListener);
        iconButton3.setOnClickListener(onClickListener);
        iconButton4.setOnClickListener(onClickListener);

        iconButtons.add(iconButton1);
        iconButtons.add(iconButton2);
        iconButtons.add(iconButton3);
        iconButtons.add(iconButton4);

        setContentView(popupView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    public ChangeIconPopup setSelectedIndex(int index) {
        // The same index needs no redraw, so the current highlight is kept when the caller passes
        // the value already set.
        if (index == selectedIndex) {
            return this;
        }
        this.selectedIndex = index;
        selectedView.setBackground(null);
        // The index must be 0 to 3 or get throws; selectedIndex is updated first, so the lookup
        // uses the new value.
        iconButtons.get(selectedIndex).setBackgroundResource(R.drawable.bg_app_icon);
        selectedView = iconButtons.get(selectedIndex);
        return this;
    }

    public ChangeIconPopup setListener(IconListener listener) {
        this.listener = listener;
        return this;
    }

    public interface IconListener {
        void onSelected(int position);

        void onCancel();
    }

    /*禁用组件，使其不再出现在启动器列表*/
    public final void disableComponent(ComponentName componentName) {
        // DONT_KILL_APP keeps the running process alive while its launcher entries change.
        packageManager.setComponentEnabledSetting(componentName,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    /*启用组件，使其出现在启动器列表*/
    public final void enableComponent(ComponentName componentName) {
        packageManager.setComponentEnabledSetting(componentName,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }
}
