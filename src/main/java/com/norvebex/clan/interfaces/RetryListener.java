package com.norvebex.clan.interfaces;

/**
 * DialogHelper.showRetryDialog calls onRetry when the user asks to repeat the failed request.
 */
public interface RetryListener {
    void onRetry();
}
