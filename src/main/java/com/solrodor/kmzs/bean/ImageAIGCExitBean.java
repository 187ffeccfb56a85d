/*
 * Seven capitalised string fields preset to default values, with the reserved and ID fields
 * starting empty.
 */
package com.solrodor.kmzs.bean;

/**
 * AIGC 内容标识字段
 */
public class ImageAIGCExitBean {


    public String Label = "1";
    public String ContentProducer = "0011900000000000EXAMPLE0000";
    public String ContentPropagator = "0011900000000000EXAMPLE0000";
    public String ReservedCode1 = "";
    public String ReservedCode2 = "";
    public String ProduceID = "";
    public String PropagateID = "";
}
