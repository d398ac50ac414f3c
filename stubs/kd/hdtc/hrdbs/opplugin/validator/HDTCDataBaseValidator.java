package kd.hdtc.hrdbs.opplugin.validator;

import kd.bos.entity.validate.AbstractValidator;

/**
 * Stand-in for the HR base library's validator base: its own step checks nothing.
 */
public abstract class HDTCDataBaseValidator extends AbstractValidator {
    @Override
    public void validate() {
    }
}
