/*
 * Write-only device record: setters only, and every field a string, including resolution and
 * position. Callers must turn numbers and coordinates into text before setting them. Nothing here
 * checks or fills in defaults, so any field left unset stays null.
 */
package com.jalrirex.protollib.model;

/**
 * Analytics record: The device a session reports: id, model, resolution, OS, network and position.
 * Sent as JSON (JSONHelper.toJSON) in an action log's extend info.
 */
public class DeviceInfo {
    private String device_number;
    /**
     * The address is stored as text, with no check of its form.
     */
    private String ip;
    private String mobile_model;
    /**
     * One string for the whole resolution. The caller chooses how width and height are written
     * into it.
     */
    private String mobile_resolution;
    /**
     * Two separate operator fields. This class does not derive either one from the other.
     */
    private String network_operator;
    private String network_operator_name;
    private String network_type;
    private String operate_system;
    private String system_version;
    /**
     * The position is a single string, not separate latitude and longitude numbers, so its layout
     * is up to the caller.
     */
    private String user_gps;

    public void setDevice_number(String device_number) {
        this.device_number = device_number;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setMobile_model(String mobile_model) {
        this.mobile_model = mobile_model;
    }

    public void setMobile_resolution(String mobile_resolution) {
        this.mobile_resolution = mobile_resolution;
    }

    public void setNetwork_operator(String network_operator) {
        this.network_operator = network_operator;
    }

    public void setNetwork_operator_name(String network_operator_name) {
        this.network_operator_name = network_operator_name;
    }

    public void setNetwork_type(String network_type) {
        this.network_type = network_type;
    }

    public void setOperate_system(String operate_system) {
        this.operate_system = operate_system;
    }

    public void setSystem_version(String system_version) {
        this.system_version = system_version;
    }

    public void setUser_gps(String user_gps) {
        this.user_gps = user_gps;
    }
}
