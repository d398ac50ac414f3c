/*
 * Runs only the inherited combination-uniqueness check on enable, with a message saying the
 * combination is not unique and cannot be enabled.
 */
package kd.hdtc.hrdi.opplugin.web.intgovern.validate;

import kd.bos.dataentity.resource.ResManager;

/**
 * hrdi_intrelation 启用
 */
public class IntRelationEnableValidator extends IntRelationSaveValidator {

    @Override
    public void validate() {
        this.initErrorMsg();

        this.validateCombinationUnique();
    }

    @Override
    public void initErrorMsg() {
        // In %1s, %2s and %3s the digits are widths, not argument indexes, so the values fill them
        // in order.
        combinationUniqueErrorMsg = ResManager.loadKDString(
                "“来源/目标系统”值“%1s”、“集成方向”值“%2s”和“HR集成资源”值“%3s”的组合值不唯一，无法启用。",
                "IntRelationBatchAddValidator_6", "hdtc-hrdi-opplugin", new Object[0]);
    }

}
