/*
 * Groups a LastOneBuy and a NowOneBuy in one serializable holder. Both start null and are read or
 * replaced independently through plain accessors.
 */
package com.yn.yjt.model;

import java.io.Serializable;

/**
 * 一元抢购
 */
public class OneBuyModel implements Serializable
{
    private LastOneBuy lastOneBuy;
    private NowOneBuy nowOneBuy;

    public LastOneBuy getLastOneBuy()
    {
        return lastOneBuy;
    }

    public void setLastOneBuy(LastOneBuy lastOneBuy)
    {
        this.lastOneBuy = lastOneBuy;
    }

    public NowOneBuy getNowOneBuy()
    {
        return nowOneBuy;
    }

    public void setNowOneBuy(NowOneBuy nowOneBuy)
    {
        this.nowOneBuy = nowOneBuy;
    }

}
