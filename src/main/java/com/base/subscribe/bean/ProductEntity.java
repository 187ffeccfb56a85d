package com.base.subscribe.bean;

import com.base.subscribe.PaySdkManager;
import com.base.subscribe.manager.ProductDownTimeManager;
import com.tools.pay.entity.Sku;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

/**
 * One product as the subscribe pages show it: the sku that is displayed, its external settings and
 * the sku to pay with on each pay channel.
 */
public class ProductEntity {
    public Sku sku = new Sku();
    public SkuExternal external;
    public boolean isCurrentSelected = false;
    public boolean isXhDefaultSelected = false;
    private final Map<Integer, Sku> paySkus = new LinkedHashMap<>();

    public void putPaySku(int payChannel, Sku paySku) {
        paySkus.put(payChannel, paySku);
    }

    public Sku getPaySku(int payChannel) {
        return paySkus.get(payChannel);
    }

    /** The pay channels this product can be bought on, in the order they were added. */
    public List<Integer> supportPayChannel() {
        return new ArrayList<>(paySkus.keySet());
    }

    /** A copy whose sku is the one paid on the given channel (the shown sku when none). */
    public ProductEntity createRealPayProductEntity(int payChannel) {
        ProductEntity real = new ProductEntity();
        Sku paySku = getPaySku(payChannel);
        real.sku = paySku != null ? paySku : sku;
        real.external = external;
        real.isCurrentSelected = isCurrentSelected;
        real.isXhDefaultSelected = isXhDefaultSelected;
        real.paySkus.putAll(paySkus);
        return real;
    }

    /** Auto-renewing subscription. */
    public boolean isSubProduct() {
        return sku.getSkuType() == 2;
    }

    /** Points packs are used up, so buying one never makes a member. */
    public boolean isConsumeProduct() {
        return sku.getSkuType() == 3;
    }

    /** The discount page's price description; "" when the sku gives none. */
    public String getDisDesPrice() {
        return external != null && external.disDesPrice != null ? external.disDesPrice : "";
    }

    /** Lifetime membership (customBusinessType 4). */
    public boolean isForeverVip() {
        return PaySdkManager.INSTANCE.isForeverVipSku(sku);
    }

    public boolean isTrialSku() {
        return sku.isOnTrial();
    }

    public int getProductLevel() {
        Integer level = sku.getLevel();
        return level != null ? level : 1;
    }

    /** The renewal period word for the sku's days, e.g. 30 days gives "月". */
    public String getRenewalPeriod() {
        int days = sku.getDays();
        if (days == 7) return "周";
        if (days >= 28 && days <= 31) return "月";
        if (days >= 90 && days <= 92) return "季";
        if (days >= 365 && days <= 366) return "年";
        return days + "天";
    }

    /** True when the sku has no countdown or its countdown on the page has run out. */
    public boolean isDownTimeFinished(String page) {
        if (external == null || external.isNotTimerSku()) return true;
        final boolean[] finished = {true};
        final int interval = external.interval;
        PaySdkManager.INSTANCE.getTimerTag(sku, page, tag -> {
            finished[0] = ProductDownTimeManager.INSTANCE.isTimeEnd(tag, interval);
            return Unit.INSTANCE;
        });
        return finished[0];
    }

    /** Marks the sku's countdown on the page as run out, so isDownTimeFinished(page) is true. */
    public void setDownTimeFinished(String page) {
        PaySdkManager.INSTANCE.getTimerTag(sku, page, tag -> {
            ProductDownTimeManager.INSTANCE.setTimeEnd(tag);
            return Unit.INSTANCE;
        });
    }
}
