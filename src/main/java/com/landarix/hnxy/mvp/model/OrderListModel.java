/*
 * Holds plain public fields for one order row, with no logic; the amount is a double.
 */
package com.landarix.hnxy.mvp.model;

/** One row of app/center/get/order/list. */
public class OrderListModel {
    public String orderId;
    public String goodsName;
    public String goodsDefaultImg;
    public String skuTitle;
    public String createTime;
    public int goodsNum;
    public int status;
    public double totalAmount;
}
