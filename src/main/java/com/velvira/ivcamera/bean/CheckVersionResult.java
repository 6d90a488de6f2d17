/*
 * A version check response whose single boolean data field is false until it is assigned.
 */
package com.velvira.ivcamera.bean;

public class CheckVersionResult {

    public boolean data;
}
