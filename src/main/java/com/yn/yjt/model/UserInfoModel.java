/*
 * Holds a member's profile: identity, contact, household and land details, plus two membership
 * flags and a login account. Every field starts null or false, and the accessors only read or
 * replace it. reset clears some fields back to null and leaves the rest. toString joins most
 * fields into one string with no separators.
 */
package com.yn.yjt.model;

import java.io.Serializable;

public class UserInfoModel implements Serializable
{
    private static final long serialVersionUID = 1L;
    /**
     * Each String field is set to null explicitly, the same value Java gives a field with no
     * initializer.
     */
    private String userId = null; //ID
    private String name = null; //昵称
    private String idCard = null; //身份证号
    private String tel = null;//联系电话
    private String area = null;//地址
    private String cooperationName = null;// 合作社名
    private String cooperationNumber = null; //合作社编号
    private String memberNum = null; //会员数
    private String contactAddr = null;//联系地址
    private String sex = null ; //性别
    private String cultural = null ; //文化程度
    private String occupation = null ; //职业
    private String income = null ; //年收入
    private String politics = null ; //政治面貌
    /**
     * reset keeps the land type fields but clears their size fields, cultureScale and landNumber,
     * so after reset a type can remain with no size.
     */
    private String cultureType = null; // 耕地
    private String cultureScale = null; // 耕地 面积
    private String landType = null; // 林地
    private String landNumber = null; // 林地面积
    private boolean isMember = false;//是否会员
    private boolean isMemberRep = false;//是否联采成员
    /**
     * loginAccount is neither cleared by reset nor included in toString.
     */
    private String loginAccount = null ; // 登陆帐号 

    public String getLoginAccount()
    {
		return loginAccount;
	}

	public void setLoginAccount(String loginAccount)
	{
		this.loginAccount = loginAccount;
	}

	/**
	 * Concatenates 18 fields in order with no separators, so unset fields appear as the text null.
	 * For example, userId "7" with every other field null gives "7" followed by 17 copies of
	 * "null". loginAccount and both boolean flags are left out.
	 */
	@Override
    public String toString()
    {
        String ss = userId + name + idCard + tel + area + cooperationName + cooperationNumber + memberNum + contactAddr + sex + cultural + occupation + income + politics + cultureType + cultureScale + landType + landNumber;
        return ss;
    }
    
    public String getName()
    {
        return name;
    }
    public void setName(String name)
    {
        this.name = name;
    }

    public String getTel()
    {
        return tel;
    }
    public void setTel(String tel)
    {
        this.tel = tel;
    }
    public String getCultureType()
    {
        return cultureType;
    }
    public void setCultureType(String cultureType)
    {
        this.cultureType = cultureType;
    }
    public String getLandType()
    {
        return landType;
    }
    public void setLandType(String landType)
    {
        this.landType = landType;
    }
    /**
     * The boolean accessors use is/set and drop the is prefix, so bean-style tools see properties
     * named member and memberRep.
     */
    public boolean isMember()
    {
        return isMember;
    }
    public void setMember(boolean isMember)
    {
        this.isMember = isMember;
    }
    
    /**
     * Sets nine fields to null: userId, area, name, contactAddr, tel, memberNum, cultureScale,
     * landNumber and idCard. cooperationName, cooperationNumber, sex, cultural, occupation,
     * income, politics, cultureType, landType, loginAccount and both boolean flags keep their
     * values, so a fully blank profile needs those cleared separately or a new instance.
     */
    public void reset()
    {
        this.userId = null; //ID
        this.area = null;//地址
        this.name = null; //昵称
        this.contactAddr = null;//contact address	
        this.tel = null;//联系电话
        this.memberNum = null; // 会员数
        this.cultureScale = null; // 耕地 面积
        this.landNumber = null; // 林地面积
        this.idCard = null;
    }

    public String getUserId()
    {
        return userId;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

   
    public String getArea()
    {
        return area;
    }

    public void setArea(String area)
    {
        this.area = area;
    }

    public String getContactAddr()
    {
        return contactAddr;
    }

    public void setContactAddr(String contactAddr)
    {
        this.contactAddr = contactAddr;
    }

    public String getMemberNum()
    {
        return memberNum;
    }

    public void setMemberNum(String memberNum)
    {
        this.memberNum = memberNum;
    }

    public String getCultureScale()
    {
        return cultureScale;
    }

    public void setCultureScale(String cultureScale)
    {
        this.cultureScale = cultureScale;
    }

    public String getLandNumber()
    {
        return landNumber;
    }

    public void setLandNumber(String landNumber)
    {
        this.landNumber = landNumber;
    }

    public String getIdCard()
    {
        return idCard;
    }

    public void setIdCard(String idCard)
    {
        this.idCard = idCard;
    }

    public String getCooperationName()
    {
        return cooperationName;
    }

    public void setCooperationName(String cooperationName)
    {
        this.cooperationName = cooperationName;
    }

    public boolean isMemberRep()
    {
        return isMemberRep;
    }

    public void setMemberRep(boolean isMemberRep)
    {
        this.isMemberRep = isMemberRep;
    }

    public String getCooperationNumber()
    {
        return cooperationNumber;
    }

    public void setCooperationNumber(String cooperationNumber)
    {
        this.cooperationNumber = cooperationNumber;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getCultural() {
        return cultural;
    }

    public void setCultural(String cultural) {
        this.cultural = cultural;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getPolitics() {
        return politics;
    }

    public void setPolitics(String politics) {
        this.politics = politics;
    }
    
    
    
}
