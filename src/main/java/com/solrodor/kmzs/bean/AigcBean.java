/*
 * createAigcBean builds the nested AIGC object and puts the same produceId into both ProduceID and
 * PropagateID.
 */
package com.solrodor.kmzs.bean;

public class AigcBean {
    public ImageAIGCExitBean AIGC;

    public static AigcBean createAigcBean(String produceId) {
        AigcBean bean = new AigcBean();
        ImageAIGCExitBean aigc = new ImageAIGCExitBean();
        aigc.ProduceID = produceId;
        aigc.PropagateID = produceId;
        bean.AIGC = aigc;
        return bean;
    }
}
