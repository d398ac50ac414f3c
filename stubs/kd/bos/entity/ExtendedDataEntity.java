package kd.bos.entity;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * Stand-in for the host platform's row of an operation: the data row and the error messages that
 * the validators added to it, which the host shows.
 */
public class ExtendedDataEntity {
    private final DynamicObject dataEntity;
    private final List<String> errorMessages = new ArrayList<>();

    public ExtendedDataEntity(DynamicObject dataEntity) {
        this.dataEntity = dataEntity;
    }

    public DynamicObject getDataEntity() {
        return dataEntity;
    }

    public List<String> getErrorMessages() {
        return errorMessages;
    }
}
