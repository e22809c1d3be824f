/*
 * Carries one loan or debt record as text: amounts, a status, an interest value, start and end
 * dates, an id and two more date fields. Each accessor reads or replaces one field with no parsing
 * or validation. Amounts and dates therefore keep whatever format the setter was given, and unset
 * fields are null.
 */
package com.yn.yjt.model;

import java.io.Serializable;

public class LoanDetailInfo implements Serializable {

	/**
	 * A constant serial id keeps serialized copies compatible while the fields stay unchanged.
	 */
	private static final long serialVersionUID = 1L;

    /**
    * 欠款
    */
    private String totalAmt;
    /**
     * 已归还
     */
    private String whAmt;
    /**
     *  状 态
     */
    private String states;
    
    /**
     * 车贷利息 
     */
    private String lx;
    /**
     * 欠款开始日期
     */
    private String startLxDate;
    /**
     * 截止日期
     */
    private String endLxDate;
    /**
     * 车贷payId
     */
    private String lxId;
	
    /**
     * Like the other dates, these two are plain strings. No check here ties them to startLxDate or
     * endLxDate.
     */
    private String loadDate;
    
    private String loadDueDate;

    
    
    
    public String getEndLxDate() {
        return endLxDate;
    }
    public void setEndLxDate(String endLxDate) {
        this.endLxDate = endLxDate;
    }
    public String getLoadDate() {
        return loadDate;
    }
    public void setLoadDate(String loadDate) {
        this.loadDate = loadDate;
    }
    public String getLoadDueDate() {
        return loadDueDate;
    }
    public void setLoadDueDate(String loadDueDate) {
        this.loadDueDate = loadDueDate;
    }
    public String getLx() {
        return lx;
    }
    public void setLx(String lx) {
        this.lx = lx;
    }
    public String getLxId() {
        return lxId;
    }
    public void setLxId(String lxId) {
        this.lxId = lxId;
    }
    public String getStartLxDate() {
        return startLxDate;
    }
    public void setStartLxDate(String startLxDate) {
        this.startLxDate = startLxDate;
    }

    public String getStates() {
        return states;
    }
    public void setStates(String states) {
        this.states = states;
    }
    public String getTotalAmt() {
        return totalAmt;
    }
    public void setTotalAmt(String totalAmt) {
        this.totalAmt = totalAmt;
    }
    public String getWhAmt() {
        return whAmt;
    }
    public void setWhAmt(String whAmt) {
        this.whAmt = whAmt;
    }
}
