/*
 * Runs the common name, number and system-preset validators on rows built by HostExample and
 * checks the list of messages each row gets. Rows are saved first when a test needs stored rows
 * for the validators to compare against.
 */
package kd.hdtc.hrdi.opplugin.web.common.validate;

import static kd.hdtc.hrdi.example.HostExample.row;
import static kd.hdtc.hrdi.example.HostExample.stored;
import static kd.hdtc.hrdi.example.HostExample.validate;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;

class CommonValidatorsTest {

    @BeforeEach
    void clearStore() {
        // The store is static and shared by all tests, so each test starts empty and sees only the
        // rows it saves.
        BusinessDataServiceHelper.STORE.clear();
    }

    @Test
    void nameUniqueOnSaveFlagsBatchRepeatsAndStoredEnabledNamesOfTheSameEntity() {
        stored("hrdi_intrelation", "name", "A", "enable", "1");
        stored("hrdi_intrelation", "name", "C", "enable", "0");
        stored("hrdi_intsource", "name", "D", "enable", "1");
        // In the batch B, B, A, C, D, the second B repeats the first and A clashes with the stored
        // enabled A; C is stored but disabled, and D is stored under another entity, so neither of
        // them clashes.
        assertEquals(List.of(List.of(), List.of("“B”已存在。"), List.of("“A”已存在。"), List.of(), List.of()),
                validate(new NameUniqueValidator(), row("hrdi_intrelation", "name", "B"), row("hrdi_intrelation", "name", "B"),
                        row("hrdi_intrelation", "name", "A"), row("hrdi_intrelation", "name", "C"),
                        row("hrdi_intrelation", "name", "D")));
    }

    @Test
    void nameUniqueOnEnableUsesTheEnableMessage() {
        stored("hrdi_intrelation", "name", "A", "enable", "1");
        // This is the same clash as the save check, but this validator uses its own wording.
        assertEquals(List.of(List.of("已存在名称为“A”的可用数据，无法启用。")),
                validate(new EnableNameUniqueValidator(), row("hrdi_intrelation", "name", "A")));
    }

    @Test
    void numberUniqueFlagsBatchRepeatsAndStoredNumbers() {
        stored("hrdi_intrelation", "number", "N1", "enable", "1");
        // N1 clashes with the stored row, and of the two N2 rows only the second is flagged.
        assertEquals(List.of(List.of("输入的编码值“N1”已存在，请重新输入。"), List.of(), List.of("输入的编码值“N2”已存在，请重新输入。")),
                validate(new NumberUniqueValidator(), row("hrdi_intrelation", "number", "N1"),
                        row("hrdi_intrelation", "number", "N2"), row("hrdi_intrelation", "number", "N2")));
    }

    @Test
    void aStoredRowIsNoClashWithItself() {
        DynamicObject relation = stored("hrdi_intrelation", "number", "N1", "name", "A", "enable", "1");
        // The row's own id is left out of the stored query, so it does not clash with its own name
        // or number.
        assertEquals(List.of(List.of()), validate(new NameUniqueValidator(), relation));
        assertEquals(List.of(List.of()), validate(new NumberUniqueValidator(), relation));
    }

    @Test
    void presetDataIsRefusedByItsStoredFlagNotTheEditedOne() {
        DynamicObject preset = stored("hrdi_intrelation", "issyspreset", true);
        DynamicObject custom = stored("hrdi_intrelation", "issyspreset", false);
        // The in-memory flags are flipped after saving. The expected messages show the check reads
        // the stored flag: the row stored as preset is refused, while the row stored as not preset
        // and the row never stored both pass.
        preset.set("issyspreset", false);
        custom.set("issyspreset", true);
        assertEquals(List.of(List.of("系统预置数据不可修改。"), List.of(), List.of()),
                validate(new SysPresetDataModifyValidator(), preset, custom, row("hrdi_intrelation", "issyspreset", true)));
    }
}
