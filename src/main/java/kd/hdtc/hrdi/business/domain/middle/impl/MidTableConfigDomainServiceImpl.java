/*
 * Loads the mid-table configurations of an entity except those with the given ids, so a validator
 * can compare one configuration with all the others.
 */
package kd.hdtc.hrdi.business.domain.middle.impl;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.hdtc.hrdi.business.domain.middle.IMidTableConfigDomainService;

/**
 * 中间表配置领域服务实现
 */
public class MidTableConfigDomainServiceImpl implements IMidTableConfigDomainService {

    @Override
    public DynamicObject[] queryMidTableConfig(String entityNumber, String selectFields, List<Long> ids) {
        return BusinessDataServiceHelper.load(entityNumber, selectFields, new QFilter[] {new QFilter("id", "not in", ids)});
    }
}
