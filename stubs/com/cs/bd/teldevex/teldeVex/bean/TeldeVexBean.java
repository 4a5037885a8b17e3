/*
 * STAND-IN for the maker's buy-channel SDK (the attribution it hands out), which can't be had: not the app's code.
 * firstUserType is the attribution status ("organic" or another status); a user without one counts as organic.
 */
package com.cs.bd.teldevex.teldeVex.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class TeldeVexBean {
    private String teldeVex = "";
    private String campaign = "";
    private String firstUserType;
    private int secondUserType = -1;
    private boolean successCheck;

    public String getTeldeVex() { return teldeVex; }
    public void setTeldeVex(String teldeVex) { this.teldeVex = teldeVex; }
    public String getCampaign() { return campaign; }
    public void setCampaign(String campaign) { this.campaign = campaign; }
    public String getFirstUserType() { return firstUserType; }
    public void setFirstUserType(String firstUserType) { this.firstUserType = firstUserType; }
    public int getSecondUserType() { return secondUserType; }
    public boolean isSuccessCheck() { return successCheck; }
    public void setSuccessCheck(boolean successCheck) { this.successCheck = successCheck; }

    public boolean isOrganic() {
        return firstUserType == null || "organic".equalsIgnoreCase(firstUserType);
    }

    public String toJsonStr() {
        try {
            return new JSONObject().put("teldeVex", teldeVex).put("campaign", campaign)
                    .put("firstUserType", firstUserType).put("secondUserType", secondUserType)
                    .put("successCheck", successCheck).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public TeldeVexBean jsonStr2Bean(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        TeldeVexBean bean = new TeldeVexBean();
        bean.teldeVex = o.optString("teldeVex");
        bean.campaign = o.optString("campaign");
        bean.firstUserType = o.has("firstUserType") ? o.getString("firstUserType") : null;
        bean.secondUserType = o.optInt("secondUserType", -1);
        bean.successCheck = o.optBoolean("successCheck");
        return bean;
    }

    @Override
    public String toString() {
        return toJsonStr();
    }
}
