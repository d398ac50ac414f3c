package kd.hdtc.hrdi.business.domain.middle.bo;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

/**
 * 中间表数据版本校验
 */
public class MidTableDataVersionValidateBo {

    /**
     * The latest modify date of the stored synced rows, by source system + source system key.
     */
    private final Map<List<String>, Date> lastSyncDateMap = new HashMap<>();

    /**
     * The stored rows are loaded once for the whole batch: those of the batch's mid-table entity
     * whose status is "2" (synced) and whose source system key is one of the batch's.
     */
    public MidTableDataVersionValidateBo(List<DynamicObject> dataList) {
        String entityNumber = dataList.get(0).getDataEntityType().getName();
        List<String> sourceSysKeys = dataList.stream().map(dyn -> dyn.getString("hrdisourcesyskey")).collect(Collectors.toList());
        QFilter[] filters = {new QFilter("hrdiintstatus", "=", "2"), new QFilter("hrdisourcesyskey", "in", sourceSysKeys)};
        DynamicObject[] syncedList =
                BusinessDataServiceHelper.load(entityNumber, "hrdisourcesys,hrdisourcesyskey,hrdimodifydate", filters);
        Arrays.stream(syncedList).forEach(synced -> lastSyncDateMap.merge(getSourceKey(synced),
                (Date) synced.get("hrdimodifydate"), (date1, date2) -> date1.after(date2) ? date1 : date2));
    }

    /**
     * False when a stored synced row of the same source system + key was modified after this row.
     */
    public boolean isLastVersion(DynamicObject dyn) {
        Date lastSyncDate = lastSyncDateMap.get(getSourceKey(dyn));
        return lastSyncDate == null || !lastSyncDate.after((Date) dyn.get("hrdimodifydate"));
    }

    private List<String> getSourceKey(DynamicObject dyn) {
        return Arrays.asList(dyn.getString("hrdisourcesys"), dyn.getString("hrdisourcesyskey"));
    }
}
