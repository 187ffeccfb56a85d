/*
 * Builds RPC proxies for the bug-track message and data report services from one shared
 * configuration. The constructor passes str to the config's a. It hands the context to h, then
 * calls h's a with each service interface and that same config, and stores the two returned
 * services.
 */
package unnamed;

import android.content.Context;

import com.alipay.android.phone.mrpc.core.ab;
import com.alipay.android.phone.mrpc.core.h;
import com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService;
import com.alipay.tscenter.biz.rpc.report.general.DataReportService;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

public final class ReportServiceClient {
    public static ReportServiceClient instance;
    public static DataReportResult lastReport;
    public BugTrackMessageService bugTrackService = null;
    public DataReportService dataReportService = null;

    public ReportServiceClient(Context context, String str) {
        ab rpcConfig = new ab();
        rpcConfig.a(str);
        h rpcFactory = new h(context);
        this.bugTrackService = rpcFactory.a(BugTrackMessageService.class, rpcConfig);
        this.dataReportService = rpcFactory.a(DataReportService.class, rpcConfig);
    }
}
