/*
 * Publishes a delete-data API for integration source records inside the operation transaction. It
 * asks the platform to load midtableconfig and ispublishapi with the records and registers
 * IntSourcePublishValidator. Once the transaction begins, it hands the records to the domain
 * service's publishDeleteApiDyn.
 */
package kd.hdtc.hrdi.opplugin.web.intgovern.op;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.hdtc.hrdbs.opplugin.web.HDTCDataBaseOp;
import kd.hdtc.hrdi.business.common.ServiceFactory;
import kd.hdtc.hrdi.business.domain.intgovern.IIntSourceDomainService;
import kd.hdtc.hrdi.opplugin.web.intgovern.validate.IntSourcePublishValidator;

/**
 * 删除数据API：发布 - OP操作
 */
public class IntSourcePublishDeleteApiOp extends HDTCDataBaseOp {
    private final IIntSourceDomainService iIntSourceDomainService;

    public IntSourcePublishDeleteApiOp() {
        this.iIntSourceDomainService = (IIntSourceDomainService) ServiceFactory.getService(IIntSourceDomainService.class);
    }

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs preparePropertysEventArgs) {
        // Fields added here are loaded onto each data entity, so validators and the service can
        // read them.
        List<String> fieldKeys = preparePropertysEventArgs.getFieldKeys();
        fieldKeys.add("midtableconfig");
        fieldKeys.add("ispublishapi");
    }

    @Override
    public void onAddValidators(AddValidatorsEventArgs addValidatorsEventArgs) {
        addValidatorsEventArgs.addValidator(new IntSourcePublishValidator());
    }

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs beginOperationTransactionArgs) {
        // Base transaction work runs first; publishing happens only after it returns.
        super.beginOperationTransaction(beginOperationTransactionArgs);
        String operationKey = beginOperationTransactionArgs.getOperationKey();
        // Only the publish_deleteapi key triggers publishing; any other key bound to this op gets
        // just the base work.
        if ("publish_deleteapi".equals(operationKey)) {
            // 发布删除数据api
            DynamicObject[] dataEntities = beginOperationTransactionArgs.getDataEntities();
            iIntSourceDomainService.publishDeleteApiDyn(dataEntities);
        }
    }

}
