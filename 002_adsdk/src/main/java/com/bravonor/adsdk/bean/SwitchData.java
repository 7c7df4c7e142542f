/*
 * Gson fills the private fields by name from the server's JSON. The class has getters only, and
 * toString prints all eight fields for logging.
 */
package com.bravonor.adsdk.bean;

/**
 * The server's answer to a switch request (Gson): the source that fills the slot and the spare
 * source tried once after an error.
 */
public class SwitchData {
    private String code;
    private String msg;
    private String source;
    private String spareType;
    private String appID;
    private String codeZoneId;
    private String spareAppID;
    private String spareCodeZoneId;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getSource() {
        return source;
    }

    public String getSpareType() {
        return spareType;
    }

    public String getAppID() {
        return appID;
    }

    public String getCodeZoneId() {
        return codeZoneId;
    }

    public String getSpareAppID() {
        return spareAppID;
    }

    public String getSpareCodeZoneId() {
        return spareCodeZoneId;
    }

    @Override
    public String toString() {
        // Fields Gson left unset print as the text null, for example spareType='null' when the
        // JSON has no spareType.
        return "SwitchData{code='" + code + "', msg='" + msg + "', source='" + source + "', spareType='" + spareType
                + "', appID='" + appID + "', codeZoneId='" + codeZoneId + "', spareAppID='" + spareAppID
                + "', spareCodeZoneId='" + spareCodeZoneId + "'}";
    }
}
