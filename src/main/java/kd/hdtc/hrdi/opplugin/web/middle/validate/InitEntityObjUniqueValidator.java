/*
 * Rejects saved records whose init entity objects are already used by stored mid-table
 * configurations. validate hands the whole batch to validateInitEntityObj. That method queries
 * stored configs through the mid-table domain service and gathers their referenced object ids with
 * getAllInitEntityObjectFromDB. It then checks each record's multi-select entries against that
 * set, adding one error per clashing entry and naming the object.
 */
package kd.hdtc.hrdi.opplugin.web.middle.validate;

import com.google.common.collect.Sets;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.ArrayUtils;
import kd.bos.entity.ExtendedDataEntity;
import kd.hdtc.hrdbs.common.util.CollectionUtils;
import kd.hdtc.hrdbs.opplugin.validator.HDTCDataBaseValidator;
import kd.hdtc.hrdi.business.common.ServiceFactory;
import kd.hdtc.hrdi.business.domain.middle.IMidTableConfigDomainService;

/**
 * @description 初始化实体对象唯一性校验
 */
public class InitEntityObjUniqueValidator extends HDTCDataBaseValidator {

    /**
     * Obtained from ServiceFactory when the validator is constructed and used for the single query
     * made per validation run.
     */
    private final IMidTableConfigDomainService midTableConfigDomainService =
            (IMidTableConfigDomainService) ServiceFactory.getService(IMidTableConfigDomainService.class);

    @Override
    public void validate() {
        ExtendedDataEntity[] dataEntities = this.getDataEntities();
        this.validateInitEntityObj(dataEntities);
    }

    /**
     * 校验初始化实体对象是否唯一，不能重复
     */
    private void validateInitEntityObj(ExtendedDataEntity[] dataEntities) {
        if (ArrayUtils.isEmpty(dataEntities)) {
            return;
        }
        // The entity name is taken from the first record only, so the batch is expected to hold
        // records of one entity type.
        String entityNumber = dataEntities[0].getDataEntity().getDataEntityType().getName();
        // The ids of the records in the batch are sent with the query; what the service does with
        // them is decided inside queryMidTableConfig.
        List<Long> ids = Arrays.stream(dataEntities).map((dy) -> dy.getDataEntity().getLong("id"))
                .collect(Collectors.toList());
        String errorMsg = ResManager.loadKDString("初始化实体对象“%s”已存在。",
                "InitEntityObjUniqueValidator_0", "hdtc-hrdi-opplugin", new Object[0]);
        DynamicObject[] midTableConfigList =
                midTableConfigDomainService.queryMidTableConfig(entityNumber, "id, initentityobject", ids);
        // With no stored configs nothing can clash, so every record passes.
        if (ArrayUtils.isEmpty(midTableConfigList)) {
            return;
        }
        Set<String> initEntityObjectIds = getAllInitEntityObjectFromDB(midTableConfigList);
        for (ExtendedDataEntity dataEntity : dataEntities) {
            DynamicObject dynamicObject = dataEntity.getDataEntity();
            // initentityobject is a multi-select collection, and each entry wraps the chosen
            // object in fbasedataid.
            DynamicObjectCollection initEntityObjectList = dynamicObject.getDynamicObjectCollection("initentityobject");
            if (CollectionUtils.isEmpty(initEntityObjectList)) {
                continue;
            }
            for (DynamicObject initEntityObjectEntry : initEntityObjectList) {
                DynamicObject initEntityObject = initEntityObjectEntry.getDynamicObject("fbasedataid");
                // Ids are compared as strings on both sides: here from the object's id, and in the
                // set from each entry's fbasedataid_id. Each matching entry adds its own error, so
                // one record may get several.
                if (initEntityObject != null && initEntityObjectIds.contains(initEntityObject.getString("id"))) {
                    addErrorMessage(dataEntity, String.format(Locale.ROOT, errorMsg, initEntityObject.getString(
                            "name")));
                }
            }

        }

    }

    /**
     * 收集已有配置中的所有初始化实体对象ID
     *
     * @return 所有初始化实体对象ID
     */
    private Set<String> getAllInitEntityObjectFromDB(DynamicObject[] midTableConfigList) {
        // Sized by the number of configs rather than entries; the set still grows as more ids are
        // added, and repeated ids collapse into one.
        Set<String> initEntityObjectIds = Sets.newHashSetWithExpectedSize(midTableConfigList.length);
        for (DynamicObject midTableConfig : midTableConfigList) {
            DynamicObjectCollection initEntityObjectList = midTableConfig.getDynamicObjectCollection("initentityobject");
            if (CollectionUtils.isEmpty(initEntityObjectList)) {
                continue;
            }
            for (DynamicObject dynamicObject : initEntityObjectList) {
                initEntityObjectIds.add(dynamicObject.getString("fbasedataid_id"));
            }
        }
        return initEntityObjectIds;
    }
}
