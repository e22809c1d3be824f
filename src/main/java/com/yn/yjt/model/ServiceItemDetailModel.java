/*
 * Describes one attribute of a service-item sub-order: key, value, type code, validation type and
 * a transact flag. isInputType turns the string type code into a yes-or-no answer. toString prints
 * every field except attrValue.
 */
package com.yn.yjt.model;

import java.io.Serializable;

/**
 * 服务项子订单详情
 */
public class ServiceItemDetailModel implements Serializable
{
    private static final long serialVersionUID = 1L;
    private String attrKey;
    private String itemType;    //类型：0-input-- &&  1-select ==>> 如果id不为空,code无值,可能是二级联动
    private String valiType;
    private String attrValue;
    private boolean transact;

    /**
     * Static accessor for the serial id constant; it needs no instance and returns 1 on every
     * call.
     */
    public static long getSerialversionuid()
    {
        return serialVersionUID;
    }

    @Override
    public String toString()
    {
        return "ServiceItemDetail [attrKey=" + attrKey + ", itemType=" + itemType + ", transact=" + transact + ", valiType="
                + valiType + "]";
    }

    public String getAttrKey()
    {
        return attrKey;
    }

    public void setAttrKey(String attrKey)
    {
        this.attrKey = attrKey;
    }

    public String getItemType()
    {
        return itemType;
    }

    public void setItemType(String itemType)
    {
        this.itemType = itemType;
    }

    public String getValiType()
    {
        return valiType;
    }

    public void setValiType(String valiType)
    {
        this.valiType = valiType;
    }

    public String getAttrValue()
    {
        return attrValue;
    }

    public void setAttrValue(String attrValue)
    {
        this.attrValue = attrValue;
    }

    public boolean isTransact()
    {
        return transact;
    }

    public void setTransact(boolean transact)
    {
        this.transact = transact;
    }

    /**
     * True only for the exact string "0". Null gives false without a NullPointerException because
     * of the first check, and "1", " 0" or "00" all give false.
     */
    public boolean isInputType()
    {
        return this.itemType != null && this.itemType.equals("0");
    }

}
