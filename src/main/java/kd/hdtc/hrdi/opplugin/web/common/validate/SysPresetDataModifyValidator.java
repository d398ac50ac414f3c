/*
 * Blocks changes to records flagged as system preset. The flag is read from the stored rows for
 * the submitted ids rather than from the submitted data. Submitted entities are keyed by id, one
 * query fetches id and issyspreset for those ids, and each stored row whose flag is true adds the
 * error to the matching entity.
 */
package kd.hdtc.hrdi.opplugin.web.common.validate;

import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.hdtc.hrdbs.opplugin.validator.HDTCDataBaseValidator;
import kd.hdtc.hrdi.business.common.ServiceFactory;
import kd.hdtc.hrdi.business.domain.common.IBaseCommonDomainService;

/**
 * 系统预置数据校验
 */
public class SysPresetDataModifyValidator extends HDTCDataBaseValidator {
    private final IBaseCommonDomainService commonDomainService;
    private final String errorMsg = ResManager.loadKDString("系统预置数据不可修改。", "SysPresetDataModifyValidator_1", "hdtc-hrdi-opplugin", new Object[0]);


    public SysPresetDataModifyValidator() {
        this.commonDomainService = (IBaseCommonDomainService) ServiceFactory.getService(IBaseCommonDomainService.class);
    }
    @Override
    public void validate() {
        ExtendedDataEntity[] dataEntities = this.getDataEntities();
        String entityName = dataEntities[0].getDataEntity().getDataEntityType().getName();
        // Collectors.toMap throws IllegalStateException if two submitted entities share an id.
        Map<Long, ExtendedDataEntity> dataEntityMap = Arrays.stream(dataEntities).collect(Collectors.toMap(data-> data.getDataEntity().getLong("id"), data -> data));
        Map<Long, DynamicObject> dbDataMap = this.commonDomainService.queryByIdList(entityName, "id,issyspreset", dataEntityMap.keySet(), "id");
        dbDataMap.forEach((id, dbDyn) -> {
            ExtendedDataEntity dataEntity = dataEntityMap.get(id);
            // Boolean.TRUE.equals is false for a null flag as well as a false one, so only an
            // explicit true adds the error.
            if(dbDyn != null && Boolean.TRUE.equals(dbDyn.getBoolean("issyspreset"))) {
                this.addErrorMessage(dataEntity, errorMsg);
            }
        });
    }
}
