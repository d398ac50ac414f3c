/*
 * Runs the shared clash and lookup queries for validators: the name and number lookups fix the
 * field and the loaded columns, then hand on to queryOriginalEnableData, which builds one filter
 * set and loads the matching stored rows.
 */
package kd.hdtc.hrdi.business.domain.common.impl;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.hdtc.hrdi.business.domain.common.IBaseCommonDomainService;

/**
 * 通用数据领域服务实现
 */
public class BaseCommonDomainServiceImpl implements IBaseCommonDomainService {

    /**
     * Only rows whose enable is "1" are returned, so a disabled row is never reported as a clash.
     */
    @Override
    public DynamicObjectCollection queryOriginalEnableData(String entityNumber, String selectFields, String fieldKey, Collection<?> values,
                                                           List<Long> ids) {
        // The three filters apply together; "not in" on the caller's ids keeps a row being updated
        // from matching its own stored copy, as the test of a stored row shows.
        QFilter[] filters = {new QFilter("enable", "=", "1"), new QFilter(fieldKey, "in", values),
            new QFilter("id", "not in", ids)};
        DynamicObjectCollection result = new DynamicObjectCollection();
        // The loaded array is copied into a fresh collection that callers can stream.
        result.addAll(Arrays.asList(BusinessDataServiceHelper.load(entityNumber, selectFields, filters)));
        return result;
    }

    @Override
    public DynamicObjectCollection queryOriginalEnableDataByName(String entityNumber, List<String> names, List<Long> ids) {
        // Loads only id and name, which is enough for a caller to see which names clash.
        return queryOriginalEnableData(entityNumber, "id,name", "name", names, ids);
    }

    @Override
    public DynamicObjectCollection queryOriginalEnableDataByNumber(String entityNumber, List<String> numbers, List<Long> ids) {
        return queryOriginalEnableData(entityNumber, "id,number", "number", numbers, ids);
    }

    @Override
    public Map<Long, DynamicObject> queryByIdList(String entityNumber, String selectFields, Collection<Long> ids, String keyField) {
        DynamicObject[] rows = BusinessDataServiceHelper.load(entityNumber, selectFields, new QFilter[] {new QFilter("id", "in", ids)});
        // Collectors.toMap throws IllegalStateException when two loaded rows share a keyField
        // value, so it suits a keyField that is unique per row, such as id.
        return Arrays.stream(rows).collect(Collectors.toMap(row -> row.getLong(keyField), row -> row));
    }
}
