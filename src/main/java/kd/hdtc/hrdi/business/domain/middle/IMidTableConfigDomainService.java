package kd.hdtc.hrdi.business.domain.middle;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * 中间表配置领域服务
 */
public interface IMidTableConfigDomainService {

    /**
     * 查询中间表配置（不包括给定id的配置）
     */
    DynamicObject[] queryMidTableConfig(String entityNumber, String selectFields, List<Long> ids);
}
