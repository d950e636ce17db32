/*
 * Carries the processing status of one application and is the result type of
 * GovAffairApi.queryAffairStatus for a serial number. It is a plain bean whose setters store
 * values without checks, and it is Serializable through GovBaseBean.
 */
package com.jalrirex.government.model;

public class GovAffairStatusBean extends GovBaseBean {

    /**
     * orderCode : 办件流水号
     * proceedingName : 办件名称
     * trueName : 用户姓名
     * statusName : 当前状态
     * appraiseResult : 评价结果
     * requestTime : 申请时间
     * actualFSinishTime : 完成时间
     */

    private String orderCode;
    private String proceedingName;
    private String trueName;
    private String statusName;
    private String appraiseResult;
    /**
     * The two times are primitive longs, so a value that is never set reads as 0 rather than null;
     * their unit is not fixed here.
     */
    private long requestTime;
    /**
     * The field keeps the spelling actualFSinishTime, and its getter and setter follow it, so code
     * using this field must use that exact name.
     */
    private long actualFSinishTime;

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getProceedingName() {
        return proceedingName;
    }

    public void setProceedingName(String proceedingName) {
        this.proceedingName = proceedingName;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getAppraiseResult() {
        return appraiseResult;
    }

    public void setAppraiseResult(String appraiseResult) {
        this.appraiseResult = appraiseResult;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public long getActualFSinishTime() {
        return actualFSinishTime;
    }

    public void setActualFSinishTime(long actualFSinishTime) {
        this.actualFSinishTime = actualFSinishTime;
    }

    @Override
    public String toString() {
        // Prints all seven fields, including the user's name in trueName, so logging this object
        // logs that name.
        return "GovAffairStatusBean{" +
                "orderCode='" + orderCode + '\'' +
                ", proceedingName='" + proceedingName + '\'' +
                ", trueName='" + trueName + '\'' +
                ", statusName='" + statusName + '\'' +
                ", appraiseResult='" + appraiseResult + '\'' +
                ", requestTime=" + requestTime +
                ", actualFSinishTime=" + actualFSinishTime +
                '}';
    }
}
