package kd.hdtc.hrdi.example;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.hdtc.hrdi.opplugin.web.common.validate.NameUniqueValidator;
import kd.hdtc.hrdi.opplugin.web.intgovern.op.IntSourcePublishDeleteApiOp;

/**
 * Does the host platform's part: saves a few stored rows, runs the publish_deleteapi operation on two
 * integration sources and the name check on a batch of integration relations, and prints each row's
 * messages.
 */
public class HostExample {

    public static void main(String[] args) {
        DynamicObject midTableConfig = stored("hrdi_midtableconfig", "number", "MT001", "name", "员工中间表");
        DynamicObject employee = stored("hrdi_intsource", "number", "SRC001", "name", "员工", "midtableconfig", midTableConfig);
        DynamicObject organization = stored("hrdi_intsource", "number", "SRC002", "name", "组织");
        stored("hrdi_intrelation", "number", "REL001", "name", "员工同步", "enable", "1");

        List<Long> sourceIds = Arrays.asList(employee.getLong("id"), organization.getLong("id"));
        System.out.println("publish_deleteapi: " + runOperation(new IntSourcePublishDeleteApiOp(), "publish_deleteapi",
                "hrdi_intsource", sourceIds));
        for (DynamicObject source : BusinessDataServiceHelper.load("hrdi_intsource", "number,ispublishapi",
                new QFilter[] {new QFilter("id", "in", sourceIds)})) {
            System.out.println(source.getString("number") + " published: " + source.getBoolean("ispublishapi"));
        }
        System.out.println("name check: " + validate(new NameUniqueValidator(),
                row("hrdi_intrelation", "number", "REL002", "name", "组织同步"),
                row("hrdi_intrelation", "number", "REL003", "name", "组织同步"),
                row("hrdi_intrelation", "number", "REL004", "name", "员工同步")));
    }

    /**
     * A new row of the entity, with the fields given as key, value, key, value...; a list value
     * fills the row's collection under its key.
     */
    public static DynamicObject row(String entityNumber, Object... keyValues) {
        DynamicObject row = new DynamicObject(entityNumber);
        for (int i = 0; i < keyValues.length; i += 2) {
            String key = (String) keyValues[i];
            if (keyValues[i + 1] instanceof List) {
                ((List<?>) keyValues[i + 1]).forEach(entry -> row.getDynamicObjectCollection(key).add((DynamicObject) entry));
            } else {
                row.set(key, keyValues[i + 1]);
            }
        }
        return row;
    }

    /**
     * A new row as {@link #row} makes it, saved to the stored data, which gives it its id.
     */
    public static DynamicObject stored(String entityNumber, Object... keyValues) {
        DynamicObject row = row(entityNumber, keyValues);
        SaveServiceHelper.save(new DynamicObject[] {row});
        return row;
    }

    /**
     * Runs the validator on the rows as the host does, and gives the messages that each row got.
     */
    public static List<List<String>> validate(AbstractValidator validator, DynamicObject... rows) {
        return runValidators(Arrays.asList(validator), rows).stream().map(ExtendedDataEntity::getErrorMessages)
                .collect(Collectors.toList());
    }

    /**
     * Runs the operation as the host does on the stored rows with those ids: loads them with the fields
     * that the plug-in asks for, runs the validators that it adds, then begins the operation's
     * transaction with the rows that got no message. Gives the messages that each row got.
     */
    public static List<List<String>> runOperation(AbstractOperationServicePlugIn op, String operationKey,
                                                  String entityNumber, List<Long> ids) {
        PreparePropertysEventArgs preparePropertysEventArgs = new PreparePropertysEventArgs();
        op.onPreparePropertys(preparePropertysEventArgs);
        DynamicObject[] rows = BusinessDataServiceHelper.load(entityNumber,
                String.join(",", preparePropertysEventArgs.getFieldKeys()), new QFilter[] {new QFilter("id", "in", ids)});
        AddValidatorsEventArgs addValidatorsEventArgs = new AddValidatorsEventArgs();
        op.onAddValidators(addValidatorsEventArgs);
        List<ExtendedDataEntity> dataEntities = runValidators(addValidatorsEventArgs.getValidators(), rows);
        DynamicObject[] passed = dataEntities.stream().filter(dataEntity -> dataEntity.getErrorMessages().isEmpty())
                .map(ExtendedDataEntity::getDataEntity).toArray(DynamicObject[]::new);
        op.beginOperationTransaction(new BeginOperationTransactionArgs(operationKey, passed));
        return dataEntities.stream().map(ExtendedDataEntity::getErrorMessages).collect(Collectors.toList());
    }

    private static List<ExtendedDataEntity> runValidators(List<AbstractValidator> validators, DynamicObject[] rows) {
        ExtendedDataEntity[] dataEntities = Arrays.stream(rows).map(ExtendedDataEntity::new).toArray(ExtendedDataEntity[]::new);
        for (AbstractValidator validator : validators) {
            validator.setDataEntities(dataEntities);
            validator.validate();
        }
        return Arrays.asList(dataEntities);
    }
}
