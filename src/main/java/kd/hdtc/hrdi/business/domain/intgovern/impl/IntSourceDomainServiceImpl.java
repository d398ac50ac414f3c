package kd.hdtc.hrdi.business.domain.intgovern.impl;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.hdtc.hrdi.business.domain.intgovern.IIntSourceDomainService;

/**
 * 集成资源领域服务实现
 */
public class IntSourceDomainServiceImpl implements IIntSourceDomainService {

    /**
     * Each source handed in is marked published and saved, so a later load shows it published.
     */
    @Override
    public void publishDeleteApiDyn(DynamicObject[] intSources) {
        for (DynamicObject intSource : intSources) {
            intSource.set("ispublishapi", Boolean.TRUE);
        }
        SaveServiceHelper.save(intSources);
    }
}
