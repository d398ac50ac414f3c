/*
 * Enforces that the number field is unique, both inside the submitted batch and against stored
 * records returned by the common domain service. validate sets the message and then runs
 * validateNumberUnique. That method first scans the batch in order to flag repeated numbers and
 * gather numbers and existing ids. It then issues one query and flags every submitted record whose
 * number appears in the results.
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
 * 编码字段唯一性校验器
 */
public class NumberUniqueValidator extends HDTCDataBaseValidator {
    private final IBaseCommonDomainService iBaseCommonDomainService;
    /**
     * Pattern with one %s for the number. It is null until initErrorMsg sets it, which validate
     * does before the check.
     */
    private String numberErrorMsg;

    public NumberUniqueValidator() {
        this.iBaseCommonDomainService = (IBaseCommonDomainService) ServiceFactory.getService(IBaseCommonDomainService.class);
    }

    @Override
    public void validate() {
        this.initErrorMsg();
        this.validateNumberUnique();
    }

    protected void initErrorMsg() {
        numberErrorMsg = ResManager.loadKDString("输入的编码值“%s”已存在，请重新输入。", "NameUniqueValidator_1", "hdtc-hrdi-opplugin", new Object[0]);
    }

    /**
     * The first entity's type name is used for the whole batch, so the array must not be empty.
     */
    protected void validateNumberUnique() {
        // 输入参数的实体在数组中统一
        ExtendedDataEntity[] dataEntities = getDataEntities();
        List<String> newNumberList = Lists.newArrayListWithExpectedSize(dataEntities.length);
        List<Long> idList = Lists.newArrayListWithExpectedSize(dataEntities.length);
        // 判断当前传入的数据相互之间存在编码相同的数据、添加到保存的数据列表和数据id列表中，供对比使用
        Arrays.stream(dataEntities).forEach(dy -> {
            DynamicObject dyn = dy.getDataEntity();
            // 判断新数据相互之间存在重复的编码
            if (newNumberList.contains(dyn.getString("number"))) {
                // Flags only the later duplicate; with numbers 01, 02, 01 the third record is
                // reported and 01 is queried once.
                String numberErrorInfo = String.format(Locale.ROOT, numberErrorMsg, dyn.getString("number"));
                this.addErrorMessage(dy, numberErrorInfo);
            } else {
                newNumberList.add(dyn.getString("number"));
            }
            // 如果是更新操作，将id加入到id列表（排除id比对自己的重复数据情况）
            if (dyn.getLong("id") > 0) {
                // Records that already have an id are excluded in the query, so saving an existing
                // record does not match its own stored row.
                idList.add(dyn.getLong("id"));
            }
        });

        // 查询出数据库中编码相同的保存数据（不包括自身）
        String entityNumber = dataEntities[0].getDataEntity().getDataEntityType().getName();
        DynamicObjectCollection dynamicObjectCollection =
            iBaseCommonDomainService.queryOriginalEnableDataByNumber(entityNumber, newNumberList, idList);

        // 判断与新数据存在编码重复，返回错误提示信息
        if (CollectionUtils.isNotEmpty(dynamicObjectCollection)) {
            Set<String> numberSet = Sets.newHashSetWithExpectedSize(dynamicObjectCollection.size());
            dynamicObjectCollection.forEach(dy -> numberSet.add(dy.getString("number")));
            for (ExtendedDataEntity dy : dataEntities) {
                DynamicObject dyn = dy.getDataEntity();
                // This check is independent of the batch pass, so a number that is both repeated
                // in the batch and already stored yields two messages on the repeated record.
                if (numberSet.contains(dyn.getString("number"))) {
                    String numberErrorInfo = String.format(Locale.ROOT, numberErrorMsg, dyn.getString("number"));
                    this.addErrorMessage(dy, numberErrorInfo);
                }
            }
        }
    }

}
