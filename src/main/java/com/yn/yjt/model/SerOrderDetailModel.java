/*
 * Declares five private fields describing one sub-order attribute, with no methods of its own.
 */
package com.yn.yjt.model;

/**
 * 子订单详情
 */
public class SerOrderDetailModel
{
    private String valiType;
    private String isTransact;
    
    private String attrKey;
    private String attrValue;
    private int itemType;    //类型：0-input-- &&  1-select ==>> 如果id不为空,code无值,可能是二级联动
}
