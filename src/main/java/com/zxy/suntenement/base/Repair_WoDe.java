/*
 * Serializable record of one repair request. It holds the report side (type, address, reason,
 * phone, creation time) and the handling side (maintainer, labour cost, maintainer phone, memo,
 * result, photos). Each field is read and written on its own, and no method derives one field from
 * another.
 */
package com.zxy.suntenement.base;

import java.io.Serializable;
import java.util.List;

/**
 * 物业维修基类
 */
public class Repair_WoDe implements Serializable {

    /**
     * A fixed version id keeps serialized instances readable after compatible field changes,
     * because Java checks this value on deserialization.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * Only a getter is given below, so in this class the value stays 0 unless something writes the
     * field directly.
     */
    private long userId;
    
    /*
     * 维修人
     */
    private String maintainer;
    
    /*
     * 维修费用
     */
    private String laborCosts;
    
    /*
     * 联系电话
     */
    private String mphone;
    
    /*
     * 备注
     */
    private String memo;
    
    /*
     * 处理结果
     */
    private String result;
    
    /*
     * 序号
     */
    private int id;
    
    /**
     * A plain string with no format checks here.
     */
    private String oddNo;
    
    /*
     * 报修类型 
     */
    private String type;
    
    /*
     * 联系电话 
     */
    private String phone;
    
    /*
     * 报修详细地址
     */
    private String reportAddr;
    
    /*
     * 报修事由
     */
    private String reportReason;
    
    /*
     * 维修尾照
     */
    private List<String> image;
    
    /*
     * 报修时间
     */
    private int createTime;
    
    /**
     * Kept separately from the int createTime; nothing here converts one into the other, so the
     * two can disagree if they are set apart.
     */
    private String createTimeFmt;


    public long getUserId() {
        return userId;
    }

    public String getMaintainer() {
        return maintainer;
    }

    public void setMaintainer(String maintainer) {
        this.maintainer = maintainer;
    }

    /**
     * The cost is kept as text, so callers must parse it themselves before any arithmetic.
     */
    public String getLaborCosts() {
        return laborCosts;
    }

    public void setLaborCosts(String laborCosts) {
        this.laborCosts = laborCosts;
    }

    /**
     * A separate number from phone; the class never copies one into the other.
     */
    public String getMphone() {
        return mphone;
    }

    public void setMphone(String mphone) {
        this.mphone = mphone;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * May be null when no photos were set; serialization also needs the list's concrete type to be
     * serializable.
     */
    public List<String> getImage() {
        return image;
    }

    public void setImage(List<String> image) {
        this.image = image;
    }

    public String getCreateTimeFmt() {
        return createTimeFmt;
    }

    public void setCreateTimeFmt(String createTimeFmt) {
        this.createTimeFmt = createTimeFmt;
    }

    /**
     * Raw int time value, with no unit or formatting applied here.
     */
    public int getCreateTime() {
        return createTime;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOddNo() {
        return oddNo;
    }

    public void setOddNo(String oddNo) {
        this.oddNo = oddNo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getReportAddr() {
        return reportAddr;
    }

    public void setReportAddr(String reportAddr) {
        this.reportAddr = reportAddr;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getReportReason() {
        return reportReason;
    }

    public void setReportReason(String reportReason) {
        this.reportReason = reportReason;
    }


}
