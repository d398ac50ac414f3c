/*
 * Tests three mid-table validators: the check that an initial entity object belongs to only one
 * configuration, the integration-status check for revising, and the retry check. The retry check
 * weighs the status, the exception flag and whether a later synced row is stored. Rows are saved
 * first where a test needs the validators to compare the batch against stored data.
 */
package kd.hdtc.hrdi.opplugin.web.middle.validate;

import static kd.hdtc.hrdi.example.HostExample.row;
import static kd.hdtc.hrdi.example.HostExample.stored;
import static kd.hdtc.hrdi.example.HostExample.validate;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

class MiddleValidatorsTest {
    private static final String RETRY_STATUS_MSG = "仅支持数据状态为“待同步”或“同步失败”时，可重新同步。";
    private static final String RETRY_EXCEPTION_MSG = "服务异常的数据不允许重新同步，请在向内集成日志中重试。";

    @BeforeEach
    void clearStore() {
        // Clears the shared static store so that rows and dates saved by other tests cannot clash.
        BusinessDataServiceHelper.STORE.clear();
    }

    private static DynamicObject midTableConfig(DynamicObject... initEntityObjects) {
        // Each entry keeps the object and its id side by side; a null object gives an entry with a
        // null id, which the validator is expected to pass over.
        return row("hrdi_midtableconfig", "initentityobject", Arrays.stream(initEntityObjects).map(object -> row("initentityobject",
                "fbasedataid", object, "fbasedataid_id", object == null ? null : object.getLong("id"))).collect(Collectors.toList()));
    }

    @Test
    void initEntityObjectUsedByAnotherConfigurationIsRefused() {
        DynamicObject employee = stored("bos_entityobject", "name", "员工");
        DynamicObject organization = stored("bos_entityobject", "name", "组织");
        DynamicObject config = midTableConfig(employee);
        SaveServiceHelper.save(new DynamicObject[] {config});
        // The new configuration that uses employee again is refused, and the message names the
        // object. The one with organization and a null entry passes, because organization is in no
        // stored configuration.
        assertEquals(List.of(List.of("初始化实体对象“员工”已存在。"), List.of()),
                validate(new InitEntityObjUniqueValidator(), midTableConfig(organization, employee), midTableConfig(organization, null)));
        // The stored configuration itself is not compared with its own objects.
        assertEquals(List.of(List.of()), validate(new InitEntityObjUniqueValidator(), config));
    }

    @Test
    void onlyPendingOrFailedStatusMayBeRevised() {
        // Status 0 and 1 pass; the message of the refused row starts with the source system and
        // key joined by an underscore.
        assertEquals(List.of(List.of(), List.of(), List.of("HR_K1：仅支持修订集成状态为“待同步”或“同步失败”的数据。")),
                validate(new MidTableIntStatusValidator(), row("hrdi_midtable", "hrdiintstatus", "0"),
                        row("hrdi_midtable", "hrdiintstatus", "1"),
                        row("hrdi_midtable", "hrdiintstatus", "2", "hrdisourcesys", "HR", "hrdisourcesyskey", "K1")));
    }

    private static DynamicObject midTableData(String intStatus, boolean exception, String sourceSysKey, long modifyTime) {
        // Every row uses source system HR, so rows are told apart by key and compared by modify
        // time in milliseconds.
        return row("hrdi_midtable", "hrdiintstatus", intStatus, "is_exception", exception, "hrdisourcesys", "HR",
                "hrdisourcesyskey", sourceSysKey, "hrdimodifydate", new Date(modifyTime));
    }

    @Test
    void retryIsRefusedWhenALaterSyncedRowExists() {
        SaveServiceHelper.save(new DynamicObject[] {midTableData("2", false, "K1", 2000)});
        // K2 is stored with status 1, which does not count as synced, so only K1 has a later
        // synced row.
        SaveServiceHelper.save(new DynamicObject[] {midTableData("1", false, "K2", 2000)});
        // The K1 row is modified at 1000, before the stored synced row at 2000, and is refused;
        // the K2 row passes.
        assertEquals(List.of(List.of("来源系统唯一标识+来源系统(K1+HR)已有最新同步成功数据，不允许重新同步。"), List.of()),
                validate(new MidTableRetryValidator(), midTableData("1", false, "K1", 1000), midTableData("1", false, "K2", 1000)));
    }

    @Test
    void retryChecksTheStatusBeforeTheExceptionAndPassesOverOlderSyncedRows() {
        SaveServiceHelper.save(new DynamicObject[] {midTableData("2", false, "K1", 1000)});
        // The first row has both a refused status and the exception flag but gets only the status
        // message, so the status is checked first. The status -1 row is refused too, and the
        // status 0 row with the exception flag gets the exception message. The K1 row at 2000 is
        // newer than the stored synced row at 1000, so it passes.
        assertEquals(List.of(List.of(RETRY_STATUS_MSG), List.of(RETRY_STATUS_MSG), List.of(RETRY_EXCEPTION_MSG), List.of()),
                validate(new MidTableRetryValidator(), midTableData("2", true, "K2", 1000), midTableData("-1", false, "K3", 1000),
                        midTableData("0", true, "K4", 1000), midTableData("1", false, "K1", 2000)));
    }
}
