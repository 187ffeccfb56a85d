package unnamed;

/**
 * MultiTaskRunnable's types 3 and 4 (and any other unmatched type): copies of the crash SDK's own
 * tasks, which only the SDK itself constructs. Out of the build: they call the SDK's package-private
 * members.
 */
final class MultiTaskRunnableLibraryCopy {
    static void run(int type, Object reference) {
        switch (type) {
            case 3:
                com.tencent.bugly.proguard.au.a((com.tencent.bugly.proguard.au) reference);
                return;
            // Type 4 and any other unmatched type land here.
            default:
                long currentTimeMillis = System.currentTimeMillis();
                com.tencent.bugly.proguard.r buglyTask = (com.tencent.bugly.proguard.r) reference;
                // While the current time is earlier than the value from r.b, the same task is
                // posted again. The delay is the remaining gap plus 5000 ms, so a value of 12000
                // at time 10000 gives 7000 ms.
                if (currentTimeMillis < com.tencent.bugly.proguard.r.b(buglyTask)) {
                    com.tencent.bugly.proguard.ak.a().a(new MultiTaskRunnable(4, buglyTask), (com.tencent.bugly.proguard.r.b(buglyTask) - currentTimeMillis) + 5000L);
                    return;
                }
                buglyTask.a(3, false);
                buglyTask.a();
                return;
        }
    }
}
