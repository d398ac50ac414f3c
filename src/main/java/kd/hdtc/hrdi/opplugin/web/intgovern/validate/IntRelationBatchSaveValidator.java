/*
 * Checks each record of a batch relation save. Its entry collection must not be empty, and no
 * entry may pair the API or trigger integration type with the mode or direction values that forbid
 * it. The in_or_out flag picks the in_ or out_ prefix for the entry collection and its fields, so
 * both checks read the same set. Both checks run on every record, and a failed entry check does
 * not stop the type check.
 */
package kd.hdtc.hrdi.opplugin.web.intgovern.validate;

import java.util.Arrays;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.hdtc.hrdbs.common.util.CollectionUtils;
import kd.hdtc.hrdbs.opplugin.validator.HDTCDataBaseValidator;

/**
 * 批量新增关系-保存事件校验器
 */
public class IntRelationBatchSaveValidator extends HDTCDataBaseValidator {
    /**
     * Message for a record whose entry collection is empty.
     */
    private final String entryEntityErrorMsg = ResManager.loadKDString("分录未填写", "IntRelationBatchSaveValidator_0", "hdtc-hrdi-opplugin", new Object[0]);

    private final String outIntTypeErrorMsg = ResManager.loadKDString(
            "当“时效性”为“实时”，或“集成方向”为“OUTBOUND”时，“集成方式”不支持“启动方案”。", "IntRelationImportSaveValidator_0", "hdtc-hrdi-opplugin", new Object[0]);

    private final String inIntTypeErrorMsg = ResManager.loadKDString(
            "当“时效性”为“定时”，或“集成方向”为“INBOUND”时，“集成方式”不支持“外部系统API”。", "IntRelationImportSaveValidator_1", "hdtc-hrdi-opplugin", new Object[0]);

    @Override
    public void validate() {
        this.validateEntryEntity();
        this.validateIntType();
    }

    protected void validateIntType() {
        ExtendedDataEntity[] dataEntities = getDataEntities();
        Arrays.stream(dataEntities).forEach(dy -> {
            DynamicObject newIntRelation = dy.getDataEntity();
            // True selects in_-prefixed properties and false selects out_-prefixed ones.
            boolean inOrOut = newIntRelation.getBoolean("in_or_out");
            // 入/出集成动态属性前缀
            String prefix = (inOrOut ? "in_" : "out_");
            DynamicObjectCollection dynamicObjectCollection =
                    newIntRelation.getDynamicObjectCollection(prefix + "entryentity");
            // An empty collection is already reported by validateEntryEntity, so it is skipped
            // here.
            if(!CollectionUtils.isEmpty(dynamicObjectCollection)){
                dynamicObjectCollection.forEach(entry -> {
                    // 集成方向
                    String intDirection = entry.getString(prefix + "intdirection");
                    // 时效性
                    String intMode = entry.getString(prefix + "intmode");
                    // 集成方式
                    String intType = entry.getString(prefix + "inttype");
                    // 入集成时不支持外部系统API
                    if (("1".equals(intMode) || "1".equals(intDirection)) && "isc_apic_for_external_api".equals(intType)){
                        // Either condition is enough: an entry with intmode 2, intdirection 1 and
                        // inttype isc_apic_for_external_api gets this message because intdirection
                        // is 1.
                        this.addErrorMessage(dy, inIntTypeErrorMsg);
                    }
                    // 出集成时不支持启动方案
                    if (("2".equals(intMode) || "2".equals(intDirection)) && "isc_data_copy_trigger".equals(intType)){
                        // This rule is checked separately from the one above, and each offending
                        // entry adds its own message, so one record can collect several.
                        this.addErrorMessage(dy, outIntTypeErrorMsg);
                    }
                });
            }
        });
    }

    private void validateEntryEntity(){
        ExtendedDataEntity[] dataEntities = getDataEntities();
        Arrays.stream(dataEntities).forEach(dy -> {
            DynamicObject newIntRelation = dy.getDataEntity();
            boolean inOrOut = newIntRelation.getBoolean("in_or_out");
            // 入/出集成动态属性前缀
            String prefix = (inOrOut ? "in_" : "out_");
            DynamicObjectCollection dynamicObjectCollection =
                    newIntRelation.getDynamicObjectCollection(prefix + "entryentity");
            // Reports an empty collection once per record.
            if(CollectionUtils.isEmpty(dynamicObjectCollection)){
                this.addErrorMessage(dy, entryEntityErrorMsg);
            }
        });
    }
}
