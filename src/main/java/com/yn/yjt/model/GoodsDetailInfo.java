/*
 * Holds one product's detail as a plain serializable bean: identifiers, name, images, prices, flag
 * and count fields, link strings and a list of Specifications entries, each a named option group
 * with its item list. Every accessor just reads or replaces one field, so there is no required
 * call order, and any field not set stays null for objects or 0 for ints. Prices and links are
 * kept as text with no parsing or checking here.
 */
package com.yn.yjt.model;

import java.io.Serializable;
import java.util.List;

/**
 * 商品详情
 */
public class GoodsDetailInfo implements Serializable
{

	/**
	 * Fixed serial id keeps serialized instances readable while the class shape is unchanged;
	 * Specifications declares its own separate constant.
	 */
	private static final long serialVersionUID = -2110088226879892311L;
	
	private String productId;	//商品大类id
	private String productNo;
	private String specInfo;
	private String goodsId;
	private String goodsName;
	private String image;	//首页显示图
	private List<String> ad_img;	//广告图
	/**
	 * Both prices are strings, so comparing them as text gives wrong answers: "9.90" sorts after
	 * "10.00" because '9' is greater than '1', and the caller has to parse them first.
	 */
	private String curPrice;
	private String srcPrice;
	private int isFavor;	//是否收藏
	private int salNum;		//销售数量
	private int store_nums;	//库存数量
	private int is_del;		//是否有库存（1-无库存）
	private String commentsUrl;	//商品评价地址
	private List<Specifications> spec_array;
	private String goodsDetailUrl;
	
	/**
	 * Non-static inner class, so each instance can only be created through an enclosing
	 * GoodsDetailInfo and holds a reference to it; serializing one therefore also serializes that
	 * outer object.
	 */
	public class Specifications implements Serializable
	{
		private static final long serialVersionUID = -2110088226879892312L;
		
		private String configureName;
		/**
		 * The item list is stored and returned by reference, so edits the caller makes to its list
		 * show through here.
		 */
		private List<String> configureItem;
		private String configureId;
		public String getConfigureName()
		{
			return configureName;
		}
		public void setConfigureName(String configureName)
		{
			this.configureName = configureName;
		}
		public List<String> getConfigureItem()
		{
			return configureItem;
		}
		public void setConfigureItem(List<String> configureItem)
		{
			this.configureItem = configureItem;
		}
		public String getConfigureId()
		{
			return configureId;
		}
		public void setConfigureId(String configureId)
		{
			this.configureId = configureId;
		}
	}

	public String getProductId()
	{
		return productId;
	}

	public void setProductId(String productId)
	{
		this.productId = productId;
	}

	public String getProductNo()
	{
		return productNo;
	}

	public void setProductNo(String productNo)
	{
		this.productNo = productNo;
	}

	public String getSpecInfo()
	{
		return specInfo;
	}

	public void setSpecInfo(String specInfo)
	{
		this.specInfo = specInfo;
	}

	public String getGoodsId()
	{
		return goodsId;
	}

	public void setGoodsId(String goodsId)
	{
		this.goodsId = goodsId;
	}

	public String getGoodsName()
	{
		return goodsName;
	}

	public void setGoodsName(String goodsName)
	{
		this.goodsName = goodsName;
	}

	public String getImage()
	{
		return image;
	}

	public void setImage(String image)
	{
		this.image = image;
	}
	
	public List<String> getAd_img()
	{
		return ad_img;
	}

	/**
	 * Stores the given list itself, not a copy, and setSpec_array does the same.
	 */
	public void setAd_img(List<String> ad_img)
	{
		this.ad_img = ad_img;
	}

	public String getCurPrice()
	{
		return curPrice;
	}

	public void setCurPrice(String curPrice)
	{
		this.curPrice = curPrice;
	}

	public String getSrcPrice()
	{
		return srcPrice;
	}

	public void setSrcPrice(String srcPrice)
	{
		this.srcPrice = srcPrice;
	}

	public int getIsFavor()
	{
		return isFavor;
	}

	public void setIsFavor(int isFavor)
	{
		this.isFavor = isFavor;
	}

	public int getSalNum()
	{
		return salNum;
	}

	public void setSalNum(int salNum)
	{
		this.salNum = salNum;
	}
	
	public int getStore_nums()
	{
		return store_nums;
	}

	public void setStore_nums(int store_nums)
	{
		this.store_nums = store_nums;
	}

	public int getIs_del()
	{
		return is_del;
	}

	public void setIs_del(int is_del)
	{
		this.is_del = is_del;
	}

	public String getCommentsUrl()
	{
		return commentsUrl;
	}

	public void setCommentsUrl(String commentsUrl)
	{
		this.commentsUrl = commentsUrl;
	}

	public List<Specifications> getSpec_array()
	{
		return spec_array;
	}

	public void setSpec_array(List<Specifications> spec_array)
	{
		this.spec_array = spec_array;
	}

	public String getGoodsDetailUrl()
	{
		return goodsDetailUrl;
	}

	public void setGoodsDetailUrl(String goodsDetailUrl)
	{
		this.goodsDetailUrl = goodsDetailUrl;
	}
	
}
