/*
 * Plain record of a chat model's code and icon, with the optimum flag held as an int.
 */
package com.solrodor.kmzs.bean;

public class ChatModelRecordObj {

    public String code;
    public String icon;

    //是否是最优模型
    public int isOptimum;

}
