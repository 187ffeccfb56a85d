/*
 * After a task completes, turns its outcome into a MethodInvocation record and posts it to the
 * ApiManager's handler as message 18. This happens only when reporting is on and a client is
 * registered under clientKey. Outcome codes: success gives 0 and 0, cancellation 100 and -1, an
 * ApiStatusException its status code and its connection-result code (or -1 without one), and any
 * other failure 101 and -1.
 */
package unnamed;

import android.os.Handler;
import android.os.SystemClock;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.MethodInvocation;

public final class MethodInvocationReporter implements ResultListener {
    public final ApiManager client;
    public final int apiId;
    public final CacheKey clientKey;
    public final long startTime;
    public final long endTime;

    public MethodInvocationReporter(ApiManager apiManager, int i, CacheKey cacheKey, long j, long j2) {
        this.client = apiManager;
        this.apiId = i;
        this.clientKey = cacheKey;
        this.startTime = j;
        this.endTime = j2;
    }

    @Override
    public final void reportResult(TaskState taskState) {
        // While reporting is off, nothing is built or sent.
        if (!this.client.isReportingEnabled()) {
            return;
        }
        ClawPptHelper.getInstance().getClass();
        ApiManager apiManager = this.client;
        // The client is found by the CacheKey given at construction; with no entry, nothing is
        // reported.
        ApiClientEntry entry = (ApiClientEntry) apiManager.apiClients.get(this.clientKey);
        if (entry != null) {
            BaseApiClient apiClient = entry.client;
            // entry.client is declared as BaseApiClient, so this check only drops a null client.
            if (apiClient instanceof BaseApiClient) {
                // A positive startTime turns timing on. The record then gets startTime, the
                // current wall-clock time, and elapsedRealtime minus endTime as the duration; for
                // example, endTime 1000 and elapsedRealtime 1250 give 250. Otherwise the record
                // gets 0, 0 and -1.
                int i = this.startTime > 0 ? 1 : 0;
                int i2 = apiClient.clientCode;
                ApiManager manager = this.client;
                int i3;
                int i4;
                if (taskState.isSuccessful()) {
                    i3 = 0;
                    i4 = 0;
                } else if (taskState.canceled) {
                    i4 = -1;
                    i3 = 100;
                } else {
                    Exception exception;
                    // The exception is read under the task's lock.
                    synchronized (taskState.lock) {
                        exception = taskState.exception;
                    }
                    if (exception instanceof ApiStatusException) {
                        Status status = ((ApiStatusException) exception).status;
                        i3 = status.b;
                        ConnectionResult connectionResult = status.e;
                        i4 = connectionResult == null ? -1 : connectionResult.b;
                    } else {
                        i3 = 101;
                        i4 = -1;
                    }
                }
                int elapsedRealtime;
                long j;
                long currentTimeMillis;
                if (i != 0) {
                    j = this.startTime;
                    currentTimeMillis = System.currentTimeMillis();
                    elapsedRealtime = (int) (SystemClock.elapsedRealtime() - this.endTime);
                } else {
                    j = 0;
                    currentTimeMillis = 0;
                    elapsedRealtime = -1;
                }
                MethodInvocation methodInvocation = new MethodInvocation(this.apiId, i3, i4, j, currentTimeMillis, null, null, i2, elapsedRealtime);
                Handler handler = manager.handler;
                handler.sendMessage(handler.obtainMessage(18, new InvocationMessage(methodInvocation, 0, 5000, 100)));
                return;
            }
        }
    }
}
