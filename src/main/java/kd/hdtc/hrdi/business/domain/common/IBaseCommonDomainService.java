package kd.hdtc.hrdi.business.domain.common;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;

/**
 * 通用数据领域服务
 */
public interface IBaseCommonDomainService {

    /**
     * 查询已启用的、字段值在列表中的数据（不包括给定id的数据），只加载selectFields的字段
     */
    DynamicObjectCollection queryOriginalEnableData(String entityNumber, String selectFields, String fieldKey, Collection<?> values,
                                                    List<Long> ids);

    /**
     * 查询已启用的、名称在列表中的数据（不包括给定id的数据）
     */
    DynamicObjectCollection queryOriginalEnableDataByName(String entityNumber, List<String> names, List<Long> ids);

    /**
     * 查询已启用的、编码在列表中的数据（不包括给定id的数据）
     */
    DynamicObjectCollection queryOriginalEnableDataByNumber(String entityNumber, List<String> numbers, List<Long> ids);

    /**
     * 按id查询数据，以每行keyField的值为键
     */
    Map<Long, DynamicObject> queryByIdList(String entityNumber, String selectFields, Collection<Long> ids, String keyField);
}
