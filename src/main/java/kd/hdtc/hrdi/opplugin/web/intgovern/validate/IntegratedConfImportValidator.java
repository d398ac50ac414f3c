/*
 * Checks imported integration config rows by their entity category. Basic-data rows must name
 * business operations that exist on the chosen entity, person-attachment rows must leave
 * operations blank, and main-data rows are rejected outright. validate walks every row and
 * dispatches on entitytype to one helper. Each helper only adds error messages to its row and
 * never stops the loop. The four messages are loaded once per validator instance and reused for
 * all rows.
 */
package kd.hdtc.hrdi.opplugin.web.intgovern.validate;

import java.util.Arrays;
import java.util.Locale;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.hdtc.hrdbs.common.util.StringUtils;
import kd.hdtc.hrdbs.common.util.platform.MetadataUtils;
import kd.hdtc.hrdbs.opplugin.validator.HDTCDataBaseValidator;

/**
 * @description :集成配置-导入-校验
 */
public class IntegratedConfImportValidator extends HDTCDataBaseValidator {

    private final String bizOpEmptyErrorMsg = ResManager.loadKDString("当“实体分类”为“基础资料”时，“业务操作”必须填写。",
            "IntegratedConfImportValidator_1", "hdtc-hrdi-opplugin", new Object[0]);

    /**
     * Filled per operation with String.format, with the operation code first and the entity number
     * second.
     */
    private final String bizOpErrorMsg = ResManager.loadKDString(
            "业务操作“%1$s”在实体“%2$s”的操作列表中不存在，请进行调整。", "IntegratedConfImportValidator_2", "hdtc-hrdi-opplugin",
            new Object[0]);

    private final String personAttachErrorMsg = ResManager.loadKDString("当“实体分类”为“人员附表”，“业务操作”不需要填值。",
            "IntegratedConfImportValidator_3", "hdtc-hrdi-opplugin", new Object[0]);

    private final String mainDataErrorMsg = ResManager.loadKDString("请填写“人员附表”或“基础资料”，不支持“主数据”类型导入。",
            "IntegratedConfImportValidator_4", "hdtc-hrdi-opplugin", new Object[0]);

    /**
     * entitytype "3" is basic data, "2" is the person attachment table and "1" is main data. Any
     * other value, or none, adds no error here.
     */
    @Override
    public void validate() {
        ExtendedDataEntity[] dataEntities = this.getDataEntities();
        Arrays.stream(dataEntities).forEach((entity) -> {
            DynamicObject intConfig = entity.getDataEntity();
            String entityType = intConfig.getString("entitytype");
            // A null category is mapped to an empty string because switching on a null String
            // throws a NullPointerException; the row then falls to default and passes.
            switch (entityType == null ? "" : entityType) {
                case "3":
                    this.basedataTypeValidate(entity);
                    break;
                case "2":
                    personAttachTypeValidate(entity);
                    break;
                case "1":
                    mainDataTypeValidate(entity);
                    break;
                default:
                    break;
            }
        });
    }

    private void mainDataTypeValidate(ExtendedDataEntity entity) {
        // Fails unconditionally, so any row typed as main data gets exactly one error whatever its
        // other fields hold.
        addErrorMessage(entity, mainDataErrorMsg);
    }

    private void personAttachTypeValidate(ExtendedDataEntity entity) {
        DynamicObject intConfig = entity.getDataEntity();
        String opType = intConfig.getString("bizop");
        // Any non-empty operation text is an error here, so a blank or null value passes.
        if (StringUtils.isNotEmpty(opType)) {
            addErrorMessage(entity, personAttachErrorMsg);
        }
    }

    private void basedataTypeValidate(ExtendedDataEntity entity) {
        DynamicObject intConfig = entity.getDataEntity();
        String entityId = intConfig.getString("entityobj.number");
        String opType = intConfig.getString("bizop");
        // Returning here keeps a null or empty value away from split below and reports only the
        // missing-operation error.
        if (StringUtils.isEmpty(opType)) {
            addErrorMessage(entity, bizOpEmptyErrorMsg);
            return;
        }
        // Operations are comma-separated, and String.split drops trailing empty pieces, so
        // "a!x,b," yields "a!x" and "b".
        String[] ops = opType.split(",");
        // Fetched once per row and reused for every operation in it.
        Set<String> opNumberSet = MetadataUtils.getDataEntityOperate(entityId);
        Arrays.stream(ops).forEach((op) -> {
            // Only the text before the first '!' is the operation code, so for "a!x" the code
            // checked is "a"; a piece without '!' is used whole.
            String[] opCodeNames = op.split("!");
            String opCodeName = opCodeNames[0];
            if (!opNumberSet.contains(opCodeName)) {
                String bizOpErrorInfo =
                        String.format(Locale.ROOT, bizOpErrorMsg, opCodeName,
                                entityId);
                // One error is added per unknown code, so a row can collect several.
                addErrorMessage(entity, bizOpErrorInfo);
            }
        });
    }

}
