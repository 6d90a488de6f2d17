/*
 * Describes one function entry, either as a display item (icon resource id, name, background
 * color) or as an advertisement (image link, target link, remark, enable flag). Each of the two
 * constructors fills one of these subsets plus the function code. The other subset is left at Java
 * defaults: 0, false or null.
 */
package com.velvira.ivcamera.bean;

public class FunctionEntryBean {
    /**
     * The icon id and background color are ints, so 0 rather than null marks them as unset.
     */
    public int functionIconId;
    public String functionName;
    public int backgroundColor;
    /**
     * functionCode is the only field that both constructors set.
     */
    public int functionCode;
    public boolean adEnable;
    public String adImageUrl;
    public String adTargetUrl;
    public String adTargetUrlRemark;

    /**
     * With the ad constructor, functionIconId and backgroundColor stay 0 and functionName stays
     * null, so reading this entry as a display item yields zero ids and no name.
     */
    public FunctionEntryBean(boolean adEnable, String adImageUrl, String adTargetUrl, String adTargetUrlRemark, int functionCode) {
        this.adEnable = adEnable;
        this.adImageUrl = adImageUrl;
        this.adTargetUrl = adTargetUrl;
        this.functionCode = functionCode;
        this.adTargetUrlRemark = adTargetUrlRemark;
    }

    public String getAdImageUrl() {
        return adImageUrl;
    }

    public String getAdTargetUrl() {
        return adTargetUrl;
    }

    public String getAdTargetUrlRemark() {
        return adTargetUrlRemark;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getFunctionCode() {
        return functionCode;
    }

    public int getFunctionIconId() {
        return functionIconId;
    }

    public String getFunctionName() {
        return functionName;
    }

    public boolean isAdEnable() {
        return adEnable;
    }

    public void setAdImageUrl(String adImageUrl) {
        this.adImageUrl = adImageUrl;
    }

    public void setAdTargetUrl(String adTargetUrl) {
        this.adTargetUrl = adTargetUrl;
    }

    public void setAdTargetUrlRemark(String adTargetUrlRemark) {
        this.adTargetUrlRemark = adTargetUrlRemark;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setFunctionCode(int functionCode) {
        this.functionCode = functionCode;
    }

    public void setFunctionIconId(int functionIconId) {
        this.functionIconId = functionIconId;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    /**
     * With the display constructor, adEnable stays false and the three ad strings stay null, so
     * isAdEnable separates the two kinds of entry.
     */
    public FunctionEntryBean(int functionIconId, String functionName, int backgroundColor, int functionCode) {
        this.functionIconId = functionIconId;
        this.functionName = functionName;
        this.backgroundColor = backgroundColor;
        this.functionCode = functionCode;
    }
}
