/*
 * Tests the integration-governance operation and validators through HostExample and asserts the
 * messages each row gets. The publish operation runs as the host runs it, with its own validators
 * and a transaction. Each validator is also checked on small batches of relations, sources and
 * import rows.
 */
package kd.hdtc.hrdi.opplugin.web.intgovern;

import static kd.hdtc.hrdi.example.HostExample.row;
import static kd.hdtc.hrdi.example.HostExample.runOperation;
import static kd.hdtc.hrdi.example.HostExample.stored;
import static kd.hdtc.hrdi.example.HostExample.validate;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DataEntityType;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.hdtc.hrdi.opplugin.web.intgovern.op.IntSourcePublishDeleteApiOp;
import kd.hdtc.hrdi.opplugin.web.intgovern.validate.IntRelationBatchSaveValidator;
import kd.hdtc.hrdi.opplugin.web.intgovern.validate.IntRelationDeleteValidator;
import kd.hdtc.hrdi.opplugin.web.intgovern.validate.IntRelationEnableValidator;
import kd.hdtc.hrdi.opplugin.web.intgovern.validate.IntRelationSaveValidator;
import kd.hdtc.hrdi.opplugin.web.intgovern.validate.IntegratedConfImportValidator;

class IntGovernTest {
    // %2s and %3s are minimum widths, so the one-character direction is padded to two.
    private static final String COMBINATION_MSG = "“来源/目标系统”值“HR”、“集成方向”值“ 1”和“HR集成资源”值“员工信息”的组合值不唯一";

    @BeforeEach
    void clearStore() {
        // Each test starts from an empty shared store, so rows and ids stored by other tests
        // cannot match.
        BusinessDataServiceHelper.STORE.clear();
    }

    /**
     * Stores one configuration and two sources, with only the first linked to it, then runs the
     * publish operation under the given key. It returns the numbers of the stored sources now
     * marked published. The validator refuses the second source under either key, because
     * runOperation runs the validators before the transaction sees the key.
     */
    private static List<String> publishDeleteApi(String operationKey) {
        DynamicObject midTableConfig = stored("hrdi_midtableconfig", "number", "MT001");
        List<Long> ids = Arrays.asList(stored("hrdi_intsource", "number", "SRC001", "midtableconfig", midTableConfig).getLong("id"),
                stored("hrdi_intsource", "number", "SRC002").getLong("id"));
        assertEquals(List.of(List.of(), List.of("SRC002：未配置中间表，无法发布删除数据API。")),
                runOperation(new IntSourcePublishDeleteApiOp(), operationKey, "hrdi_intsource", ids));
        return Arrays.stream(BusinessDataServiceHelper.load("hrdi_intsource", "ispublishapi", new QFilter[0]))
                .filter(source -> source.getBoolean("ispublishapi")).map(source -> source.getString("number")).collect(Collectors.toList());
    }

    @Test
    void publishDeleteApiPublishesOnlyTheSourcesWithAMidTable() {
        // Only the source that passed validation reaches the transaction and is marked published.
        assertEquals(List.of("SRC001"), publishDeleteApi("publish_deleteapi"));
    }

    @Test
    void anotherOperationKeyPublishesNothing() {
        // Validation still refuses SRC002, but under this key the transaction marks neither source
        // published.
        assertEquals(List.of(), publishDeleteApi("save"));
    }

    private static DynamicObject relation(boolean inOrOut, String prefix, String intMode, String intDirection, String intType) {
        // The one entry's fields and the entry collection all take the given prefix, so a test can
        // fill either the in_ or the out_ side of a relation.
        return row("hrdi_intrelation", "in_or_out", inOrOut, prefix + "entryentity", List.of(row("entry",
                prefix + "intmode", intMode, prefix + "intdirection", intDirection, prefix + "inttype", intType)));
    }

    @Test
    void batchSaveNeedsEntries() {
        // The second relation has no entry collection filled at all.
        assertEquals(List.of(List.of(), List.of("分录未填写")), validate(new IntRelationBatchSaveValidator(),
                relation(true, "in_", "2", "2", "isc_apic_for_external_api"), row("hrdi_intrelation", "in_or_out", false)));
    }

    @Test
    void batchSaveRefusesTypesByModeAndDirectionInTheEntriesOfItsPrefix() {
        String inMsg = "当“时效性”为“定时”，或“集成方向”为“INBOUND”时，“集成方式”不支持“外部系统API”。";
        String outMsg = "当“时效性”为“实时”，或“集成方向”为“OUTBOUND”时，“集成方式”不支持“启动方案”。";
        // In the expected results the external API type gets the first message and the trigger
        // type gets the second. The third relation is marked in_or_out true but is filled under
        // out_, and it gets the missing-entry message, which shows that in_or_out picks the prefix
        // that is read.
        assertEquals(List.of(List.of(inMsg), List.of(outMsg), List.of("分录未填写"), List.of(inMsg), List.of(outMsg)),
                validate(new IntRelationBatchSaveValidator(), relation(true, "in_", "1", "1", "isc_apic_for_external_api"),
                        relation(false, "out_", "2", "2", "isc_data_copy_trigger"),
                        relation(true, "out_", "2", "2", "isc_data_copy_trigger"),
                        relation(false, "out_", "1", "2", "isc_apic_for_external_api"),
                        relation(true, "in_", "2", "1", "isc_data_copy_trigger")));
    }

