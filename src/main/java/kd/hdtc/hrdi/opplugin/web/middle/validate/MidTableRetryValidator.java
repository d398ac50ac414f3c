/*
 * Decides whether mid-table records may be synchronised again. preparePropertys adds the five
 * fields the checks read. validate then builds one MidTableDataVersionValidateBo from the whole
 * batch and runs two independent checks on each record: a status-and-exception check and a
 * latest-version check. A record can receive errors from both checks.
 */
package kd.hdtc.hrdi.opplugin.web.middle.validate;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.hdtc.hrdbs.opplugin.validator.HDTCDataBaseValidator;
import kd.hdtc.hrdi.business.domain.middle.bo.MidTableDataVersionValidateBo;

/**
 * @description 中间表数据重新同步校验器
 */
public class MidTableRetryValidator extends HDTCDataBaseValidator {

    private final String errorMsg = ResManager.loadKDString("仅支持数据状态为“待同步”或“同步失败”时，可重新同步。",
            "MidTableRetryValidator_0", "hdtc-hrdi-opplugin", new Object[0]);
    private final String exceptionMsg = ResManager.loadKDString("服务异常的数据不允许重新同步，请在向内集成日志中重试。",
            "MidTableRetryValidator_1", "hdtc-hrdi-opplugin", new Object[0]);
    private final String lastVersionMsg = ResManager.loadKDString(
            "来源系统唯一标识+来源系统(%1$s+%2$s)已有最新同步成功数据，不允许重新同步。",
            "MidTableRetryValidator_2", "hdtc-hrdi-opplugin",
            new Object[0]);

    @Override
    public Set<String> preparePropertys() {
        // Extends the parent's property set so that the fields read below are loaded with the
        // records.
        Set<String> properties = super.preparePropertys();
        // 集成状态
        properties.add("hrdiintstatus");
        // 是否有异常
        properties.add("is_exception");
        // 来源系统
        properties.add("hrdisourcesys");
        // 来源系统标识
        properties.add("hrdisourcesyskey");
        // 修改时间
        properties.add("hrdimodifydate");
        return properties;
    }

    @Override
    public void validate() {
        super.validate();
        ExtendedDataEntity[] dataEntities = this.getDataEntities();
        List<DynamicObject> dynList =
                Arrays.stream(dataEntities).map(ExtendedDataEntity::getDataEntity).collect(Collectors.toList());
        // Built once over all records so that every per-record version lookup shares the same
        // batch data.
        MidTableDataVersionValidateBo validateBo = new MidTableDataVersionValidateBo(dynList);
        for (ExtendedDataEntity dataEntity : dataEntities) {
            doIntStatusValidate(dataEntity);
            doLastVersionValidate(dataEntity, validateBo);
        }
    }

    /**
     * 数据是否有最新的同步结果
     *
     * @param dataEntity 数据
     */
    private void doLastVersionValidate(ExtendedDataEntity dataEntity, MidTableDataVersionValidateBo validateBo) {
        DynamicObject dyn = dataEntity.getDataEntity();
        if (!validateBo.isLastVersion(dyn)) {
            // The key comes before the system here, matching the key+system order in the message
            // text.
            String msg = String.format(Locale.ROOT, lastVersionMsg, dyn.getString("hrdisourcesyskey"),
                    dyn.getString("hrdisourcesys"));
            addErrorMessage(dataEntity, msg);
        }
    }

    /**
     * 集成状态校验和异常校验
     *
     * @param dataEntity 数据
     */
    private void doIntStatusValidate(ExtendedDataEntity dataEntity) {
        DynamicObject entity = dataEntity.getDataEntity();
        String intStatus = entity.getString("hrdiintstatus");
        boolean exception = entity.getBoolean("is_exception");
        // Statuses "2" and "-1" are refused, and the exception flag is consulted only for other
        // statuses, so at most one of these two errors is added per record. A null status also
        // goes on to the exception check.
        if ("2".equals(intStatus)
                || "-1".equals(intStatus)) {
            addErrorMessage(dataEntity, errorMsg);
        } else {
            if (exception) {
                addErrorMessage(dataEntity, exceptionMsg);
            }
        }
    }
    
}
