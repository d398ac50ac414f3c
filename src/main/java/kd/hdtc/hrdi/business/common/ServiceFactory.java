/*
 * Maps each domain service interface to one implementation object made when the class loads;
 * callers look it up by interface and cast the result themselves.
 */
package kd.hdtc.hrdi.business.common;

import java.util.Map;

import kd.hdtc.hrdi.business.domain.common.IBaseCommonDomainService;
import kd.hdtc.hrdi.business.domain.common.impl.BaseCommonDomainServiceImpl;
import kd.hdtc.hrdi.business.domain.intgovern.IIntSourceDomainService;
import kd.hdtc.hrdi.business.domain.intgovern.impl.IntSourceDomainServiceImpl;
import kd.hdtc.hrdi.business.domain.middle.IMidTableConfigDomainService;
import kd.hdtc.hrdi.business.domain.middle.impl.MidTableConfigDomainServiceImpl;

/**
 * 领域服务工厂
 */
public class ServiceFactory {
    /**
     * Map.of gives an unmodifiable map, so a new service needs an entry here; every caller shares
     * these three instances.
     */
    private static final Map<Class<?>, Object> SERVICES = Map.of(
            IBaseCommonDomainService.class, new BaseCommonDomainServiceImpl(),
            IIntSourceDomainService.class, new IntSourceDomainServiceImpl(),
            IMidTableConfigDomainService.class, new MidTableConfigDomainServiceImpl());

    /**
     * The implementation of the service interface, one shared instance each.
     */
    public static Object getService(Class<?> serviceClass) {
        // A class not registered above gives null.
        return SERVICES.get(serviceClass);
    }
}
