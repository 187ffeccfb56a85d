// Stand-in for the iFlytek SparkChain SDK (com.iflytek.sparkchain.core.ist): the callbacks IST hands its results to.
package com.iflytek.sparkchain.core.ist;

public interface ISTCallbacks {
    void onResult(IST.ISTResult result, Object usrContext);

    void onError(IST.ISTError error, Object usrContext);

    void onProcess(String result, Object usrContext);
}
