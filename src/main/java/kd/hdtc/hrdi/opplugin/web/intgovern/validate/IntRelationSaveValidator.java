/*
 * Rejects integration relations that repeat a combination of system, integration direction and
 * integration resource already used earlier in the batch or by a stored enabled relation of the
 * same entity. validate sets the message text and then runs the check. The check makes one query
 * through the common domain service for the whole batch and attaches a formatted message to each
 * entity that clashes.
 */
package kd.hdtc.hrdi.opplugin.web.intgovern.validate;

import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.hdtc.hrdbs.opplugin.validator.HDTCDataBaseValidator;
import kd.hdtc.hrdi.business.common.ServiceFactory;
import kd.hdtc.hrdi.business.domain.common.IBaseCommonDomainService;

/**
 * hrdi_intrelation 保存
 */
public class IntRelationSaveValidator extends HDTCDataBaseValidator {
    /**
     * Comes from ServiceFactory, so every validator instance uses the same shared service object.
     */
    private final IBaseCommonDomainService iBaseCommonDomainService;

    /**
     * initErrorMsg sets this on each validate call; it is a format string, not a finished message.
     */
    protected String combinationUniqueErrorMsg;

    public IntRelationSaveValidator() {
        this.iBaseCommonDomainService = (IBaseCommonDomainService) ServiceFactory.getService(IBaseCommonDomainService.class);
    }

    @Override
    public void validate() {
        // The message must be in place before the check runs, because addCombinationErrorMessage
        // formats it.
        this.initErrorMsg();
        this.validateCombinationUnique();
    }

    /**
     * Subclasses override this to change the message. It must keep %1s, %2s and %3s, which receive
     * the system's name, the direction value and the resource's name, in that order.
     */
    protected void initErrorMsg() {
        combinationUniqueErrorMsg = ResManager.loadKDString(
                "“来源/目标系统”值“%1s”、“集成方向”值“%2s”和“HR集成资源”值“%3s”的组合值不唯一。",
                "IntRelationSaveValidator_0", "hdtc-hrdi-opplugin", new Object[0]);
    }

    /**
     * The same scheme as the name check, applied to the combination of system, direction and HR
     * integration resource: a combination repeated in the batch is flagged on each later entity,
     * and each entity whose combination a stored enabled relation holds is flagged.
     */
    protected void validateCombinationUnique() {
        ExtendedDataEntity[] dataEntities = getDataEntities();
        // Holds the combinations seen so far in the batch, so the first entity with a combination
        // is kept and only later ones are flagged; for batch directions 1, 2, 2 only the third is
        // flagged for repeating.
        List<String> newCombinationList = Lists.newArrayListWithExpectedSize(dataEntities.length);
        List<Long> idList = Lists.newArrayListWithExpectedSize(dataEntities.length);
        Arrays.stream(dataEntities).forEach(dy -> {
            DynamicObject dyn = dy.getDataEntity();
            String combination = getCombination(dyn);
            // 判断新数据相互之间存在重复的组合值
            if (newCombinationList.contains(combination)) {
                this.addCombinationErrorMessage(dy);
            } else {
                newCombinationList.add(combination);
            }
            // 如果是更新操作，将id加入到id列表（排除id比对自己的重复数据情况）
            if (dyn.getLong("id") > 0) {
                // Only stored rows, whose id is above 0, reach here; their ids go into the not-in
                // filter so an updated relation is not compared with its own stored copy.
                idList.add(dyn.getLong("id"));
            }
        });

        // 查询出数据库中同一系统的已启用数据（不包括自身），比对组合值
        String entityNumber = dataEntities[0].getDataEntity().getDataEntityType().getName();
        // The stored query is narrowed to the batch's systems, and direction and resource are
        // compared afterwards through the combination strings. The entity number is read from the
        // first entity, so the batch is expected to hold at least one.
        List<String> systemIdList = Arrays.stream(dataEntities).map(dy -> dy.getDataEntity().getString("system.id"))
                .collect(Collectors.toList());
        DynamicObjectCollection dynamicObjectCollection =
                iBaseCommonDomainService.queryOriginalEnableData(entityNumber, "id,system,intdirection,intsource", "system.id",
                        systemIdList, idList);
        // Only stored enabled relations reach this set, so a disabled stored relation with the
        // same combination is not a clash.
        Set<String> combinationSet = dynamicObjectCollection.stream().map(this::getCombination).collect(Collectors.toSet());
        // This pass is separate from the batch pass, so an entity that both repeats an earlier one
        // and matches a stored relation gets two messages.
        for (ExtendedDataEntity dy : dataEntities) {
            if (combinationSet.contains(getCombination(dy.getDataEntity()))) {
                this.addCombinationErrorMessage(dy);
            }
        }
    }

    private String getCombination(DynamicObject intRelation) {
        // Ids are used rather than names, so two systems sharing a name still give different
        // combinations.
        return intRelation.getString("system.id") + "_" + intRelation.getString("intdirection") + "_"
                + intRelation.getString("intsource.id");
    }

    private void addCombinationErrorMessage(ExtendedDataEntity dy) {
        DynamicObject intRelation = dy.getDataEntity();
        // Locale.ROOT keeps the formatting the same on any server locale; the numbered specifiers
        // are minimum widths, so a one-character direction is padded with a space, as the test
        // message shows.
        String combinationErrorInfo = String.format(Locale.ROOT, combinationUniqueErrorMsg, intRelation.getString("system.name"),
                intRelation.getString("intdirection"), intRelation.getString("intsource.name"));
        this.addErrorMessage(dy, combinationErrorInfo);
    }
}
