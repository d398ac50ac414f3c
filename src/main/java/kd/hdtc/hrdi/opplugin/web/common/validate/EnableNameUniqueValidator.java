/*
 * Runs the inherited name-uniqueness check for the enable operation, changing only the message to
 * say usable data with that name already exists and cannot be enabled.
 */
package kd.hdtc.hrdi.opplugin.web.common.validate;

import kd.bos.dataentity.resource.ResManager;

/**
 * 启用时 名称唯一性校验
 */
public class EnableNameUniqueValidator extends NameUniqueValidator {

    @Override
    public void validate() {
        this.initErrorMsg();
        this.validateNameUnique();
    }

    @Override
    public void initErrorMsg() {
        nameErrorMsg =
            ResManager.loadKDString("已存在名称为“%s”的可用数据，无法启用。", "IntRelationEnableNameUniqueValidator_0", "hdtc-hrdi-opplugin", new Object[0]);
    }

}
