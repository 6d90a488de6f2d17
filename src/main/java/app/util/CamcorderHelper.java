/*
 * Picks camera sizes and video quality profiles. chooseBestSize matches a wanted width and height
 * against a list of sizes. getProfile looks up a quality among the profiles that getProfiles
 * gathers for a camera and falls back to 480p.
 */
package app.util;

import android.annotation.TargetApi;
import android.media.CamcorderProfile;
import android.os.Build;
import android.util.Size;

import java.util.ArrayList;
import java.util.List;

public class CamcorderHelper {
    /**
     * An exact width-and-height match wins at once. Otherwise, sizes whose height-to-width ratio
     * is at least as close as the best so far compete on height. For a 1920x1080 request (ratio
     * 0.5625), 1280x720 has ratio difference 0 and height difference 360, so it is taken; a later
     * 1440x1080 is skipped because its ratio difference is 0.1875. A null or empty array gives
     * null.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static Size chooseBestSize(Size[] mPreviewSizes, int width, int height) {
        if (mPreviewSizes == null) return null;
        // 所期望的高宽比差距要尽量小
        double targetRatio = height / (double) width;
        double ratioDiff;
        double minRatioDiff = 100D;

        Size size = null;
        double minHeightDiff = Double.MAX_VALUE;
        for (Size size1 : mPreviewSizes) {
            if (size1.getWidth() == width && size1.getHeight() == height) {
                return size1;
            }
            ratioDiff = size1.getHeight() / (double) size1.getWidth() - targetRatio;
            // Using <= lets sizes with an equal ratio difference still compete on height.
            if (Math.abs(ratioDiff) <= minRatioDiff) {
                minRatioDiff = Math.abs(ratioDiff);
                // minHeightDiff is not reset when a closer ratio appears, so a size replaces the current
                // pick only if its height is also nearer than every earlier pick's.
                if (Math.abs(size1.getHeight() - height) < minHeightDiff) {
                    minHeightDiff = Math.abs(size1.getHeight() - height);
                    size = size1;
                }
            }
        }
        // This fallback ignores the ratio and takes the size with the nearest height.
        if (size == null) {
            minHeightDiff = Double.MAX_VALUE;
            for (Size size1 : mPreviewSizes) {
                if (Math.abs(size1.getHeight() - height) < minHeightDiff) {
                    minHeightDiff = Math.abs(size1.getHeight() - height);
                    size = size1;
                }
            }
        }
        return size;
    }

    /**
     * Lists only the qualities the camera supports, from 2160p down to 480p in that order. The
     * list can be empty.
     */
    public static List<CamcorderProfile> getProfiles(int cameraId) {
        List<CamcorderProfile> profiles = new ArrayList<>();
        if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_2160P)) {
            profiles.add(CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_2160P));
        }
        if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_1080P)) {
            profiles.add(CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_1080P));
        }
        if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_720P)) {
            profiles.add(CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_720P));
        }
        if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_480P)) {
            profiles.add(CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_480P));
        }
        return profiles;
    }

    public static CamcorderProfile getProfile(int value, int cameraId) {
        CamcorderProfile cp = null;
        List<CamcorderProfile> profiles = getProfiles(cameraId);
        for(CamcorderProfile profile : profiles){
            if(profile.quality==value){
                cp = profile;
            }
        }
        // When the requested quality is absent, the fallback uses the single-argument
        // CamcorderProfile.get, which is not bound to cameraId.
        if(cp==null){
            return CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
        }
        return cp;
    }
}
