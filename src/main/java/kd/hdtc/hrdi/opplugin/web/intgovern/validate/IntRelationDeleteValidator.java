/*
 * Blocks deletion of integration relation records whose enable field is the string 1, adding an
 * error that names the record's number.
 */
package kd.hdtc.hrdi.opplugin.web.intgovern.validate;

import java.util.Arrays;
import java.util.Locale;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.hdtc.hrdbs.opplugin.validator.HDTCDataBaseValidator;

/**
 * 集成关系删除操作校验器
 */
public class IntRelationDeleteValidator extends HDTCDataBaseValidator {
    /**
     * One %s, filled with the relation's number.
     */
    private final String relationEnableErrorMsg =
        ResManager.loadKDString("%s：数据已启用，无法删除。", "IntRelationBatchAddValidator_3", "hdtc-hrdi-opplugin", new Object[0]);

    @Override
    public void validate() {
        this.validateEnable();
    }

    private void validateEnable() {
        ExtendedDataEntity[] dataEntities = this.getDataEntities();
        Arrays.stream(dataEntities).forEach(dy -> {
            DynamicObject newIntRelation = dy.getDataEntity();
            // 判断当前数据是否已启用，已启用则不可删除
            String enable = newIntRelation.getString("enable");
            // Compared as a string, so any other enable value, including null, passes this check.
            if ("1".equals(enable)){
                String relationNumber = newIntRelation.getString("number");
                // Locale.ROOT keeps formatting independent of the server's locale.
                String relationEnableErrorInfo = String.format(Locale.ROOT, relationEnableErrorMsg, relationNumber);
                this.addErrorMessage(dy, relationEnableErrorInfo);
            }
        });
    }
}
