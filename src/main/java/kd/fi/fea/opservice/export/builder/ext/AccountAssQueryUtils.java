/*
 * Query filters on account versions (bd_accountview) for the export handles.
 */
package kd.fi.fea.opservice.export.builder.ext;

import java.util.HashSet;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class AccountAssQueryUtils {

    /**
     * Keeps the account versions begun by the end date of the given period, so that the largest
     * id of each master account is the version in force then.
     */
    public static Set<QFilter> getAccountAssVersionFilter(Long endPeriodId) {
        DynamicObject period = QueryServiceHelper.queryOne("bd_period", "enddate", new QFilter[]{new QFilter("id", "=", endPeriodId)});
        Set<QFilter> filters = new HashSet<>(1);
        filters.add(new QFilter("startdate", "<=", period.get("enddate")));
        return filters;
    }
}
