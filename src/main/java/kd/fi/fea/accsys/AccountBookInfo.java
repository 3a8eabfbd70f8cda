/*
 * An org's account book as the accounting system holds it: its account table, start period and
 * base currency.
 */
package kd.fi.fea.accsys;

public class AccountBookInfo {
    private Long accountTableId;

    private Long startPeriodId;

    private Long baseCurrencyId;

    public Long getAccountTableId() {
        return accountTableId;
    }

    public void setAccountTableId(Long accountTableId) {
        this.accountTableId = accountTableId;
    }

    public Long getStartPeriodId() {
        return startPeriodId;
    }

    public void setStartPeriodId(Long startPeriodId) {
        this.startPeriodId = startPeriodId;
    }

    public Long getBaseCurrencyId() {
        return baseCurrencyId;
    }

    public void setBaseCurrencyId(Long baseCurrencyId) {
        this.baseCurrencyId = baseCurrencyId;
    }
}
