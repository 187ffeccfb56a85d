/*
 * Runs one step of two upload cycles, the ad-track report and the behavior report, chosen by the
 * constructor's action code. Each cycle pairs a sender with a reset: action 7 builds and sends a
 * report batch and sets ReportDispatcher.sequencing, and action 6 clears it and posts the timeout
 * runnable 30 seconds later. Action 4 sends a behavior batch and sets CommonUtils.reportScheduled,
 * and action 2 clears it and posts the heartbeat 30 seconds later. The flags make a sender skip
 * while its previous batch is still marked in flight.
 */
package unnamed;

import android.app.Application;
import android.text.TextUtils;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

/**
 * Runs one step of the report or behavior upload cycles, picked by action. Any code not listed
 * below (not 2, 4, 5, 6 or 7; 0 and 1 are in ReportTaskUnwired.java) flushes ReportDispatcher.
 */
public final class ReportTask implements Runnable {
  public final int action;

  public ReportTask(int action) {
    this.action = action;
  }

  @Override
  public void run() {
    // The default label sits between cases, but switch matching does not depend on order, so only
    // codes without a case reach it.
    switch (action) {
      case 6:
        ReportDispatcher.sequencing = false;
        ReportDispatcher.handler.postDelayed(ReportDispatcher.timeoutRunnable, 30000);
        break;
      default:
        ReportDispatcher.flush();
        break;
      case 7:
        // While a batch is marked in flight, the step returns without querying, sending or posting
        // anything.
        final boolean isDuplicate = ReportDispatcher.sequencing;
        if (isDuplicate) {
          AndroidUtils.logDebug("Pre report is requesting, will pending");
          return;
        }

        ArrayList<EventRecord> records = AnalyticsClient.getInstance(AnalyticsConfig.application).queryEvents("report_event", "20");
        if (records.isEmpty()) {
          AndroidUtils.logDebug("The report data is empty");
          return;
        }

        String uri;
        Application app = AnalyticsConfig.application;
        StringBuilder builder = new StringBuilder();
        AppConfig appConfig = AnalyticsConfig.appConfig;
        // The configured baseUrl wins; a null config or an empty URL falls back to
        // ServerHosts.reportBase(), and "/adtrack" is appended either way.
        String baseUrl = null;
        if (appConfig != null) {
          baseUrl = appConfig.baseUrl;
        }
        boolean empty = TextUtils.isEmpty(baseUrl);
        if (empty) {
          baseUrl = ServerHosts.reportBase();
        }
        builder.append(baseUrl);
        builder.append("/adtrack");
        String reqKey = builder.toString();
        uri = RequestParams.buildUrlWithParams(app, reqKey);

        // Ids are collected in the same order as the maps, so IdProviderAdapter(17, ...) receives
        // exactly the records in this batch.
        ArrayList<Long> targetIds = new ArrayList<>();
        List<Map<String, Object>> postParamList = new ArrayList<>();
        final ListIterator<EventRecord> it = records.listIterator();
        while (it.hasNext()) {
          EventRecord record = it.next();
          Map<String, Object> data = new HashMap<>();
          data.put("key", record.key);
          data.put("ts", record.timestamp);
          Map<String, String> ext = record.ext;
          if (ext != null) {
            data.put("ext", ext);
          }

          // A null config yields the empty string here, so jchannel is only added when a non-empty
          // channel is configured.
          boolean hasChannel = !TextUtils.isEmpty(AnalyticsConfig.appConfig != null ? AnalyticsConfig.appConfig.channel : "");
          if (hasChannel) {
            String channel = "";
            AppConfig appConfig2 = AnalyticsConfig.appConfig;
            if (appConfig2 != null) {
              channel = appConfig2.channel;
            }
            data.put("jchannel", channel);
          }

          // The counter maps are fetched with the same keys for every record, not per record.
          // Example sum: {d1: {a: 2, b: 3}, d2: {a: 1}} gives ad_s_count 6; a null inner value
          // would throw on unboxing.
          Map<String, Map<String, Integer>> adShows = DispatcherProvider.getCounterMap("key_ad_show_counter_map");
          if (adShows != null) {
            data.put("ad_s", adShows);
            // total of all nested counts
            int sum = 0;
            final Set<Map.Entry<String, Map<String, Integer>>> entries = adShows.entrySet();
            Iterator<Map.Entry<String, Map<String, Integer>>> showIterator = entries.iterator();
            while (showIterator.hasNext()) {
              Map<String, Integer> dayData = showIterator.next().getValue();
              Set<Map.Entry<String, Integer>> items = dayData.entrySet();
              Iterator<Map.Entry<String, Integer>> valueIterator = items.iterator();
              while (valueIterator.hasNext()) {
                sum += valueIterator.next().getValue();
              }
            }
            data.put("ad_s_count", sum);
          }

          // Click counters are totalled the same way into ad_c_count.
          Map<String, Map<String, Integer>> adClicks = DispatcherProvider.getCounterMap("key_ad_click_counter_map");
          if (adClicks != null) {
            data.put("ad_c", adClicks);
            int sum2 = 0;
            final Set<Map.Entry<String, Map<String, Integer>>> clickEntries = adClicks.entrySet();
            Iterator<Map.Entry<String, Map<String, Integer>>> clickIterator = clickEntries.iterator();
            while (clickIterator.hasNext()) {
              Map<String, Integer> dayData2 = clickIterator.next().getValue();
              Set<Map.Entry<String, Integer>> clickItems = dayData2.entrySet();
              Iterator<Map.Entry<String, Integer>> clickValueIterator = clickItems.iterator();
              while (clickValueIterator.hasNext()) {
                sum2 += clickValueIterator.next().getValue();
              }
            }
            data.put("ad_c_count", sum2);
          }

          postParamList.add(data);
          targetIds.add(record.id);
        }

        JSONArray postParamArray = new JSONArray(postParamList);
        AppLogReporter reporter = new AppLogReporter(uri, postParamArray, new IdProviderAdapter(17, targetIds));
        // The flag is set before flushQueue, so a ReportTask(7) run during the send is skipped;
        // only action 6 in this class clears it.
        ReportDispatcher.sequencing = true;
        reporter.flushQueue();
        break;
      case 4:
        // Same in-flight guard as action 7, using CommonUtils.reportScheduled for behavior
        // batches.
        final boolean isDuplicates = CommonUtils.reportScheduled;
        if (isDuplicates) {
          AndroidUtils.logDebug("Pre behavior report is requesting, will pending");
          return;
        }

        ArrayList<EventRecord> behaviorRecords = AnalyticsClient.getInstance(AnalyticsConfig.application).queryEvents("behavior_event", "5");
        if (behaviorRecords.isEmpty()) {
          AndroidUtils.logDebug("The behavior report data is empty");
          return;
        }

        ArrayList<Long> behaviorTargetIds = new ArrayList<>();
        List<Map<String, Object>> behaviorPostList = new ArrayList<>();
        final ListIterator<EventRecord> eventIt = behaviorRecords.listIterator();
        while (eventIt.hasNext()) {
          EventRecord r = eventIt.next();
          Map<String, Object> params = new HashMap<>();
          params.put("eventId", r.key);
          Map<String, String> eventExt = r.ext;
          if (eventExt != null) {
            params.put("attributes", eventExt);
          }
          // putAll runs after eventId and attributes are set, so a request parameter with either
          // key would replace the record's value.
          Map<String, Object> requestParams = (Map) RequestParams.buildRequestParams(AnalyticsConfig.application);
          params.putAll(requestParams);
          behaviorPostList.add(params);
          behaviorTargetIds.add(r.id);
        }

        JSONArray behaviorJsonArray = new JSONArray(behaviorPostList);
        // Behavior batches go to ServerHosts.eventBase() as given, without the base-URL override
        // or path that the report cycle uses.
        AppLogReporter behaviorReporter = new AppLogReporter(ServerHosts.eventBase(), behaviorJsonArray, new ActionDispatcher(14, behaviorTargetIds));
        CommonUtils.reportScheduled = true;
        behaviorReporter.flushQueue();
        break;
      case 2:
        CommonUtils.reportScheduled = false;
        CommonUtils.behaviorHandler.postDelayed(CommonUtils.heartbeatTask, 30000);
        break;
      case 5:
        CommonUtils.startBehaviorReport();
        break;
    }
  }
}