    @Test
    void anEnabledRelationIsNotDeleted() {
        // The message starts with the relation's number, and the relation with enable "0" passes.
        assertEquals(List.of(List.of("REL001：数据已启用，无法删除。"), List.of()), validate(new IntRelationDeleteValidator(),
                row("hrdi_intrelation", "number", "REL001", "enable", "1"), row("hrdi_intrelation", "number", "REL002", "enable", "0")));
    }

    private static DynamicObject[] relations(DynamicObject system, DynamicObject intSource, String... intDirections) {
        // Builds one unsaved relation per direction, all with the same system and resource, so
        // they differ only in direction.
        return Arrays.stream(intDirections).map(intDirection -> row("hrdi_intrelation", "system", system,
                "intdirection", intDirection, "intsource", intSource)).toArray(DynamicObject[]::new);
    }

    @Test
    void saveRefusesACombinationRepeatedOrHeldByAStoredEnabledRelation() {
        DynamicObject system = stored("base_system", "name", "HR");
        DynamicObject intSource = stored("hrdi_intsource", "name", "员工信息");
        stored("hrdi_intrelation", "system", system, "intdirection", "1", "intsource", intSource, "enable", "1");
        stored("hrdi_intrelation", "system", system, "intdirection", "2", "intsource", intSource, "enable", "0");
        // The stored enabled relation holds direction 1, so the first row is refused. The stored
        // direction 2 relation is disabled, so the second row passes, and the third row is refused
        // only for repeating the second. The replace swaps the padded direction in the message.
        assertEquals(List.of(List.of(COMBINATION_MSG + "。"), List.of(), List.of(COMBINATION_MSG.replace("“ 1”", "“ 2”") + "。")),
                validate(new IntRelationSaveValidator(), relations(system, intSource, "1", "2", "2")));
    }

    @Test
    void enableRefusesAStoredCombinationWithTheEnableMessage() {
        DynamicObject system = stored("base_system", "name", "HR");
        DynamicObject intSource = stored("hrdi_intsource", "name", "员工信息");
        DynamicObject enabled = stored("hrdi_intrelation", "system", system, "intdirection", "1", "intsource", intSource, "enable", "1");
        DynamicObject otherSource = stored("hrdi_intsource", "name", "组织信息");
        // The stored relation passes because its own id is left out of the query. The new row with
        // the same combination gets the message with the enable suffix, and the row with another
        // resource passes.
        assertEquals(List.of(List.of(), List.of(COMBINATION_MSG + "，无法启用。"), List.of()), validate(new IntRelationEnableValidator(),
                enabled, relations(system, intSource, "1")[0], relations(system, otherSource, "1")[0]));
    }

    private static DynamicObject intConfig(String entityType, String bizOp) {
        // The entity object is an unsaved row whose number names the test entity type; that type's
        // operations are registered in the import test.
        return row("hrdi_intconfig", "entitytype", entityType, "bizop", bizOp,
                "entityobj", row("bos_entityobject", "number", "hrdi_testentity"));
    }

    @Test
    void importChecksEachBusinessOperationBeforeItsExclamationMark() {
        // Registers save and audit as the test entity's operations, which is the list the import
        // validator checks each business operation against.
        DataEntityType.of("hrdi_testentity").getOperations().addAll(List.of("save", "audit"));
        // Business operations are separated by commas. For save!保存 and delete!删除 only the part
        // before the exclamation mark is checked, and audit, which has no mark, is checked whole,
        // so only delete is missing.
        assertEquals(List.of(List.of("业务操作“delete”在实体“hrdi_testentity”的操作列表中不存在，请进行调整。")),
                validate(new IntegratedConfImportValidator(), intConfig("3", "save!保存,delete!删除,audit")));
    }

    @Test
    void importRulesOfEachEntityType() {
        // The expected messages name the category each entity type value stands for. The validator
        // refuses a required business operation left empty, a business operation given where none
        // is needed, and an unsupported type; the row with no entity type passes.
        assertEquals(List.of(List.of("当“实体分类”为“基础资料”时，“业务操作”必须填写。"), List.of("当“实体分类”为“人员附表”，“业务操作”不需要填值。"),
                List.of(), List.of("请填写“人员附表”或“基础资料”，不支持“主数据”类型导入。"), List.of()),
                validate(new IntegratedConfImportValidator(), intConfig("3", ""), intConfig("2", "save"), intConfig("2", null),
                        intConfig("1", null), intConfig(null, "save")));
    }
}
