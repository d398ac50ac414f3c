package kd.hdtc.hrdi.business.domain.intgovern;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * 集成资源领域服务
 */
public interface IIntSourceDomainService {

    /**
     * 发布集成资源的删除数据API
     */
    void publishDeleteApiDyn(DynamicObject[] intSources);
}
