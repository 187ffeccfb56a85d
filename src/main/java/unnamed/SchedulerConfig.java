/*
 * Immutable pairing of a clock and per-priority retry settings that computes the next retry delay.
 * The delay grows by powers of three with the attempt count. It is raised to at least the time
 * left until the event's earliest run and capped at the priority's maxDelay. A clock that is not a
 * ClockSource, or a priority missing from values, makes a fail with an exception.
 */
package unnamed;

import java.util.Map;

/**
 * 上传定时任务的配置
 * 重试时间相关
 */
public final class SchedulerConfig {
    /**
     * 时钟
     */
    public final Logger3 clock;
    /**
     * 优先级对应的配置参数
     * key 为优先级 EventPriority
     * value 为优先级对应的配置 PriorityConfig
     */
    public final Map values;

    public SchedulerConfig(Logger3 clock, Map values) {
        if (clock == null) {
            throw new NullPointerException("Null clock");
        } else {
            this.clock = clock;
            if (values == null) {
                throw new NullPointerException("Null values");
            } else {
                this.values = values;
            }
        }
    }

    /**
     * 根据优先级和重试次数动态计算下一次重试时间
     * @param priority 优先级
     * @param l 事件最小执行时间
     * @param i 重试次数
     * @return 计算结果与最小间隔中的较大值，且不超过该优先级的最大延迟
     */
    public final long a(EventPriority priority, long l, int i) {
        // 最小间隔 = 事件最小执行时间 - 当前时间
        long l1 = l - ((ClockSource) this.clock).nowMillis();
        // 优先级对应的重试配置
        PriorityConfig config = (PriorityConfig) this.values.get(priority);
        long delta = config.delta;


        /* 最小延迟时间 */
        long l2;
        // Example: delta 30000 and i 2 make log 10000 / log 30000 less than 1, so the factor is 1
        // and the delay is 3*30000 = 90000. That value stands unless the time to the earliest run
        // is larger or maxDelay is smaller. For i 1 the log of zero is negative infinity, so the
        // factor is 1 and the delay is delta.
        if (config.delta > 1L) {
            l2 = delta;
        }
        else {
            // Only the log base uses 2. With delta 1 and i 3 the factor is log 10000 / log 4,
            // about 6.64, giving 9*1*6.64, truncated to 59.
            l2 = 2L;
        }
        /*
        * 倍数 = max(1, log(10000) / log(l2 * (i - 1)))
        */
        double max = Math.max(1.0, Math.log(10000.0) / Math.log(l2 * (i - 1)));
        /*
        * 延迟 = 3^(i-1) * 基础延迟 * 倍数
        * 不小于最小间隔 l1，不大于最大延迟
        */
        return Math.min(Math.max((long)((double)(Math.pow(3.0, (double)(i - 1))) * (double)delta * max), l1), config.maxDelay);
    }

    @Override
    public final boolean equals(Object obj) {
        boolean flag = true;
        if(obj == this)
            return true;
        if((obj instanceof SchedulerConfig) == false)
            return false;
        SchedulerConfig other = (SchedulerConfig)obj;
        Logger3 otherClock = other.clock;
        if(clock.equals(otherClock))
            if(values.equals(other.values))
                return flag;
        flag = false;
        return flag;
    }

    @Override
    public final int hashCode() {
        // 0xf4243 equals 1000003, the same multiplier applied to the clock hash.
        return (clock.hashCode() ^ 0xf4243) * 1000003 ^ values.hashCode();
    }

    @Override
    public final String toString() {
        return "SchedulerConfig{clock=" + clock + ", values=" + values + "}";
    }
}
