/*
 * Reads account book information from the accounting system.
 */
package kd.fi.fea.accsys;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class AccSysUtil {

    /**
     * Reads the org's account book of the book type, or null when there is none. A book serves
     * every period from its start period on, so the period does not narrow the search.
     */
    public static AccountBookInfo getBookFromAccSys(Long orgId, Long bookType, Long periodId) {
        QFilter[] filters = new QFilter[]{new QFilter("org", "=", orgId), new QFilter("bookstype", "=", bookType)};
        DynamicObject book = QueryServiceHelper.queryOne("gl_accountbook", "accounttable, startperiod, basecurrency", filters);
        if (book == null) {
            return null;
        }
        AccountBookInfo bookInfo = new AccountBookInfo();
        bookInfo.setAccountTableId(book.getLong("accounttable"));
        bookInfo.setStartPeriodId(book.getLong("startperiod"));
        bookInfo.setBaseCurrencyId(book.getLong("basecurrency"));
        return bookInfo;
    }
}
