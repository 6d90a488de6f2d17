/*
 * Shows the capture and video settings stored in the AppSettings singleton and writes each change
 * back at once. initViews binds four switches and four option labels, fills each from the stored
 * value, then attaches one shared checked-change listener and one shared click listener that both
 * dispatch on view id. Clicking an option label opens a WheelPopup at the bottom of the window,
 * preselected from the stored value. A selection writes the setting and refreshes the label
 * through the matching label method. The switches are seeded before their listener is attached, so
 * the initial values are not written back.
 */
package com.velvira.ivcamera.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvira.ivcamera.R;
import com.velvira.ivcamera.base.AppBaseActivity;
import com.velvira.ivcamera.widget.switchbutton.SwitchButton;

import app.ui.callback.ResolutionPickListener;
import app.dialog.MessageDialog;
import app.dialog.TipPopup;
import app.dialog.WheelPopup;
import app.prefs.AppSettings;
import app.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class CaptureSettingsActivity extends AppBaseActivity {

    public SwitchButton capturePreviewSwitch;
    public SwitchButton videoPreviewSwitch;
    public SwitchButton uploadBaiduSwitch;
    public TextView pictureResolutionText;
    public TextView videoQualityText;
    public TextView videoOrientationText;
    public SwitchButton recMovSensitiveSwitch;
    public TextView recordTimeText;

    /**
     * Sets the title text and makes the left icon act as back; initViews calls it first, before
     * any other view is bound.
     */
    public final void initTitle() {
        LinearLayout top = findViewById(R.id.rl_Title);
        TextView title = top.findViewById(R.id.tv_TitleName);
        title.setText(getString(R.string.user_item_picture_settings));
        ImageView leftIcon = top.findViewById(R.id.iv_Left);
        leftIcon.setOnClickListener(v -> {
            onBackPressed();
        });
    }

    @Override
    public void initVariables() {
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        this.initTitle();
        // These ids must match the case labels in createCheckedListener and
        // createOptionClickListener, because both listeners tell their views apart only by getId.
        this.capturePreviewSwitch = this.findViewById(R.id.sb_EnableCapturePreview);
        this.videoPreviewSwitch = this.findViewById(R.id.sb_EnableVideoPreview);
        this.uploadBaiduSwitch = this.findViewById(R.id.sb_EnableUploadBaidu);
        this.recMovSensitiveSwitch = this.findViewById(R.id.sb_EnableRecMovSensitive);
        this.pictureResolutionText = this.findViewById(R.id.tv_PictureResolutionLimit);
        this.videoQualityText = this.findViewById(R.id.tv_VideoQualitySel);
        this.videoOrientationText = this.findViewById(R.id.tv_VideoOrientationSel);
        this.recordTimeText = this.findViewById(R.id.tv_RecordTimeSection);

        // The shared listener is not attached until after these calls, so seeding the switches
        // cannot reach the settings setters.
        this.capturePreviewSwitch.setChecked(AppSettings.getInstance().isEnableCapturePreview(), false);
        this.videoPreviewSwitch.setChecked(AppSettings.getInstance().isEnableVideoPreview(), false);
        // The uploadBaiduSwitch field is read from, and written back to, the
        // capture-time-watermark setting; createCheckedListener uses the same setting for it.
        this.uploadBaiduSwitch.setChecked(AppSettings.getInstance().isEnableCaptureTimeWatermark(), false);
        this.recMovSensitiveSwitch.setChecked(AppSettings.getInstance().isRecMovSensitive(), false);

        this.pictureResolutionText.setText(this.resolutionLabel(AppSettings.getInstance().getPictureResolutionLimit()));

        // A single listener instance serves all four switches, so a new switch needs both a
        // setOnCheckedChangeListener call here and a case in createCheckedListener.
        CompoundButton.OnCheckedChangeListener l = this.createCheckedListener();
        this.capturePreviewSwitch.setOnCheckedChangeListener(l);
        this.videoPreviewSwitch.setOnCheckedChangeListener(l);
        this.uploadBaiduSwitch.setOnCheckedChangeListener(l);
        this.recMovSensitiveSwitch.setOnCheckedChangeListener(l);

        this.recordTimeText.setText(this.recordTimeLabel(AppSettings.getInstance().getVideoRecordTimeSection()));

        View.OnClickListener ol = this.createOptionClickListener();
        this.pictureResolutionText.setOnClickListener(ol);
        this.videoQualityText.setOnClickListener(ol);
        this.videoQualityText.setText(this.qualityLabel(AppSettings.getInstance().getVideoQuality()));
        this.videoOrientationText.setOnClickListener(ol);
        this.videoOrientationText.setText(this.orientationLabel(AppSettings.getInstance().getVideoOrientation()));
        this.recordTimeText.setOnClickListener(ol);
        // Clears the new-settings label flag each time initViews runs.
        AppSettings.peekInstance(this.mContext).setShowNewSettingsLabel(false);

        this.findViewById(R.id.safe_model_tip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TipPopup popup = new TipPopup(CaptureSettingsActivity.this);
                popup.setContent(getString(R.string.safe_model_tip));
                // The tip pops up below the icon that was tapped, shifted left by 11 dp converted
                // to pixels.
                popup.showAsDropDown(view, -DensityUtils.dpToPx(CaptureSettingsActivity.this, 11.0F), 0);
            }
        });
    }

    /**
     * The orientation, quality and record-time cases delegate to their picker methods, while the
     * picture-resolution wheel is built inline and handed to ResolutionPickListener. Ids with no
     * case are ignored.
     */
    public final View.OnClickListener createOptionClickListener() {
        return v -> {
            switch (v.getId()) {
                case R.id.tv_VideoOrientationSel:
                    this.showOrientationPicker(v, AppSettings.getInstance().getVideoOrientation());
                    break;
                case R.id.tv_VideoQualitySel:
                    this.showQualityPicker(v, AppSettings.getInstance().getVideoQuality());
                    break;
                case R.id.tv_PictureResolutionLimit:
                    List<String> data = new ArrayList<>();
                    data.add(getString(R.string.low));
                    data.add(getString(R.string.middle));
                    data.add(getString(R.string.high));
                    // Maps the stored limit to a wheel row: 1000 gives row 0 (low), 6000 gives row
                    // 1 (middle), and any other value, such as 12000, gives row 2 (high).
                    int idx = 2;
                    if (AppSettings.getInstance().getPictureResolutionLimit() == 1000) {
                        idx = 0;
                    } else if (AppSettings.getInstance().getPictureResolutionLimit() == 6000) {
                        idx = 1;
                    }
                    WheelPopup wheel = new WheelPopup(this);
                    wheel.setTitle(getString(R.string.pic_quantity));
                    wheel.setData(data);
                    wheel.setSelectedIndex(idx);
                    wheel.setListener(new ResolutionPickListener(this));
                    wheel.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    break;
                case R.id.tv_RecordTimeSection:
                    this.showRecordTimePicker(AppSettings.getInstance().getVideoRecordTimeSection());
                    break;
            }
        };
    }

    /**
     * Each toggle writes its own flag as soon as it happens, with no confirm step; ids not listed
     * fall through with no effect.
     */
    public final CompoundButton.OnCheckedChangeListener createCheckedListener() {
        return (buttonView, isChecked) -> {
            switch (buttonView.getId()) {
                case R.id.sb_EnableCapturePreview:
                    AppSettings.peekInstance(mContext).setEnableCapturePreview(isChecked);
                    break;
                case R.id.sb_EnableRecMovSensitive:
                    AppSettings.peekInstance(mContext).setRecMovSensitive(isChecked);
                    break;
                case R.id.sb_EnableVideoPreview:
                    AppSettings.peekInstance(mContext).setEnableVideoPreview(isChecked);
                    break;
                case R.id.sb_EnableUploadBaidu:
                    AppSettings.peekInstance(mContext).setEnableCaptureTimeWatermark(isChecked);
                    break;
            }
        };
    }

    /**
     * Maps 0 to low and 1 to normal, and every other int, negatives included, to high. The order
     * matches the rows in showQualityPicker, so a wheel index can be stored and labelled directly.
     */
    public final String qualityLabel(int q) {
        switch (q) {
            case 0:
                return getString(R.string.low);
            case 1:
                return getString(R.string.normal);
            default:
                return getString(R.string.high);
        }
    }

    /**
     * Only the exact values 1000 and 12000 get the low and high labels; every other value, 6000
     * among them, shows middle.
     */
    public final String resolutionLabel(int limit) {
        switch (limit) {
            case 1000:
                return getString(R.string.low);
            case 12000:
                return getString(R.string.high);
            default:
                return getString(R.string.middle);
        }
    }

    /**
     * Integer-divides to whole minutes, so part of a minute is dropped. For example, 330000 ms
     * gives 5 and index 0, 900000 gives 15 and index 1, 1800000 gives 30 and index 2, and 0 gives
     * 0 minutes and the default index 3.
     */
    public final int recordTimeIndex(long millis) {
        int minutes = (int) (millis / 60000);
        switch (minutes) {
            case 5:
                return 0;
            case 10:
            case 15:
                return 1;
            case 20:
            case 30:
                return 2;
            default:
                return 3;
        }
    }

    /**
     * The rows are ordered low, normal, high, so the selected row index is the quality value
     * itself; it is stored and labelled without any conversion.
     */
    public final void showQualityPicker(View v, int quality) {
        List<String> data = new ArrayList<>();
        data.add(this.getString(R.string.low));
        data.add(this.getString(R.string.normal));
        data.add(this.getString(R.string.high));
        // The stored quality doubles as the row index, so only the values 0 to 2 line up with one
        // of the three rows.
        int selectedIndex = AppSettings.getInstance().getVideoQuality();
        WheelPopup wheelPopup = new WheelPopup(this);
        wheelPopup.setTitle(this.getString(R.string.video_quatity));
        wheelPopup.setData(data);
        wheelPopup.setSelectedIndex(selectedIndex);
        wheelPopup.setListener(new WheelPopup.WheelListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onSelected(int i) {
                // Writing the setting and relabelling from the same index keeps the label and the
                // stored value in step.
                AppSettings.getInstance().setVideoQuality(i);
                videoQualityText.setText(qualityLabel(i));
            }
        });
        wheelPopup.showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Offers three rows of 5, 10 and 20 minutes, each built by formatting the minute string
     * resource with that number.
     */
    public final void showRecordTimePicker(long recordTimeSection) {
        List<String> data = new ArrayList<>();
        data.add(String.format(this.getString(R.string.minute), 5));
        data.add(String.format(this.getString(R.string.minute), 10));
        data.add(String.format(this.getString(R.string.minute), 20));

        // Only exact millisecond matches select a row. For example, 1200000 (20 × 60 × 1000)
        // selects row 2, while 0 or 900000 (15 minutes) matches no branch and stays on row 0.
        int selectedIndex = 0;
        if (recordTimeSection == 5L * 60 * 1000) {
            selectedIndex = 0;
        } else if (recordTimeSection == 10L * 60 * 1000) {
            selectedIndex = 1;
        } else if (recordTimeSection == 20L * 60 * 1000) {
            selectedIndex = 2;
        }

        WheelPopup wheelPopup = new WheelPopup(this);
        wheelPopup.setTitle(this.getString(R.string.video_section));
        wheelPopup.setData(data);
        wheelPopup.setSelectedIndex(selectedIndex);
        wheelPopup.setListener(new WheelPopup.WheelListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onSelected(int i) {
                // Turns the row back into milliseconds: row 0 gives 300000, row 1 gives 600000 and
                // row 2 gives 1200000.
                switch (i) {
                    case 2:
                        AppSettings.getInstance().setVideoRecordTimeSection(20L * 60 * 1000);
                        // Picking 20 minutes also changes a stored video resolution of 8 to 6; any
                        // other resolution is left as it was.
                        if (AppSettings.getInstance().getVideoResolution() == 8) {
                            AppSettings.getInstance().setVideoResolution(6);
                        }
                        break;
                    case 1:
                        AppSettings.getInstance().setVideoRecordTimeSection(10L * 60 * 1000);
                        break;
                    case 0:
                        AppSettings.getInstance().setVideoRecordTimeSection(5L * 60 * 1000);
                        break;
                    // Any other index stores 0, which recordTimeLabel shows as the default label,
                    // and shows a simple message dialog.
                    default:
                        AppSettings.getInstance().setVideoRecordTimeSection(0);
                        MessageDialog.showSimple(CaptureSettingsActivity.this, getViewFragmentManager(), getString(R.string.viedo_record_tip_1));
                        break;
                }

                // The label is read back from settings rather than from i, so it reflects exactly
                // what was stored in each branch.
                recordTimeText.setText(recordTimeLabel(AppSettings.getInstance().getVideoRecordTimeSection()));
            }
        });
        wheelPopup.showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

    }

    /**
     * Buckets through recordTimeIndex. For example, 600000 ms gives index 1 and the section_1
     * string, and 0 gives the default string.
     */
    public final String recordTimeLabel(long recordTimeSection) {
        switch (recordTimeIndex(recordTimeSection)) {
            case 0:
                return getString(R.string.video_rec_time_section_0);
            case 1:
                return getString(R.string.video_rec_time_section_1);
            case 2:
                return getString(R.string.video_rec_time_section_2);
            default:
                return getString(R.string.video_rec_time_section_def);
        }
    }

    /**
     * The rows auto, vertical and horizontal sit at indexes 0, 1 and 2, matching the values
     * orientationLabel accepts, so the index is stored as the orientation.
     */
    public final void showOrientationPicker(View v, int orientation) {
        List<String> data = new ArrayList<>();
        data.add(this.getString(R.string.auto));
        data.add(this.getString(R.string.vertual));
        data.add(this.getString(R.string.hori));
        int selectedIndex = AppSettings.getInstance().getVideoOrientation();
        WheelPopup wheelPopup = new WheelPopup(this);
        wheelPopup.setTitle(this.getString(R.string.video_orientation));
        wheelPopup.setData(data);
        wheelPopup.setSelectedIndex(selectedIndex);
        wheelPopup.setListener(new WheelPopup.WheelListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onSelected(int i) {
                AppSettings.getInstance().setVideoOrientation(i);
                videoOrientationText.setText(orientationLabel(i));
            }
        });
        wheelPopup.showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Any value outside 0 to 2 returns an empty string, which leaves the label blank.
     */
    public final String orientationLabel(int orientation) {
        switch (orientation) {
            case 0:
                return this.getString(R.string.auto);
            case 1:
                return this.getString(R.string.vertual);
            case 2:
                return this.getString(R.string.hori);
            default:
                return "";
        }
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_capture_settings;
    }

    @Override
    public Object createPresenter() {
        return null;
    }
}
