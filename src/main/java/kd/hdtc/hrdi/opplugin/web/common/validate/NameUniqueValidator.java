/*
 * Rejects records whose name repeats, either within the submitted batch or against stored records
 * found through the common domain service. validate loads the message text first.
 * validateNameUnique then makes one in-memory pass to catch duplicates within the batch and
 * collect names and ids, followed by one query whose results flag any submitted record sharing a
 * stored name. Subclasses change only the message, by overriding initErrorMsg.
 */
package kd.hdtc.hrdi.opplugin.web.common.validate;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.hdtc.hrdbs.common.util.CollectionUtils;
import kd.hdtc.hrdbs.opplugin.validator.HDTCDataBaseValidator;
import kd.hdtc.hrdi.business.common.ServiceFactory;
import kd.hdtc.hrdi.business.domain.common.IBaseCommonDomainService;

/**
 * 名称唯一性校验
 */
public  class NameUniqueValidator extends HDTCDataBaseValidator {
    private final IBaseCommonDomainService iBaseCommonDomainService;

    /**
     * Format pattern with one %s for the name. It stays null until initErrorMsg runs, so it must
     * be set before validateNameUnique formats it.
     */
    protected String nameErrorMsg;

    public NameUniqueValidator() {
        this.iBaseCommonDomainService = (IBaseCommonDomainService) ServiceFactory.getService(IBaseCommonDomainService.class);
    }

    @Override
    public void validate() {
        this.initErrorMsg();
        this.validateNameUnique();
    }

    protected void initErrorMsg() {
        nameErrorMsg = ResManager.loadKDString("“%s”已存在。", "NameUniqueValidator_0", "hdtc-hrdi-opplugin", new Object[0]);
    }

    /**
     * Needs at least one entity, because the first one supplies the entity type name for the
     * query.
     */
    protected void validateNameUnique() {
        // 输入参数的实体在数组中统一
        ExtendedDataEntity[] dataEntities = getDataEntities();
        List<String> newNameList = Lists.newArrayListWithExpectedSize(dataEntities.length);
        List<Long> idList = Lists.newArrayListWithExpectedSize(dataEntities.length);
        // 判断当前传入的数据相互之间存在名称相同的数据、添加到保存的数据列表和数据id列表中，供对比使用
        Arrays.stream(dataEntities).forEach(dy -> {
            DynamicObject dyn = dy.getDataEntity();
            // 判断新数据相互之间存在重复的名称
            if (newNameList.contains(dyn.getString("name"))) {
                // Only the second and later copies of a name get this error, and the first copy
                // stays in newNameList for the query; with names A, B, A only the third record is
                // flagged.
                String nameErrorInfo = String.format(Locale.ROOT, nameErrorMsg, dyn.getString("name"));
                this.addErrorMessage(dy, nameErrorInfo);
            } else {
                newNameList.add(dyn.getString("name"));
            }
            // 如果是更新操作，将id加入到id列表（排除id比对自己的重复数据情况）
            if (dyn.getLong("id") > 0) {
                // Ids above zero are sent to the query to be left out, so a stored record is not
                // reported as clashing with its own update.
                idList.add(dyn.getLong("id"));
            }
        });

        // 查询出数据库中名称相同的保存数据（不包括自身）
        String entityNumber = dataEntities[0].getDataEntity().getDataEntityType().getName();
        DynamicObjectCollection dynamicObjectCollection =
            iBaseCommonDomainService.queryOriginalEnableDataByName(entityNumber, newNameList, idList);

        // 判断与新数据存在名称重复，返回错误提示信息
        if (CollectionUtils.isNotEmpty(dynamicObjectCollection)) {
            Set<String> nameSet = Sets.newHashSetWithExpectedSize(dynamicObjectCollection.size());
            dynamicObjectCollection.forEach(dy -> nameSet.add(dy.getString("name")));
            for (ExtendedDataEntity dy : dataEntities) {
                DynamicObject dyn = dy.getDataEntity();
                // This pass is independent of the batch pass, so a record can get two messages:
                // with names A, B, A and A stored, the first A gets one and the third gets a
                // second.
                if (nameSet.contains(dyn.getString("name"))) {
                    String nameErrorInfo = String.format(Locale.ROOT, nameErrorMsg, dyn.getString("name"));
                    this.addErrorMessage(dy, nameErrorInfo);
                }
            }
        }
    }

}
