package kd.hdtc.hrdi.opplugin.web.intgovern.validate;

import java.util.Arrays;
import java.util.Locale;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.hdtc.hrdbs.opplugin.validator.HDTCDataBaseValidator;

/**
 * 删除数据API：发布 - 校验器
 */
public class IntSourcePublishValidator extends HDTCDataBaseValidator {
    private final String midTableConfigErrorMsg = ResManager.loadKDString(
            "%s：未配置中间表，无法发布删除数据API。", "IntSourcePublishValidator_0", "hdtc-hrdi-opplugin", new Object[0]);

    /**
     * The delete-data API acts on the source's mid-table, so a source without a mid-table
     * configuration is rejected. Only the sources that pass are published by the operation.
     */
    @Override
    public void validate() {
        ExtendedDataEntity[] dataEntities = this.getDataEntities();
        Arrays.stream(dataEntities).forEach(dy -> {
            DynamicObject intSource = dy.getDataEntity();
            if (intSource.getDynamicObject("midtableconfig") == null) {
                String midTableConfigErrorInfo = String.format(Locale.ROOT, midTableConfigErrorMsg, intSource.getString("number"));
                this.addErrorMessage(dy, midTableConfigErrorInfo);
            }
        });
    }
}
