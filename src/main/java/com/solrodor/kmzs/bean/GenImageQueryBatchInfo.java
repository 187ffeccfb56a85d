/*
 * Pairs a batch id with the list of query results for the tasks in that batch.
 */
package com.solrodor.kmzs.bean;

import java.util.ArrayList;
import java.util.List;

public class GenImageQueryBatchInfo {
    public long batchId; // 批次id
    public List<GenImageQueryInfo> tasks = new ArrayList<>();
}
