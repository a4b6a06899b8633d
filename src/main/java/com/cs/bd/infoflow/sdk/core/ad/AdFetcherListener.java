package com.cs.bd.infoflow.sdk.core.ad;

/**
 * tryConsume runs while the AdFetcher lock is held. Returning true takes the ad and starts the
 * next load.
 */
public interface AdFetcherListener {

    /**
     * 尝试消耗掉广告
     *
     * @param adViewRequester 消耗掉一个广告
     * @return 是否成功消耗掉
     */
    boolean tryConsume(AdViewRequester adViewRequester);

    /**
     * 当广告结束时
     *
     * @param adViewRequester 对应的广告
     */
    void onAdFinished(AdViewRequester adViewRequester);

}
