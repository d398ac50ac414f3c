/*
 * Lets an operation proceed only on mid-table records whose integration status is "0" or "1",
 * after running the base validator's own checks.
 */
package kd.hdtc.hrdi.opplugin.web.middle.validate;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.hdtc.hrdbs.opplugin.validator.HDTCDataBaseValidator;

/**
 * @description 中间表集成状态值校验器
 */
public class MidTableIntStatusValidator extends HDTCDataBaseValidator {

    private final String errorMsg = ResManager.loadKDString("%1s_%2s：仅支持修订集成状态为“待同步”或“同步失败”的数据。",
            "MidTableIntStatusValidator_0",
            "hdtc-hrdi-opplugin", new Object[0]);

    @Override
    public void validate() {
        // Base checks run first, and their errors and the status errors below are both recorded
        // against the same records.
        super.validate();
        ExtendedDataEntity[] dataEntities = this.getDataEntities();
        doIntStatusValidate(dataEntities);
    }

    /**
     * 集成状态校验
     *
     * @param dataEntities 数据
     */
    private void doIntStatusValidate(ExtendedDataEntity[] dataEntities) {
        List<String> needIntStatusList = Arrays.asList("0", "1");
        for (ExtendedDataEntity dataEntity : dataEntities) {
            DynamicObject entity = dataEntity.getDataEntity();
            String intStatus = entity.getString("hrdiintstatus");
            // Any other status, including null or blank, fails the record.
            if (!needIntStatusList.contains(intStatus)) {
                String sourceSys = entity.getString("hrdisourcesys");
                String sourceSysKey = entity.getString("hrdisourcesyskey");
                // The source system and its key fill the two placeholders in that order, so the
                // message starts with the system, an underscore, then the key.
                addErrorMessage(dataEntity, String.format(Locale.ROOT, errorMsg, sourceSys, sourceSysKey));
            }
        }
    }
    
}
