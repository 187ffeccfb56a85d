/*
 * Holds product display and pricing settings: button texts, point amounts, discount and channel
 * choices, and multi-language titles. Every field has a default, so keys that are absent keep
 * these starting values.
 */
package com.solrodor.kmzs.bean;

import com.google.gson.annotations.SerializedName;

public class ProductExternalInfo {
    /**
     * Pairs an English and a Chinese string. Both start empty, so pointsTitle and pointsDes are
     * never null until reassigned.
     */
    public static class MultiLanguageText {
        public String en = "";
        public String zh = "";
    }

    public String btnTag = "";
    public String btnText = "";
    public String skuTopScript="";
    /**
     * Defaults to 1, not 0 like most numeric fields here.
     */
    public int averagePriceUnit =1;
    public int countdown = 0;
    /**
     * Defaults to -1, unlike countdown, which starts at 0.
     */
    public int interval = -1;
    public int isReplaceDes = 0;                          //是否启用 多语言描述 isReplaceDes=1 则启用
    public long firstPurchasePoints = 0;                  //首次购买
    public long renewalPoints = 0;                        //续费购买
    public long discountPoints = 0;                       //优惠积分
    public long nonMemberPoints = 0;                      //非会员
    public long weeklyMonthlyMemberPoints = 0;            //周/月
    /**
     * The only points field with a non-zero default. Annual members get 100 when the value is not
     * supplied.
     */
    public long annualMemberPoints = 100;                 //年会员
    public MultiLanguageText pointsTitle = new MultiLanguageText();
    public MultiLanguageText pointsDes = new MultiLanguageText();
    /**
     * Defaults to 2 when not supplied.
     */
    public int openDiscountType = 2;
    public int payChannelSelected = 0;
    /**
     * Maps the snake_case JSON key sku_title onto this camelCase field. The other three sku fields
     * below are mapped the same way.
     */
    @SerializedName("sku_title")
    public String skuTitle = "";                //商品的 title
    @SerializedName("sku_title_p")
    public String skuTitleP = "";                //支付页的 title
    @SerializedName("sku_desp")
    public String skuDesp = "";                //商品的副标题
    @SerializedName("sku_desp_p")
    public String skuDespP = "";                //支付页的 描述 副标题
}
