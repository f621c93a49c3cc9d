package com.tapjoy;

/**
 * Stand-in for TJGetCurrencyBalanceListener of the Tapjoy ads SDK, which no package registry
 * serves: only the members that the project calls.
 */
public interface TJGetCurrencyBalanceListener {
    void onGetCurrencyBalanceResponse(String currencyName, int balance);

    void onGetCurrencyBalanceResponseFailure(String error);
}
